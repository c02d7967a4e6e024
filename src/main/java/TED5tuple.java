/**
 * Holds one transition rule of the machine: the state it applies in, the character read, the
 * character written, the move direction and the next state. toString gives the rule as "(initial,
 * read, write, dir, final)", and main only sets each field and prints it back through its getter.
 */
public class TED5tuple
{
    //the data for 5Tuple
    String initialState;
    String finalState;
    char readChar;
    char writeChar;
    /**
     * Kept as the raw character; the status box reads 'L' or 'l' as a left move and any other
     * value as a right move.
     */
    char dir;
    
    public void setInitialState(String state)
    {
	initialState = state;
    }
    
    public String getInitialState()
    {
	return initialState;
    }
    
    public void setFinalState(String state)
    {
	finalState = state;
    }
    
    public String getFinalState()
    {
	return finalState;
    }
    
    public void setReadChar(char read)
    {
	readChar = read;
    }
    
    public char getReadChar()
    {
	return readChar;
    }
    
    public void setWriteChar(char write)
    {
	writeChar = write;
    }
    
    public char getWriteChar()
    {
	return writeChar;
    }
    
    public void setDirection(char direction)
    {
	dir = direction;
    }
    
    public char getDirection()
    {
	return dir;
    }
    
    public String toString()
    {
	// For initial "q0", read 'a', write 'b', dir 'R' and final "q1", this builds "(q0, a, b, R,
	// q1)". String.concat throws NullPointerException on null, so both states must be set first.
	String outputString = "(";
	outputString = outputString.concat(initialState);
	outputString = outputString.concat(", ");
	outputString = 
	    outputString.concat(new StringBuffer("").append(readChar).toString());
	outputString = outputString.concat(", ");
	outputString = 
	    outputString.concat(new StringBuffer("").append(writeChar).toString());
	outputString = outputString.concat(", ");
	outputString = 
	    outputString.concat(new StringBuffer("").append(dir).toString());
	outputString = outputString.concat(", ");
	outputString = outputString.concat(finalState);
	outputString = outputString.concat(")");
	
	return outputString;
    }
    
    public static void main(String [] args)
    {
	TED5tuple foo = new TED5tuple();
	
	foo.setInitialState("Initial State");
	System.out.println(foo.getInitialState());
	
	foo.setFinalState("final State");
	System.out.println(foo.getFinalState());
	
	foo.setReadChar('A');
	System.out.println(foo.getReadChar());
	
	foo.setWriteChar('B');
	System.out.println(foo.getWriteChar());
	
	foo.setDirection('A');
	System.out.println(foo.getDirection());
	
	
    }
}
