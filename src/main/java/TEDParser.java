/*
 * Checks three text inputs for a Turing-machine style simulator and, if all pass, builds a TEDTM
 * from them and hands it to the controller. validate runs parseAlphabet, then parseTapeInput, then
 * parseRules; the later two read the finalAlphabet field the first one fills, so that order must
 * hold. Every parser reads its StringBuffer destructively through consumeChar and treats the
 * exception on an empty buffer as end of input. On the first error a parser shows a dialog through
 * parseError or parseRuleError and returns false, so later stages are skipped.
 */
import java.util.Vector;

import javax.swing.JOptionPane;

public class  TEDParser
{
  /**
   * Side result of getState: how many characters the last call removed from its buffer.
   */
  int endIndex;
  /**
   * Accepted alphabet symbols in input order, plus a trailing '_' added by parseAlphabet. The tape
   * and rule parsers check membership here with indexOf.
   */
  StringBuffer finalAlphabet;
  /**
   * True when the tape input began with '@'. The flag is passed to TEDTM as is.
   */
  boolean setInMiddle;
  /**
   * Tape contents after the optional '@' is removed. Each character is checked against
   * finalAlphabet.
   */
  StringBuffer finalTape;
  /**
   * TED5tuple objects in the order they appear in the rule input.
   */
  Vector finalRules;
  /**
   * Each error code is an index into ERROR_MESSAGES. Codes 17 to 19 sit at the end of the array,
   * so their values must match their positions there, not their order of declaration.
   */
  private final static int EMPTY_ALPHABET = 0;
  private final static int EXPECTED_LP = 1;
  private final static int UNEXPECTED_RP = 2;
  private final static int NO_RP = 3;
  private final static int CHAR_NOT_IN_ALPHABET=4;
  private final static int REPEATED_CHARACTER=5;
  private final static int RESERVED_CHARACTER=6;
  private final static int UNEXPECTED_EOA = 18;
  private final static int UNEXPECTED_EOT = 19;

  private final static int EXPECTED_COMMA=7;
  private final static int EXPECTED_LB=8;
  private final static int INVALID_START_STATE=9;
  private final static int R_EXPECTED_LP=10;
  private final static int READ_CHAR_ERROR=11;
  private final static int WRITE_CHAR_ERROR=12;
  private final static int FINAL_STATE_ERROR=13;
  private final static int EXPECTED_RP=14;
  private final static int INVALID_DIRECTION=15;
  private final static int UNEXPECTED_CHAR= 16;
  private final static int UNEXPECTED_EOF = 17;

  private static final String[] ERROR_MESSAGES =
    {"There is no Alphabet for TED to parse.  Please \n" +
     "enter an Alphabet and push the VALIDATE button again.\n",

     "The first character in the Alphabet must be the left \n" +
     "parenthesis '('.  Please change the Alphabet and push the VALIDATE \n" +
     "button again.",

     "The right parenthesis ')' denotes the end of the alphabet.\n" +
     "  This character has been encountered in an unexpected place.  Please\n"+
     " alter your Alphabet and push the VALIDATE button again.\n",

     "The right parenthesis ')' denotes the end of the \n"+
     "alphabet.  This character is missing.  Please alter your Alphabet \n" +
     "and push the VALIDATE button again.\n",

     "Every Character in the tape must also be in the alphabet.\n" +
     "  Please either remove the character from the tape or alter the "+
     "alphabet.\n",

     "A character can only appear once in the alphabet.  Please "+
     "remove the character from the alphabet.\n",

     "This is a reserved character.  Please remove the character from "+
     "the Alphabet.\n",

     "There was a comma expected.  Commas separate separate \n"+
     "entries in a given input as well as individual rules.\n",

     "The first character in a rule set is the left brace.  Please alter " +
     "the tape and press the \nVALIDATE button again.\n",

     "The first item in a 5-tuple is the current state.  This character "+
     "must be an integer.  Please change the \ncharacter from the "+
     "tape or alter the alphabet and press the VALIDATE button "+
     "again.\n",

     "The first character of a single Rule must be the left \n"+
     "parenthesis '('.  Please change the appropriate rule and push the \n" +
     "VALIDATE button again.",

     "This character is not in your Alphabet.  TED can only \n" +
     "read characters from the Alphabet.  Please either alter the Alphabet or \n"+
     "the appropriate rule and the push the VALIDATE button again.\n",

     "The character you are attempting to write is not in \n"+
     "your alphabet.  Please either alter the Alphabet or the "+
     "appropriate \nrule and the push the VALIDATE button again. \n",

     "The Final State is not an integer  Please alter the "+
     "appropriate rule and the push the \nVALIDATE button again.\n",

     "Each rule must end with a right parenthesis.  Please either alter the "+
     "Alphabet or the \nappropriate rule and the push the VALIDATE button "+
     "again.",

     "The directional part of the 5-tuple must be a capital L or R.  "+
     "Please alter the appropriate rule and the push the VALIDATE "+
     "button again.",

     "The character found was not expected, please alter "+
     "the Alphabet or the appropriate rule and push the VALIDATE "+
     "button again.",

     "The rules input has unexpectedly ended.  Please ensure that all of "+
     "your input is entered into the text field.\n",

     "The alphabet input has unexpectedly ended.  Please ensure that all of "+
     "your input is entered into the text field.\n",

     "The tape input has unexpectedly ended.  Please ensure that all of "+
     "your input is entered into the text field.\n"};

