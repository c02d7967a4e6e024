import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Sits between the window and the machine; currentTM runs while backupTM keeps an untouched copy
 * for reload.
 */
public class TEDController
{
    
    //COMPOSITION
    TEDInterface gui;
    TEDTM currentTM;
    TEDTM backupTM;
    
    
    int headAt;
    
    /**
     * Constructor
     */
    public TEDController()
    {
	gui = new TEDInterface(this);
	currentTM = null;
    }
    /**
     * Parses the interface input and reports whether it is a valid machine
     */
    public boolean validate()
    {
	//seperating the input from the interface, and creating a new parser
	StringBuffer alphabetInput = new StringBuffer(gui.alphabetTF.getText());
	StringBuffer tapeInput = new StringBuffer(gui.tapeTF.getText());
	StringBuffer rulesInput = new StringBuffer(gui.rulesTA.getText());
	
	TEDParser parser = new TEDParser();
	
	return parser.validate(alphabetInput, tapeInput, 
			       rulesInput, this);
    }
    
    /**
     * Used by CONTROLLER after the parser has created a valid Turing Machine
     */
    public void loadMachine(TEDTM theTM)
    {
	currentTM = theTM;
	// The backup is a copy, so running currentTM never changes what reload restores.
	backupTM = theTM.copy();
    }
    
    public void doSave()
    {
	try
	    {
		//////////////////////////////////////////////////
		//Get file name from user
		
		FileDialog outDialog = new FileDialog(gui, "Output File", 
						      FileDialog.SAVE);
		
		outDialog.show();
		
		if (outDialog.getFile() == null)
		    
		    return;
		//////////////////////////////////////////////////
		//Print the file
		
		PrintWriter output = new PrintWriter
		    (new FileWriter(new File
				    (outDialog.getDirectory(), outDialog.getFile())));
		
		//print the first line
		
		output.println(gui.alphabetTF.getText());
		
		//print the second line
		
		output.println(gui.tapeTF.getText());
		
		// With no validated machine, the rules text is saved as typed; otherwise the rules are
		// rebuilt from the machine's states.
		if (currentTM != null)
		    {
			
			//print rule set
			output.println("{");
			
			
			// The start state's rules come first, since the first rule's state is the start
			// state when the file is validated again; the other states follow in the map's order.
			ArrayList keys = new ArrayList(currentTM.stateMap.keySet());
			keys.remove(backupTM.currentStateKey);
			keys.add(0, backupTM.currentStateKey);
			Iterator keyIter = keys.iterator();
			TEDState currentState;   //to help pick apart the StateMap
			
			while (keyIter.hasNext())   //loop thru all the states
			    {
				currentState = 
				    (TEDState)(currentTM.stateMap.get(keyIter.next()));
				
				ArrayList tupleList = currentState.getArray();
				Iterator tupleIter = tupleList.iterator();
				
				while (tupleIter.hasNext())  //print all the tuples
				    //for this state
				    output.println(tupleIter.next().toString() + ",");
			}
			
			output.println("}");   //don't forget the last bracket
		    }
		else
		    output.println(gui.rulesTA.getText());
		
		// Closing flushes the PrintWriter; the file can be left empty without it.
		output.close();
		
		JOptionPane.showMessageDialog(null, "File Successfully Saved");
	    }
	catch (Exception e)
	    {
		JOptionPane.showMessageDialog(null, 
					      "The File did NOT save successfully.");
	    }
    }
    
