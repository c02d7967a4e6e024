/*
 * Builds the main window: fields for the alphabet, tape and rules, two text areas for the fired
 * rules and the current step, the control buttons, and a scrolling tape strip of 4096 cells with
 * an index row beneath. Each button handler forwards to the controller and also sets which buttons
 * are enabled. The machine buttons start disabled, a successful validation enables them, and
 * loading a file disables them again. The controller calls back into updateTape, carat, uncarat,
 * resetTape and the display updaters to redraw as the machine runs. Most of these read the tape
 * through controller.currentTM, so they need a loaded machine.
 */
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class TEDInterface extends JFrame
{
    
    JLabel alphabetL;
    JTextField alphabetTF;
    
    JLabel tapeL;
    JTextField tapeTF;
    
    JLabel rulesL;
    JTextArea rulesTA;
    
    /**
     * Lists rules as they fire, newest on top (see updateRuleDisplay).
     */
    JTextArea tupleListTA;
    /**
     * Rewritten in full by updateStatusBox for each rule applied.
     */
    JTextArea statusBoxTA;
    
    JButton validateB;
    JButton saveB;
    JButton loadB;
    JButton haltB;
    JButton runSpeedB;
    JButton stepSpeedB;
    JButton ludicrousSpeedB;
    JButton reloadB;
    
    /**
     * Each button handler goes through this, and the tape redraws reach the current machine
     * through it.
     */
    TEDController controller;
    
    JLabel tapeXm5L;
    JLabel tapeXm4L;
    JLabel tapeXm3L;
    JLabel tapeXm2L;
    JLabel tapeXm1L;
    JLabel tapeXL;
    JLabel tapeXp1L;
    JLabel tapeXp2L;
    JLabel tapeXp3L;
    JLabel tapeXp4L;
    JLabel tapeXp5L;   
    
    JLabel tapeIm5L;
    JLabel tapeIm4L;
    JLabel tapeIm3L;
    JLabel tapeIm2L;
    JLabel tapeIm1L;
    JLabel tapeIL;
    JLabel tapeIp1L;
    JLabel tapeIp2L;
    JLabel tapeIp3L;
    JLabel tapeIp4L;
    JLabel tapeIp5L; 
    
    /**
     * One label per tape position, 0 to 4095; numbers holds the matching index or the caret. Any
     * position passed to the update methods must fall in that range.
     */
    JLabel [] cells = new JLabel [4096];
    JLabel [] numbers = new JLabel [4096];
    JScrollPane tapeSP;
    JPanel tapePanel;
    
    JButton serialNumberB;  
    
    JLabel stepL;
    JLabel stepV; 
	
    /**
     * constructor
     */
    public TEDInterface(TEDController controller)
    {
	
	///////////////////////////////////////////////////
	//Creating the components
	
	this.controller = controller;
	// stepV stays empty until updateStepDisplay fills it with the step count.
	stepL = new JLabel("Steps: ");
	stepV = new JLabel("");
	
	alphabetL = new JLabel("Enter the Alphabet:");
	alphabetTF = new JTextField(20);
	
	tapeL = new JLabel("Enter the Initial Tape:");
	tapeTF = new JTextField(20);
	
	rulesL = new JLabel("Enter the Rule Set:");
	rulesTA = new JTextArea("", 5, 12);
	    rulesTA.setLineWrap(true);
	JScrollPane rulesTASP = new JScrollPane(rulesTA,
		    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	tupleListTA = new JTextArea(" ", 5, 12);
	    tupleListTA.setLineWrap(true);
	JScrollPane tupleListTASP = new JScrollPane(tupleListTA,
		    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	statusBoxTA = new JTextArea("", 5, 15);
	    statusBoxTA.setLineWrap(true);
	JScrollPane statusBoxTASP = new JScrollPane(statusBoxTA,
		    JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
		    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	
	validateB = new JButton("Validate");
	saveB = new JButton("Save");
	loadB = new JButton("Load");
	haltB = new JButton("Halt");
	stepSpeedB = new JButton("Step Speed");
	runSpeedB = new JButton("Run Speed");
	ludicrousSpeedB = new JButton("Ludicrous Speed");
	reloadB = new JButton("Reload TM");
	serialNumberB = new JButton("Print Serial Number");
	
	// These handlers reach controller.currentTM, which is null until a validation succeeds, so
	// they start disabled.
	stepSpeedB.setEnabled(false);
	runSpeedB.setEnabled(false);
	ludicrousSpeedB.setEnabled(false);
	haltB.setEnabled(false);
	reloadB.setEnabled(false);
	serialNumberB.setEnabled(false);
	
	//////////////////////////////////////////////////////
	//Dealing with the tape
	
	tapeXm5L = new JLabel("    ");
	tapeXm4L = new JLabel("    ");
	tapeXm3L = new JLabel("    ");
	tapeXm2L = new JLabel("    ");
	tapeXm1L = new JLabel("    ");    
	tapeXL = new JLabel("    ");    
	tapeXp1L = new JLabel("    ");
	tapeXp2L = new JLabel("    ");
	tapeXp3L = new JLabel("    ");
	tapeXp4L = new JLabel("    ");
	tapeXp5L = new JLabel("    ");
	
	tapeIm5L = new JLabel("    ");
	tapeIm4L = new JLabel("    ");
	tapeIm3L = new JLabel("    ");
	tapeIm2L = new JLabel("    ");
	tapeIm1L = new JLabel("    ");    
	tapeIL = new JLabel("    ");    
	tapeIp1L = new JLabel("    ");
	tapeIp2L = new JLabel("    ");
	tapeIp3L = new JLabel("    ");
	tapeIp4L = new JLabel("    ");
	tapeIp5L = new JLabel("    ");
	
	
	//////////////////////////////////////////////////////
	//Creating the panel with the tape
	tapePanel = new JPanel();
	// Two rows with the column count derived from the component count: the 4096 cells fill the
	// first row and the 4096 index labels the second, so numbers[i] sits under cells[i].
	tapePanel.setLayout(new GridLayout(2,0));
	tapePanel.setFont(new Font("Monospaced", Font.PLAIN, 12));
	tapeSP = new JScrollPane(
				 JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				 JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS
				 );
	
	for (int i=0; i<4096; i++)
	    {    
		
		// Each cell shows an underscore until a validated machine's tape is copied in.
		cells[i]= new JLabel("_    ");
		tapePanel.add(cells[i]);
	    }
	
	
	
	for (int i=0; i<4096; i++)
	    {
		
		// Index labels are padded to five characters, the same width as the caret text, so the
		// columns do not shift when the head moves.
		numbers[i]= new JLabel(padIndex(i));
		tapePanel.add(numbers[i]);
	    }
	
	tapeSP.getViewport().add(tapePanel);
	//////////////////////////////////////////////////////
	//Adding the components to the main panel
	
	GridBagLayout gbl = new GridBagLayout();
	JPanel mainP = new JPanel();
	mainP.setLayout(gbl);
	
	GridBagConstraints c = new GridBagConstraints();
	c.fill = GridBagConstraints.HORIZONTAL;
	
	// Rows start at 2. The alphabet and tape fields use column 0, the step labels columns 2 and 3,
	// and the text areas columns 0, 2 and 3.
	c.gridx = 0;
	c.gridy = 2;
	c.gridwidth = 1;
	
	mainP.add(alphabetL, c);
	c.gridy++;
	mainP.add(alphabetTF, c);
	c.gridy++;
	
	mainP.add(tapeL, c);
	c.gridy++;
	mainP.add(tapeTF, c);
	
	c.gridx+=2;
	mainP.add(stepL, c);
	c.gridx++;
	mainP.add(stepV, c);
	
	c.gridx = 0;
	c.gridy++;
	
	mainP.add(rulesL, c);
	c.gridy++;
	// The three text areas span rows 7 to 11.
	c.gridheight = 5;
	mainP.add(rulesTASP, c);
	
	c.gridx+=2;
	mainP.add(tupleListTASP, c);
	
	c.gridx++;
	mainP.add(statusBoxTASP, c);
	
	c.gridx = 0;
	// gridy is 7 here, so adding 6 puts the first button row at 13, clear of the text areas.
	// gridheight is reset so each button takes one row.
	c.gridy+=6;
	c.gridwidth = 1;
	c.gridheight = 1;
	mainP.add(validateB, c);
	
	c.gridx++;
	mainP.add(stepSpeedB, c);
	
	c.gridx++;
	mainP.add(haltB, c);
	
	c.gridy++;
	c.gridx -= 2;
	mainP.add(saveB, c);
	
	c.gridx++;
	mainP.add(runSpeedB, c);
	
	c.gridx++;
	mainP.add(reloadB, c);
	
	c.gridy++;
	c.gridx -= 2;
	mainP.add(loadB, c);
	
	c.gridx++;
	mainP.add(ludicrousSpeedB, c);
	
	c.gridx++;
	mainP.add(serialNumberB, c);
	
	
	//////////////////////////////////////////////////////
	//Adding the main panel and tape panel to the JFrame
	
	setTitle("T.E.D.: Turing Educational Device");
	setSize(700, 500);
	
	
	// The tape strip runs along the top, with the input panel below it.
	getContentPane().add(tapeSP, "North");
	getContentPane().add(mainP, "Center");
	show();
	
	/////////////////////////////////////////////////////
	//Adding the action listeners
	
	addWindowListener(new WindowAdapter()
		{
		    // Closing the window disposes the frame and then ends the whole program.
		    public void windowClosing(WindowEvent e)
		    {
			dispose();
			System.exit(0);
		    }
		}
		    );
	
	validateB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			validateBAP(e);
		    }
		}
				  );  
	
	serialNumberB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			serialNumberBAP(e);
		    }
		}
					);
	
	saveB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			saveBAP(e);
		    }
		}
				);
	
	loadB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			loadBAP(e);
		    }
		}
				);
	
	haltB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			haltBAP(e);
		    }
		}
				);
	
	stepSpeedB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			stepSpeedBAP(e);
		    }
		}
				     );
	
	runSpeedB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			runSpeedBAP(e);
		    }
		}
				    );
	
	ludicrousSpeedB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			ludicrousSpeedBAP(e);
		    }
		}
					  );
	
	reloadB.addActionListener(new ActionListener()
		{
		    public void actionPerformed(ActionEvent e)
		    {
			reloadBAP(e);
		    }
		}
				  );
	
    }
    
    
    /**
     * The controller's validate parses the three input fields. On success, currentTM is read here,
     * so the machine must already be loaded by then.
     */
    public void validateBAP(ActionEvent e)
    {
        //hit the parser (then create the machine in parser)
        //validate must now tell the TED if it has passed or failed
        if (controller.validate())
        {
	    // Copies every tape cell from the new machine and resets every index label, clearing any
	    // caret left from a previous run.
	    for (int i=0; i<4096; i++)
	    {
            cells[i].setText(controller.currentTM.getTapeCel(i));
            numbers[i].setText(padIndex(i));
	    }
    
	    int headPos = controller.currentTM.getTapeHeadPos();
	    // Marks the head by replacing its index label with a caret.
	    numbers[headPos].setText("^    ");
	    // The bounds are in tapePanel coordinates, which is what scrollRectToVisible on the panel
	    // expects, so the head cell is scrolled into view.
	    Rectangle rect = cells[headPos].getBounds(); //finds rectangle coords
    
	    tapePanel.scrollRectToVisible(rect);
	    
	    // Both text areas are reset to a single space before the new machine runs.
	    tupleListTA.setText(" ");
	    statusBoxTA.setText(" ");
	    
	    //control the buttons and stuff
	    stepSpeedB.setEnabled(true);
	    runSpeedB.setEnabled(true);
	    ludicrousSpeedB.setEnabled(true);
	    haltB.setEnabled(true);
	    reloadB.setEnabled(true);
	    serialNumberB.setEnabled(true);
    	    
    	    JOptionPane.showMessageDialog(null, "Validation Successful");
    
        }//end if
    }
    
    /**
     * SAVE TO FILE
     */
    public void saveBAP(ActionEvent e)
    {
	controller.doSave();
    }
    
    /**
     * Machine buttons are disabled before loading because the loaded text must be validated again
     * before it can run.
     */
    public void loadBAP(ActionEvent e)
    {
	haltB.setEnabled(false);
	runSpeedB.setEnabled(false);
	stepSpeedB.setEnabled(false);
	ludicrousSpeedB.setEnabled(false);
	reloadB.setEnabled(false);
	serialNumberB.setEnabled(false);
	
	controller.doLoad();
    }
    
    /**
     * All machine buttons are enabled again, then the controller stops the machine.
     */
    public void haltBAP(ActionEvent e)
    {
	haltB.setEnabled(true);	
	runSpeedB.setEnabled(true);
	stepSpeedB.setEnabled(true);
	ludicrousSpeedB.setEnabled(true);
	reloadB.setEnabled(true);
	serialNumberB.setEnabled(true);	
	
	controller.doHalt();
    }
    
    public void stepSpeedBAP(ActionEvent e)
    {
	controller.stepSpeed();
    }
    
    /**
     * The controller runs the machine on a new thread, so only Halt stays enabled while it runs.
     */
    public void runSpeedBAP(ActionEvent e)
    {
	haltB.setEnabled(true);
	runSpeedB.setEnabled(false);
	stepSpeedB.setEnabled(false);
	ludicrousSpeedB.setEnabled(false);
	reloadB.setEnabled(false);
	serialNumberB.setEnabled(false);
	
	controller.runSpeed();
    }
    
    public void ludicrousSpeedBAP(ActionEvent e)
    {
	controller.ludicrousSpeed();
    }
    
    /**
     * The controller restores the machine from its backup copy, then the buttons are enabled and
     * the text areas cleared.
     */
    public void reloadBAP(ActionEvent e)
    {
	controller.reload();
	
	haltB.setEnabled(true);
	runSpeedB.setEnabled(true);
	stepSpeedB.setEnabled(true);
	ludicrousSpeedB.setEnabled(true);
	reloadB.setEnabled(true);
	
	//reset the showing rules and showing step information
	tupleListTA.setText(" ");
	statusBoxTA.setText(" ");
    }
    
    /**
     * Redraws cell x from the machine's tape array and scrolls it into view; x must be within 0 to
     * 4095.
     */
    public void updateTape(int x)
    {
	cells[x].setText((controller.currentTM.theTape[x])+"    ");
	Rectangle rect = cells[x].getBounds(); //finds rectangle coords
	tapePanel.scrollRectToVisible(rect);
    }
    
    public void uncarat(int x)
    {
	// Puts the padded index back where the caret was; carat below does the reverse.
	numbers[x].setText(padIndex(x));
    }
    
    public void carat(int x)
    {
	numbers[x].setText("^    ");
    }
    
    public void resetTape()
    {
	// Repaints all 4096 cells from the current machine, as after a reload.
	for (int n=0; n<4096; n++)
	    {
	    cells[n].setText(controller.currentTM.getTapeCel(n));
	}
    }
    
    public void updateRuleDisplay(String tuple)
    {
	// Inserting at offset 0 keeps the most recent rule at the top.
	tupleListTA.insert(tuple+"\n", 0);
    }
    
    public void updateStepDisplay(int step_value)
    {
	stepV.setText(new StringBuffer().append(step_value).append("").toString());
    }
    
    /**
     * Pads the index with trailing spaces to at least five characters
     */
    public String padIndex(int num)
    {
	
	// For example, 7 becomes "7    " and 1234 becomes "1234 ", while 12345 is already five
	// characters and stays unchanged.
	String padded = new StringBuffer().append(num).append("").toString();
	
	while (padded.length() < 5)
	    padded= padded + " ";
	
	return padded;
    }
    
    public void updateStatusBox(TED5tuple currentTuple)
    {
	
	// Cleared first so the box shows only the current rule.
	statusBoxTA.setText("");
	statusBoxTA.append(new StringBuffer().append("In state: ").append(currentTuple.getInitialState()).append("\n").toString());
	statusBoxTA.append(new StringBuffer().append("Character being Read: ").append(currentTuple.getReadChar()).append("\n").toString());
	statusBoxTA.append(new StringBuffer().append("Character to Write: ").append(currentTuple.getWriteChar()).append("\n").toString());
	
	// Upper-casing makes 'l' count as left. Any other direction character is reported as moving
	// right.
	if (Character.toUpperCase(currentTuple.getDirection()) == 'L')
	statusBoxTA.append("Moving LEFT\n");
	else
	    statusBoxTA.append("Moving RIGHT\n");
	    // Appended after the direction line in both cases.
	    statusBoxTA.append(new StringBuffer().append("Transitioning to State: ").append(currentTuple.getFinalState()).toString());
    }
    
    public void serialNumberBAP(ActionEvent e)
    {
	// The returned StringBuffer is shown in the dialog as its text.
	JOptionPane.showMessageDialog(null, controller.printSerialNumber());
    }
    
    
}