  public TEDParser()
  {
  }

  /**
   * The && chain short-circuits, so a failed stage stops the later ones and no machine is loaded.
   * The three buffers are emptied as they are read, so the caller must pass fresh copies on each
   * validation.
   */
  public boolean validate(StringBuffer alphabet, StringBuffer tapeInput,
			  StringBuffer rules, TEDController controller)
  {
    if( parseAlphabet(alphabet) && parseTapeInput(tapeInput) &&
	parseRules(rules))
    {
      TEDTM theTM = new TEDTM(setInMiddle, finalAlphabet, finalTape,
			      finalRules,controller);
      controller.loadMachine(theTM);
      return true;
    }
    else
    {
      return false;
    }
  }

  /**
   * Reads an integer field from the buffer. It removes every character up to, but not including,
   * the first ',' or ')', or to the end of the buffer, and returns them. For example,
   * "12,a,b,L,3)" returns "12" and leaves ",a,b,L,3)". If the field is empty, it returns "", and
   * the caller's parseInt then throws.
   */
  public String getState(StringBuffer inputLine)
  {
    endIndex=0;
    while((endIndex<inputLine.length()) && (inputLine.charAt(endIndex)!= ',')
	  && (inputLine.charAt(endIndex) != ')'))
    {
      endIndex++;
    }
    String theState = inputLine.substring( 0, endIndex );
    // Deletes from the caller's buffer in place, so the caller's next consumeChar reads the
    // delimiter.
    for(int i=0;i<endIndex;i++) inputLine = inputLine.deleteCharAt(0);
    return theState;
  }

  /**
   * Builds the dialog text from the location, the reason, the faulty character when one is given,
   * and the canned message picked by errorCode. errorCode must be a valid index into
   * ERROR_MESSAGES.
   */
  public void parseError(String reason, String fault, String location,
			 int errorCode)
  {
    StringBuffer errorMessage = new StringBuffer("");
    errorMessage.append(new StringBuffer("An Exception has been "+
					 "raised while: ").append(location).
			append("\n\n").toString());
    errorMessage.append(new StringBuffer("The type of exception "+
					 "raised is: ").append(reason).
			append("\n").toString());
    if(fault!=null)
    {
      errorMessage.append(new StringBuffer("TED stumbled over this "+
					   "character:").append(fault).
			  append("\n\n").toString());
    }
    errorMessage.append(new StringBuffer(ERROR_MESSAGES[errorCode]).
			append("\n").toString());
    JOptionPane.showMessageDialog(null,errorMessage);
  }

