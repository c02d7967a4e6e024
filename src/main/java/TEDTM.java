/*
 * Simulates a Turing machine on a fixed 4096-cell char tape whose blank symbol is '_'. The
 * constructor places the head at 0 or 2048, writes the starting tape from there, and groups the
 * rules into TEDState objects keyed by state name, starting in the first rule's initial state, so
 * an empty rule vector throws. runTransition performs one step; stepSpeed, run and ludicrousSpeed
 * drive it for a single GUI step, a paced GUI loop, and a capped batch report. The volatile halt
 * flag lets halt() from another thread end either loop.
 */
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JOptionPane;

public class TEDTM implements Runnable
{
	
	int tapehead;
	char[] theTape = new char[4096];
	TreeMap stateMap;
	int step;
	volatile boolean halt;
	String currentStateKey;
	TED5tuple currentTuple;
	TEDController controller;
	StringBuffer alphabet;
	boolean stepping;
	boolean running;
	
	
	public TEDTM(boolean setInMiddle, StringBuffer alphabet, StringBuffer finalTape, Vector finalRules, TEDController controller)
	{
		this.controller = controller;
		this.alphabet = alphabet;
		if(setInMiddle)
		{
			tapehead = 2048;
		}
		else
		{
			tapehead = 0;
		}	
		initializeTape(finalTape);
		initializeRules(finalRules);		
	}
	
	
	public void initializeTape(StringBuffer startingTape)
	{
    	for(int j = 0; j < 4096;j++)
		{
			theTape[j] = '_';
		}
		// Copies the starting tape beginning at the head position; with the head at 2048 and tape
		// "ab", cells 2048 and 2049 are set. A tape longer than 4096 minus the head position
		// overruns the array.
		for (int i = tapehead; i <= (startingTape.length() - 1) + tapehead ; i++)
		{
			theTape[i] = startingTape.charAt(i - tapehead); 
		}
	}
	
	
	public void initializeRules(Vector finalRules)
	{	
		stateMap = new TreeMap();
		currentStateKey = ((TED5tuple)finalRules.get(0)).getInitialState();
				
		for (int i = 0; i < finalRules.size(); i++)
		{
			TED5tuple currentTuple = (TED5tuple)finalRules.get(i);
			if (stateMap.get(currentTuple.getInitialState()) == null)
			{
				TEDState newState = new TEDState();
				stateMap.put(currentTuple.getInitialState(), newState);
				newState.addTuple(currentTuple);
			}
			else
			{
				TEDState theState = (TEDState)stateMap.get(currentTuple.getInitialState());
				theState.addTuple(currentTuple);
			}
			
			// Target states that have no rules of their own still get an empty TEDState, so the
			// map lookup in runTransition finds an object for every state a rule can move to.
			if (stateMap.get(currentTuple.getFinalState()) == null)
			{
				TEDState endState = new TEDState();
				stateMap.put(currentTuple.getFinalState(), endState);
			}
					 
		}	
	}
	
	
	public int getTapeHeadPos()
	{
		return tapehead;
	}
	
	
	public void stepSpeed()
	{
		step++;
		controller.gui.uncarat(tapehead);
		// The stepping flag makes runTransition push each written cell to the controller; it is
		// cleared right after.
		stepping = true;
		runTransition();		
		stepping = false;			
			
		if (currentTuple != null)
		{
	    	controller.gui.carat(tapehead);
	    	controller.updateRuleDisplay(currentTuple.toString());
	    	controller.updateStepDisplay(step);
	    	controller.updateStatusBox(currentTuple); 
		}
	}
		
	
	