    /**
     * Expects the doSave layout: alphabet line, tape line, a line holding the opening brace, then
     * one tuple per line up to the closing brace.
     */
    public void doLoad()
    {
	try
	    {
		//////////////////////////////////////////////////
		//Get file name from user
		FileDialog inDialog = new FileDialog(gui, "Input File", 
						     FileDialog.LOAD);
		
		inDialog.show();
		
		if (inDialog.getFile() == null)
		    
		    return;
		
		//////////////////////////////////////////////////
		//Input from the file
		
		BufferedReader input = 
		    new BufferedReader (new FileReader(new File
			    (inDialog.getDirectory(), inDialog.getFile())));
		
		gui.alphabetTF.setText(input.readLine());
		
		//read the second line
		gui.tapeTF.setText(input.readLine());
		
		//read rule set, stripping spaces, up to the closing bracket
		
		StringBuffer rulesSB = new StringBuffer();
		
		// The opening brace line is kept as is; only later lines lose their spaces.
		rulesSB.append(input.readLine());
		
		
		StringBuffer inputLine;
		// If the file ends before a closing brace, readLine gives null, the StringBuffer
		// constructor throws and the rules read so far are kept.
		try
		    {
			inputLine = new StringBuffer(input.readLine());
			
			while (inputLine.indexOf("}") == -1)
			    {
				while (inputLine.indexOf(" ") != -1)
				    inputLine.deleteCharAt(inputLine.indexOf(" "));
				
				rulesSB.append(inputLine);
				inputLine = new StringBuffer(input.readLine());
			    }
			// Drops the trailing comma of the last tuple, so "(a, b),(c, d)," becomes "(a, b),(c,
			// d)}".
			rulesSB.deleteCharAt(rulesSB.length() - 1);
			rulesSB.append('}');
		    }
		catch (Exception e)
		    {
			//do nothing
		    }
		gui.rulesTA.setText(rulesSB.toString());
		
		
		input.close();
	    }
	catch (Exception e)
	    {
		// Any failure clears all three fields so no half-loaded input stays on screen.
		gui.alphabetTF.setText("");
		gui.tapeTF.setText("");
		gui.rulesTA.setText("");
		JOptionPane.showMessageDialog(null, 
					      "The File failed to load.");
	    }
    }
    
    public void stepSpeed()
    {
	currentTM.stepSpeed();
    }
    
    public void runSpeed()
    {
	// Runs the machine on its own thread so the window stays responsive and Halt can still be
	// pressed.
	new Thread(currentTM).start();
    }
    
    public void ludicrousSpeed()
    {
	try
	    {
		FileDialog outDialog = new FileDialog(gui, "Output File", 
						      FileDialog.SAVE);
		
		outDialog.show();
		if (outDialog.getFile() == null)
		    
		    return;
		PrintWriter printOut = 
		    new PrintWriter(new FileWriter(new File
						   (outDialog.getDirectory(), outDialog.getFile())));
		
		// The chosen file is handed to the machine, which writes to it.
		currentTM.ludicrousSpeed(printOut);
	    }
	catch (Exception e)
	    {
		JOptionPane.showMessageDialog(null, 
					      "The Ludicrous Speed Report was NOT written.");
	    }
    }
    
    public void doHalt()
    {
	currentTM.halt();
    }
    
    public void reload()
    {
	// The caret is removed at the current head position before the swap, since afterwards only the
	// backup position is known.
	gui.uncarat(currentTM.getTapeHeadPos());
	
	currentTM = backupTM;
	// A new copy is taken right away so the restored machine can run again and still be reloaded.
	backupTM = currentTM.copy();
	
	gui.resetTape();
	gui.carat(currentTM.getTapeHeadPos());
	
	//reset the showing rules and showing step information
	gui.tupleListTA.setText(" ");
	gui.statusBoxTA.setText(" ");
    }
    
    public StringBuffer printSerialNumber()
    {
	return currentTM.makeSerialNumber();
    }
    
    public void updateStatusBox(TED5tuple currentTuple)
    {
	gui.updateStatusBox(currentTuple);
    }
    
    public void updateTape(int x)
    {
	gui.updateTape(x);
    }
    
    public void updateStepDisplay(int step)
    {
	gui.updateStepDisplay(step);
    }
    
    public void updateRuleDisplay(String tuple)
    {
	gui.updateRuleDisplay(tuple);
    }
    
}