  /**
   * Same as parseError, but also reports the zero-based index of the rule being parsed.
   */
  public void parseRuleError(String reason, String fault, int rule,
			     String location, int errorCode)
  {
    StringBuffer errorMessage = new StringBuffer("");
    errorMessage.append(new StringBuffer("An Exception has been "+
					 "raised while:").append(location).
			append("\n").toString());
    errorMessage.append(new StringBuffer("TED Faulted on rule number: ").
			append(rule).append("\n").toString());
    errorMessage.append(new StringBuffer("The type of exception raised "+
					 "is: ").append(reason).
   			append("\n").toString());
    if(fault!=null)
    {
      errorMessage.append(new StringBuffer("TED stumbled over this "+
					   "character:").
			  append(fault).append("\n").toString());
    }
    errorMessage.append(ERROR_MESSAGES[errorCode]);
    JOptionPane.showMessageDialog(null,errorMessage);
  }

  /**
   * Removes and returns the first character. On an empty buffer, charAt throws
   * StringIndexOutOfBoundsException, which every caller catches as end of input.
   */
  public char consumeChar(StringBuffer currentString)
  {
    char temp = currentString.charAt(0);
    currentString.deleteCharAt(0);
    return temp;
  }

  /**
   * Accepts "(" then single-character symbols separated by commas, then ")". For example,
   * "(1,0,2)" gives finalAlphabet "102_". Empty lists such as "()", a trailing comma such as
   * "(a,)", and two adjacent symbols such as "(ab)" are rejected. Anything after the closing ')'
   * is left unread in the buffer.
   */
  public boolean parseAlphabet(StringBuffer workingAlphabet)
  {
    char nextChar;

    // Reset before parsing, so a failed parse never leaves symbols from an earlier call.
    finalAlphabet = new StringBuffer("");

    try
    {
      nextChar = consumeChar(workingAlphabet);
    }
    catch(Exception e)
    {
      parseError("Empty Alphabet", null, "Parsing the Alphabet",
		 EMPTY_ALPHABET);
      return false;
    }

    if(nextChar =='(')
    {
      try
      {
	nextChar = consumeChar(workingAlphabet);
      }
      catch(Exception e)
      {
	parseError("Unexpected End of Input",
		   null,
		   "Parsing the Alphabet",
		   UNEXPECTED_EOA);
	return false;
      }
      if(nextChar == ')')
      {
	parseError("Unexpected )", ")", "Parsing the Alphabet", UNEXPECTED_RP);
	return false;
      }
      else
      {
	// set when the input ends before the closing ')'
	boolean nullChar=false;
	while(nextChar != ')')
	{
	  // '@', '_' and the parentheses are reserved, because the tape syntax and the blank symbol
	  // use them.
	  if((nextChar != '@') && (nextChar != '_') && (nextChar!='(')
	     &&(nextChar!=')'))
	    {
	      // Duplicate symbols are an error, not silently merged.
	      if(finalAlphabet.indexOf(new StringBuffer("").
				       append(nextChar).
				       toString())==-1)
	      {
		  finalAlphabet.append(new StringBuffer("").
				       append(nextChar).
				       toString());
	      }
	      else
	      {
		parseError("Repeated Character", new StringBuffer("").
			   append(nextChar).
			   toString(),
			   "Parsing the Alphabet",
			   REPEATED_CHARACTER);
		return false;
	      }
	    }
	  else
	    {
	      parseError("Reserved Character", new StringBuffer("").
			 append(nextChar).toString(),
			 "Parsing the Alphabet",
			 RESERVED_CHARACTER);
	      return false;
	    }
	  try
	    {
	      nextChar = consumeChar(workingAlphabet);
// Writes each consumed character to standard output, prefixed with "3, ".
System.out.println(new StringBuffer("3, ").
		   append(nextChar).
		   toString());
	    }
	  catch(Exception e)
	    {
	      nullChar = true;
	    }
	  if(nullChar==true)
	    {
	      parseError("No )", null, "Parsing the Alphabet", NO_RP);
	      return false;
	    }
	  else
	    {
	      // After a symbol, only ',' (another symbol follows) or ')' (the loop ends) is allowed.
	      // After a comma, the next symbol is consumed here so the loop can test it.
	      if((nextChar == ',') || (nextChar == ')'))
		{
		  if(nextChar == ',')
		    {
		      try
			{
			  nextChar = consumeChar(workingAlphabet);
			  if(nextChar == ')')
			    {
			      parseError("Unexpected Right Parenthese",
					 null,
					 "Parsing the Alphabet",
					 UNEXPECTED_RP);
			      return false;
			    }
			}
		      catch(Exception e)
			{
			  parseError("Unexpected End of Input",
				     null,
				     "Parsing the Alphabet",
				     UNEXPECTED_EOA);
			  return false;
			}
		    }
		}
	      else
		{
		  parseError("Expected , or )", null, "Parsing the Alphabet",
			     UNEXPECTED_CHAR);
		  return false;
		}
	    }
	}
      // '_' is appended last, as the blank symbol. This makes it valid on the tape and in rules
      // even though the user may not type it.
      finalAlphabet.append('_');
      }
    }
    else
    {
      parseError("Expected (", new StringBuffer("").append(nextChar).
		 toString(),"Parsing the Alphabet",EXPECTED_LP);
      return false;
    }
    return true;
  }