	public void run()
	{
		halt = false;
        step = 0;
		
		while (halt == false)
		{
			step++;
			controller.gui.uncarat(tapehead);
			running = true;
			runTransition();
			running = false;
			
			// A null tuple means no rule matched the read symbol, which ends the loop. When the
			// head runs off the tape, the tuple is non-null but halt is set, so the display
			// updates once more before the loop exits.
			if (currentTuple == null)
			{
				break;
			}
			else
			{
				controller.gui.carat(tapehead);
				controller.updateRuleDisplay(currentTuple.toString());
		    	controller.updateStepDisplay(step);
		    	controller.updateStatusBox(currentTuple);
		    	try
		    	{
		    		Thread.sleep(1000);
		    	}
				catch(Exception e)
		    	{
		    	}	
			}
		}
	}
	
	
	public void ludicrousSpeed(PrintWriter printOut) throws IOException
	{
		halt = false;
		
		int numberOfTransitions = 0;
		
		printOut.println("The Initial State of the Tape");
        printOut.println(""); 
        printOut.println("===============================================================");
        printOut.println("");
        
		for(int i =0; i<4096;i++)
		{
			printOut.print(theTape[i] + "");
		}
		
		printOut.println("");
		
		// The 10000-transition cap stops machines that never halt from writing without end.
		while (halt == false && numberOfTransitions < 10000)
		{
			runTransition();
			
			if (currentTuple == null)
			{
				break;
			}
			else
			{
				numberOfTransitions++;
				printOut.println("Transition Number:" + numberOfTransitions + ": "
						+ currentTuple.toString());
			}
		}
		
		
		printOut.println("");
        printOut.println("===============================================================");
        printOut.println("");
		printOut.println("The Final State of the Tape");        
        printOut.println(""); 
        printOut.println("===============================================================");
        printOut.println("");
        
		for(int i =0; i<4096;i++)
		{
			printOut.print(theTape[i] + "");
		}
		
        printOut.println(""); 
        printOut.println("===============================================================");
        printOut.println("");
		printOut.close();
		
		JOptionPane.showMessageDialog(null, "Ludicrous Speed Report Complete (LSRC)");
	}
		
	
	public void runTransition()
	{
		char readChar = theTape[tapehead];
		TEDState currentState = (TEDState)stateMap.get(currentStateKey);
		currentTuple = currentState.getTuple(readChar);
		
		if (currentTuple != null)
		{			
			theTape[tapehead] = currentTuple.getWriteChar();
			
			// ludicrousSpeed leaves both flags false, so batch runs do not update the GUI tape.
			if (stepping || running)
			{
				controller.updateTape(tapehead);
			}
			
			// if we run off the tape
			if(currentTuple.getDirection() == 'L')
			{
				// At a tape edge the method returns before the state change, so the symbol is
				// written but the head and state stay where they are.
				if(tapehead - 1 < 0)
				{
				halt = true;
				JOptionPane.showMessageDialog(null, "We ran off the left end of the tape.");	
				return;
				}
				tapehead--;
			}
			else
			{
				if(tapehead + 1 > 4095)
				{
				halt = true;
				JOptionPane.showMessageDialog(null, "We ran off the right end of the tape.");	
				return;
				}
				tapehead++;
			}
				
			
			currentStateKey = currentTuple.getFinalState();
						
		}
		else
		{
			JOptionPane.showMessageDialog(null, "We have halted or crashed.");
		}		
	}
	
	
	public void halt()
	{
		halt = true;
	}
	
	
	public String getTapeCel(int x)
	{
			return theTape[x] + "    ";
	}
	
	
	// encodes every rule in unary, fields separated by 1 and rules by 11
	public StringBuffer makeSerialNumber()
	{
		StringBuffer serialNumber = new StringBuffer();
		serialNumber.append("111");
		for (Iterator keyIter = stateMap.keySet().iterator(); keyIter.hasNext();)
		{
			TEDState currentState = (TEDState)stateMap.get(keyIter.next());
			
			ArrayList tupleList = currentState.getArray();
			
			for (Iterator tupleIter = tupleList.iterator(); tupleIter.hasNext();)
			{
				TED5tuple tuple = (TED5tuple)tupleIter.next();
				
				// State names must parse as integers, otherwise this throws NumberFormatException.
				for (int j = 0; j < Integer.parseInt(tuple.getInitialState()); j++)
				{
					serialNumber.append("0");
				}
				serialNumber.append("1");
				// Writes index plus one zeros, so the first alphabet symbol gets one zero; a
				// symbol not in the alphabet gives none.
				for (int k = -1; k < alphabet.indexOf("" + tuple.getReadChar()); k++ )
				{
					serialNumber.append("0");
				}
				serialNumber.append("1");
				for (int l = -1; l < alphabet.indexOf("" + tuple.getWriteChar()); l++ )
				{
					serialNumber.append("0");
				}
				serialNumber.append("1");
				if (tuple.getDirection() == 'L')
					serialNumber.append("0");
				else
				{
					serialNumber.append("00");
				}
				
				serialNumber.append("1");
				
				for (int m = 0; m < Integer.parseInt(tuple.getFinalState()); m++)
				{
					serialNumber.append("0");
				}
				// For example, state 1 reading index 0, writing index 1, moving R to state 2 gives
				// 01010010010011. TreeMap order is by string key, so state "10" is encoded before
				// "2".
				serialNumber.append("11");
				
				
			}
		}		
		serialNumber.append("1");
		return serialNumber;
	}
	
	
	/**
	 * Used by copy; fields stay at their defaults until copy fills them.
	 */
	public TEDTM()
	{	
	}
	
	
	public TEDTM copy()
	{
		TEDTM theCopy = new TEDTM();
		theCopy.tapehead = this.tapehead;
		theCopy.theTape = new char[4096];
		for (int k = 0; k < 4096; k++)
		{
			theCopy.theTape[k] = this.theTape[k];
		}
		// The tape array is duplicated, but the rule map and alphabet are shared with the
		// original. step and halt are not copied.
		theCopy.stateMap = this.stateMap;
		theCopy.currentStateKey = this.currentStateKey;
		theCopy.alphabet = this.alphabet;
		theCopy.controller = this.controller;
		return theCopy;
		
	}
}