  /**
   * An optional leading '@' sets setInMiddle. Every character that follows must already be in
   * finalAlphabet, so parseAlphabet must have succeeded first. For example, with alphabet "102_",
   * the tape "101_101" is accepted unchanged. An empty input is an error, but "@" alone gives an
   * empty tape with setInMiddle true.
   */
  public boolean parseTapeInput(StringBuffer workingTapeInput)
  {
    char nextChar;
    finalTape = new StringBuffer();
    boolean whileControl = true;

    try
    {
      nextChar = consumeChar(workingTapeInput);
    }
    catch(Exception e)
    {
      parseError("No Input Tape", null, "Parsing Tape", UNEXPECTED_EOT);
      return false;
    }
    if(nextChar=='@')
    {
      setInMiddle = true;
      try
      {
	nextChar = consumeChar(workingTapeInput);
      }
      catch(Exception e)
      {
	// A lone '@' leaves nothing to read, so the loop is skipped.
	whileControl=false;
      }
    }
    else
    {
      setInMiddle=false;
    }
    while(whileControl)
    {
      if(finalAlphabet.indexOf(new StringBuffer("").
			       append(nextChar).
			       toString())==-1)
      {
	parseError("Character not in Alphabet", new StringBuffer("").
		   append(nextChar).toString(), "Parsing Tape",
		   CHAR_NOT_IN_ALPHABET);
	return false;
      }
      else
      {
	finalTape.append(nextChar);
	try
	{
	  nextChar = consumeChar(workingTapeInput);
	}
	catch(Exception e)
	{
	  // Running out of input is the normal way this loop ends.
	  whileControl=false;
	}
      }
    }
    return true;
  }

  /**
   * Expects "{", then zero or more tuples of the form (state,read,write,direction,state) separated
   * by commas, then "}". For example, "{(5,1,1,L,10),(6,0,0,R,2)}" yields two tuples, and "{}"
   * yields an empty vector with a result of true. Each field is checked in fixed order, and the
   * first mismatch reports the current rulenum. Text after '}' is not read.
   */
  public boolean parseRules(StringBuffer workingRules)
  {
    char nextChar;
    boolean inWhile = true;
    // Zero-based index of the rule being parsed. It is used only in error messages and is
    // increased after each rule that ends with a comma.
    int rulenum=0;
    TED5tuple currentTuple;

    finalRules = new Vector();

    try
    {
      nextChar = consumeChar(workingRules);
    }
    catch(Exception e)
    {
      parseRuleError("Unexpected End of Input", null, rulenum,
		     "Parsing Rules", UNEXPECTED_EOF);
	return false;
    }
    if(nextChar == '{')
    {
      try
     {
        nextChar = consumeChar(workingRules);
     }
     catch(Exception e)
     {
        parseRuleError("Unexpected End of Input",
		     null,
		     rulenum,
		     "Parsing Rules",
		     UNEXPECTED_EOF);
	return false;
     }
      while(inWhile)
      {
	// A new tuple is created on every pass. It is only added to finalRules once its closing ')'
	// has been seen.
	currentTuple = new TED5tuple();
	if(nextChar == '}')
	{
	  break;
	}
	else
	{
	  if(nextChar=='(')
	  {
	    int initialState;

	    try
	    {
              // getState stops before the ',' or ')', so the next consumeChar reads that
              // delimiter. Any value Integer.parseInt accepts passes, including negative numbers.
              initialState = Integer.parseInt(getState(workingRules));
	    }
	    catch(Exception finalError)
	      {
		parseRuleError("Invalid Initial State",
			   null,
			   rulenum,
			   "Parsing the Rules",
			   INVALID_START_STATE);
		return false;
	      }
            // The state is stored as the parsed int turned back into text, so "007" is stored as
            // "7".
            currentTuple.setInitialState(new StringBuffer("").
					 append(initialState).
					 toString());
	    try
	    {
	      nextChar = consumeChar(workingRules);
	    }
	    catch(Exception e)
	    {
	      parseRuleError("Unexpected End of Input",
		     null,
		     rulenum,
		     "Parsing Rules",
		     UNEXPECTED_EOF);
	      return false;
	    }
	    if(nextChar==',')
	    {
	      try
	      {
	        nextChar = consumeChar(workingRules);
	      }
	      catch(Exception e)
	      {
		parseRuleError("Unexpected End of Input",
		     null,
		     rulenum,
		     "Parsing Rules",
		     UNEXPECTED_EOF);
		return false;
	      }
	      // The read symbol must be in finalAlphabet, which includes the blank '_'.
	      if(finalAlphabet.indexOf(new StringBuffer("").
				       append(nextChar).
				       toString())!=-1)
	      {
		currentTuple.setReadChar(nextChar);
		try
		{
		  nextChar = consumeChar(workingRules);
		}
		catch(Exception e)
		{
		  parseRuleError("Unexpected End of Input",
		     null,
		     rulenum,
		     "Parsing Rules",
		     UNEXPECTED_EOF);
		  return false;
		}
		if(nextChar == ',')
		{
		  try
		  {
	            nextChar = consumeChar(workingRules);
		  }
		  catch(Exception e)
		  {
		    parseRuleError("Unexpected End of Input",
		     null,
		     rulenum,
		     "Parsing Rules",
		     UNEXPECTED_EOF);
		    return false;
		  }
		  if(finalAlphabet.indexOf(new StringBuffer("").
					   append(nextChar).
					   toString())!=-1)
		    {
		      currentTuple.setWriteChar(nextChar);
		      try
			{
			  nextChar = consumeChar(workingRules);
			}
		      catch(Exception e)
			{
			  parseRuleError("Unexpected End of Input",
					 null,
					 rulenum,
					 "Parsing Rules",
					 UNEXPECTED_EOF);
			  return false;
			}
		      if(nextChar==',')
			{
			  try
			    {
			      // The direction is upper-cased first, so 'l' and 'r' are accepted as 'L' and
			      // 'R'.
			      nextChar = Character.
				toUpperCase(consumeChar(workingRules));
			    }
			  catch(Exception e)
			    {
			      parseRuleError("Unexpected End of Input",
					     null,
					     rulenum,
					     "Parsing Rules",
					     UNEXPECTED_EOF);
			      return false;
			    }
			  if((nextChar=='L') || (nextChar=='R'))
			    {
			      currentTuple.setDirection(nextChar);
			      try
				{
				  nextChar = consumeChar(workingRules);
				}
			      catch(Exception e)
				{
				  parseRuleError("Unexpected End of Input",
						 null,
						 rulenum,
						 "Parsing Rules",
						 UNEXPECTED_EOF);
				  return false;
				}
			      if(nextChar==',')
				{
				  int finalState;

				  try
				    {
				      finalState =
	Integer.parseInt(getState(workingRules));
				    }
				  catch(Exception finalError)
				    {
				      parseRuleError("Invalid Final State",
						     null,
						     rulenum,
						     "Parsing the Rules",
						     FINAL_STATE_ERROR);
				      return false;
				    }
				  currentTuple.setFinalState(new StringBuffer("").
							     append(finalState).
							     toString());
				  try
				    {
				      nextChar = consumeChar(workingRules);
				    }
				  catch(Exception e)
				    {
				      parseRuleError("Unexpected End of Input",
						     null,
						     rulenum,
						     "Parsing Rules",
						     UNEXPECTED_EOF);
				      return false;
				    }
				  if(nextChar == ')')
				    {
				      try
					{
					  nextChar = consumeChar(workingRules);
					}
				      catch(Exception e)
					{
					  parseRuleError("Unexpected End of Input",
							 new StringBuffer("").append(nextChar).toString(),
							 rulenum,
							 "Parsing the Rules",
							 UNEXPECTED_EOF);
					  return false;
					}
				      // A comma after ')' means another rule follows. Its first character is
				      // consumed here and tested at the top of the loop. As a result, "...),}"
				      // also ends the list without error.
				      if(nextChar==',')
					{
					  try
					    {
					      nextChar = consumeChar(workingRules);
					    }
					  catch(Exception e)
					    {
					      parseRuleError("Unexpected End of Input",
							     null,
							     rulenum,
							     "Parsing Rules",
							     UNEXPECTED_EOF);
					      return false;
					    }
					  finalRules.add(currentTuple);
					  rulenum++;
					}
				      else if(nextChar=='}')
					{
					  finalRules.add(currentTuple);
					  break;
					}
				      else
					{
					  parseRuleError("Unexpected Character",
							 new StringBuffer("").append(nextChar).toString(),
							 rulenum,
							 "Parsing the Rules",
							 UNEXPECTED_CHAR);
					  return false;
					}
				    }
				  else
				    {
				      parseRuleError("Expected )",
						     new StringBuffer("").append(nextChar).toString(),
						     rulenum,
						     "Parsing the Rules",
						     EXPECTED_RP);
				      return false;
				    }
				}
			      else
				{
				  parseRuleError("Expected ,", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", EXPECTED_COMMA);
				  return false;
				}
			    }
			  else
			    {
			      parseRuleError("Invalid Direction", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", INVALID_DIRECTION);
			      return false;
			    }
			}
		      else
			{
			  parseRuleError("Expected ,", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", EXPECTED_COMMA);
			  return false;
			}
		    }
		  else
		    {
		      parseRuleError("Write Character Error", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", WRITE_CHAR_ERROR);
		      return false;
		    }
		}
	      else
		{
		  parseRuleError("Expected ,", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", EXPECTED_COMMA);
		  return false;
		}
	      }
	      else
		{
		  parseRuleError("Read Character Error", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", READ_CHAR_ERROR);
		  return false;
		}
	    }
	    else
	    {
	      parseRuleError("Expected ,", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing the Rules", EXPECTED_COMMA);
	      return false;
	    }
	  }
	  else
	  {
            parseError("Expected (", new StringBuffer("").append(nextChar).toString(), "Parsing the Rules", R_EXPECTED_LP);
            return false;
          }
	}
      }
    }
    else
    {
       parseRuleError("Expected {", new StringBuffer("").append(nextChar).toString(), rulenum, "Parsing Rules", EXPECTED_LB);
       return false;
    }
    return true;
  }

  /**
   * Runs the three parsers on sample inputs and ignores their results. Errors appear only as
   * dialogs.
   */
  public static void main(String[] args)
  {
    StringBuffer A = new StringBuffer().append("(1,0,2)");
    StringBuffer B = new StringBuffer().append("101_101");
    StringBuffer C = new StringBuffer().append("{(5,1,1,L,10),(6,0,0,R,2)}");

    TEDParser foo = new TEDParser();
    foo.parseAlphabet(A);
    foo.parseTapeInput(B);
    foo.parseRules(C);
  }
}
