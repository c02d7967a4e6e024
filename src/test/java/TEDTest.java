/*
 * JUnit tests that drive the T.E.D. window by clicking its buttons and then reading back its
 * fields, tape cells and number labels. Modal dialogs are answered by the DialogAnswerer thread:
 * its shared messages list collects dialog text in order, and its file field picks the file handed
 * to each file dialog. Each test therefore sets DIALOGS.file before it clicks save, load or
 * ludicrous speed. open builds a fresh controller and clears messages before every test, and close
 * disposes the window afterwards.
 */
import java.awt.Component;
import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * One test for each job of T.E.D., pressing the buttons of the real window, then the error
 * branches that Validate rests on and the edges of the machine.
 */
public class TEDTest
{
    // Turns 0110 into 1001 and halts on the blank after four steps.
    static final String FLIP = "{(0,0,1,R,0),(0,1,0,R,0)}";
    // On tape 1: state 5 moves right into state 10, which writes a 1 and goes back to state 5.
    static final String COUNT = "{(5,1,1,R,10),(10,_,1,R,5)}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the same list that the answering thread appends to, so indexes count every dialog
     * shown since open, including the validation dialog at index 0.
     */
    List<String> messages = DialogAnswerer.DIALOGS.messages;
    TEDController controller;
    TEDInterface gui;

    @Before
    public void open()
    {
	messages.clear();
	controller = new TEDController();
	gui = controller.gui;
    }

    @After
    public void close()
    {
	gui.dispose();
    }

    /**
     * This only fills the three inputs and clicks Validate; the test reads the outcome from
     * messages, currentTM and the button states.
     */
    void validate(String alphabet, String tape, String rules)
    {
	gui.alphabetTF.setText(alphabet);
	gui.tapeTF.setText(tape);
	gui.rulesTA.setText(rules);
	gui.validateB.doClick();
    }

    /**
     * Reads only the first character of each cell from from up to to (to excluded), so tape(2047,
     * 2053) covers six cells.
     */
    String tape(int from, int to)
    {
	StringBuilder cells = new StringBuilder();
	for (int i = from; i < to; i++)
	    cells.append(gui.cells[i].getText().charAt(0));
	return cells.toString();
    }

    /**
     * A cell's number label reads "^    " while the head is on it, so the list holds every head
     * position across all 4096 cells.
     */
    List<Integer> carets()
    {
	List<Integer> carets = new ArrayList<Integer>();
	for (int i = 0; i < 4096; i++)
	    if (gui.numbers[i].getText().equals("^    "))
		carets.add(i);
	return carets;
    }

    /**
     * Gives true only when all six run-related buttons match on; Validate, Save and Load are not
     * checked.
     */
    boolean runControlsOn(boolean on)
    {
	return gui.stepSpeedB.isEnabled() == on && gui.runSpeedB.isEnabled() == on
	    && gui.ludicrousSpeedB.isEnabled() == on && gui.haltB.isEnabled() == on
	    && gui.reloadB.isEnabled() == on && gui.serialNumberB.isEnabled() == on;
    }

    String file(File file) throws Exception
    {
	return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void startOpensTheWindow()
    {
	// main opens a second window beside the fixture's own. The showing TEDInterface that is not
	// gui is picked out and swapped in, so close disposes that window instead.
	TED.main(new String[0]);
	TEDInterface window = null;
	for (Frame frame : Frame.getFrames())
	    if (frame instanceof TEDInterface && frame != gui && frame.isShowing())
		window = (TEDInterface) frame;
	gui.dispose();
	gui = window;
	assertEquals("T.E.D.: Turing Educational Device", gui.getTitle());
	// Cell 4095 is the last of 4096 and shows a blank; its number label carries a trailing space.
	assertEquals("_", tape(4095, 4096));
	assertEquals("4095 ", gui.numbers[4095].getText());
	int buttons = 0;
	for (Component component : gui.validateB.getParent().getComponents())
	    if (component instanceof JButton)
		buttons++;
	assertEquals(9, buttons);
	assertTrue(runControlsOn(false));
    }

    @Test
    public void validateLoadsTheMachineOrNamesTheError()
    {
	validate("(0,1)", "@0110", FLIP);
	assertEquals(asList("Validation Successful"), messages);
	assertNotNull(controller.currentTM);
	assertEquals("_0110_", tape(2047, 2053));
	// A leading @ places the input at cell 2048 instead of cell 0, and the head starts there.
	assertEquals(asList(2048), carets());
	assertTrue(runControlsOn(true));

	// open() replaces the controller and clears messages, so the failure case begins from a window
	// with nothing validated.
	gui.dispose();
	open();
	// The 2 is not in the alphabet (0,1), so validation fails, no machine is kept and the run
	// buttons stay disabled.
	validate("(0,1)", "012", FLIP);
	assertEquals(1, messages.size());
	assertTrue(messages.get(0).contains("Character not in Alphabet"));
	assertNull(controller.currentTM);
	assertTrue(runControlsOn(false));
    }

    @Test
    public void stepMakesOneTransitionAndCountsIt()
    {
	validate("(0,1)", "0110", FLIP);
	gui.stepSpeedB.doClick();
	assertEquals("1110", tape(0, 4));
	assertEquals(asList(1), carets());
	// FLIP's rules both move right and stay in state 0, so each click flips one cell: 0110 becomes
	// 1110 after the first click and 1010 after the second.
	assertEquals("1", gui.stepV.getText());
	assertTrue(gui.statusBoxTA.getText().contains("Character being Read: 0\nCharacter to Write: 1\nMoving RIGHT"));
	gui.stepSpeedB.doClick();
	assertEquals("1010", tape(0, 4));
	assertEquals(asList(2), carets());
	assertEquals("2", gui.stepV.getText());
	// The newest transition is listed first.
	assertTrue(gui.tupleListTA.getText().startsWith("(0, 1, 0, R, 0)\n(0, 0, 1, R, 0)\n"));
	// Clicks three to five: two more flips give 1001, and the fifth click reads the blank, which
	// no rule matches, so the halt dialog appears.
	for (int i = 0; i < 3; i++)
	    gui.stepSpeedB.doClick();
	assertEquals(asList("Validation Successful", "We have halted or crashed."), messages);
	assertEquals("1001_", tape(0, 5));
    }

    @Test
    public void runGoesOnUntilNoRuleMatches()
    {
	validate("(0,1)", "01", FLIP);
	gui.runSpeedB.doClick();
	// While a run is going, Halt is the only one of the six run controls left enabled.
	assertTrue(gui.haltB.isEnabled() && !gui.stepSpeedB.isEnabled() && !gui.runSpeedB.isEnabled()
		   && !gui.ludicrousSpeedB.isEnabled() && !gui.reloadB.isEnabled() && !gui.serialNumberB.isEnabled());
	DialogAnswerer.waitFor(() -> messages.contains("We have halted or crashed."));
	assertEquals("10_", tape(0, 3));
	assertEquals("2", gui.stepV.getText());
	assertTrue(gui.tupleListTA.getText().startsWith("(0, 1, 0, R, 0)\n(0, 0, 1, R, 0)\n"));
    }

    @Test
    public void haltStopsARunAfterTheCurrentTransition()
    {
	// These two rules bounce the head between cells 0 and 1 forever, so only Halt can end the run.
	validate("(0)", "0", "{(0,0,0,R,1),(1,_,_,L,0)}");
	gui.runSpeedB.doClick();
	DialogAnswerer.waitFor(() -> gui.stepV.getText().equals("1"));
	gui.haltB.doClick();
	// A run that was still going would raise the count during this pause.
	DialogAnswerer.pause(1500);
	assertEquals("1", gui.stepV.getText());
	assertTrue(runControlsOn(true));
    }

    @Test
    public void ludicrousSpeedWritesTheReport() throws Exception
    {
	validate("(0,1)", "0110", FLIP);
	DialogAnswerer.DIALOGS.file = folder.newFile("report.txt");
	gui.ludicrousSpeedB.doClick();
	String report = file(DialogAnswerer.DIALOGS.file);
	// The report shows the starting tape, then each numbered transition, then the final tape; FLIP
	// on 0110 makes exactly four transitions.
	assertTrue(report.contains("Tape\n\n===============================================================\n\n0110_"));
	assertTrue(report.contains("Transition Number:4: (0, 0, 1, R, 0)\n\n"));
	assertTrue(report.contains("The Final State of the Tape\n\n===============================================================\n\n1001_"));
	assertEquals("Ludicrous Speed Report Complete (LSRC)", messages.get(messages.size() - 1));
    }

    @Test
    public void reloadPutsBackTheMachineAsValidated()
    {
	// COUNT's first rule starts in state 5, so reload must bring back state 5 and not state 0.
	validate("(1)", "@1", COUNT);
	for (int round = 0; round < 2; round++)
	    {
		// Step 1: state 5 reads 1 at cell 2048, writes 1, moves right and enters 10. Step 2: state
		// 10 reads the blank, writes 1, moves right and returns to 5.
		gui.stepSpeedB.doClick();
		gui.stepSpeedB.doClick();
		assertEquals("11_", tape(2048, 2051));
		gui.reloadB.doClick();
		assertEquals("1_", tape(2048, 2050));
		assertEquals(asList(2048), carets());
		assertEquals(" ", gui.tupleListTA.getText());
		assertEquals(" ", gui.statusBoxTA.getText());
		// One step after reload must start again from state 5; the second round then checks that
		// reload still works after a single step.
		gui.stepSpeedB.doClick();
		assertTrue(gui.statusBoxTA.getText().startsWith("In state: 5\n"));
		gui.reloadB.doClick();
	    }
    }

    @Test
    public void serialNumberShowsTheUnaryEncoding()
    {
	validate("(0,1)", "0110", FLIP);
	// Index 0 holds the validation dialog, so the encoding appears at index 1.
	gui.serialNumberB.doClick();
	// state 0, read 0 (index 0), write 1 (index 1), R, state 0; then the rule reading 1
	assertEquals("111" + "1" + "01" + "001" + "001" + "11" + "1" + "001" + "01" + "001" + "11" + "1",
		     messages.get(1));
    }

    @Test
    public void saveWritesTheStartStateFirst() throws Exception
    {
	validate("(1)", "1", COUNT);
	DialogAnswerer.DIALOGS.file = folder.newFile("count.ted");
	gui.saveB.doClick();
	assertEquals("File Successfully Saved", messages.get(1));
	// After validation the rules are saved with spaces after commas and a comma closing every
	// rule, and the start state's rule comes first.
	assertEquals("(1)\n1\n{\n(5, 1, 1, R, 10),\n(10, _, 1, R, 5),\n}\n", file(DialogAnswerer.DIALOGS.file));

	gui.loadB.doClick();
	// Reloaded text is validated again, and one step must start from state 5 at cell 0, moving the
	// head to cell 1.
	validate(gui.alphabetTF.getText(), gui.tapeTF.getText(), gui.rulesTA.getText());
	gui.stepSpeedB.doClick();
	assertTrue(gui.statusBoxTA.getText().startsWith("In state: 5\n"));
	assertEquals(asList(1), carets());
    }

    @Test
    public void loadFillsTheFieldsOrClearsThem() throws Exception
    {
	gui.alphabetTF.setText("(0,1)");
	gui.tapeTF.setText("0110");
	gui.rulesTA.setText(FLIP);
	DialogAnswerer.DIALOGS.file = folder.newFile("typed.ted");
	// Nothing was validated here, and loading gives back the rules text exactly as typed.
	gui.saveB.doClick();
	gui.rulesTA.setText("");
	gui.loadB.doClick();
	assertEquals("(0,1)", gui.alphabetTF.getText());
	assertEquals("0110", gui.tapeTF.getText());
	assertEquals(FLIP, gui.rulesTA.getText());

	// This file is never created, so loading it fails and the test expects all three fields to be
	// blank.
	DialogAnswerer.DIALOGS.file = new File(folder.getRoot(), "missing.ted");
	gui.loadB.doClick();
	assertEquals("", gui.alphabetTF.getText() + gui.tapeTF.getText() + gui.rulesTA.getText());
	// Only two dialogs appear because this test never validates.
	assertEquals(asList("File Successfully Saved", "The File failed to load."), messages);
    }

    @Test
    public void selfCheckMainsRun()
    {
	// The self-check mains are expected to finish without opening any dialog.
	TED5tuple.main(new String[0]);
	TEDState.main(new String[0]);
	TEDParser.main(new String[0]);
	assertTrue(messages.isEmpty());
    }

    @Test
    public void validateNamesEachKindOfError()
    {
	String[][] cases = {
	    {"", "0", FLIP, "Empty Alphabet"},
	    {"0,1)", "0", FLIP, "Expected ("},
	    {"(0,0)", "0", FLIP, "Repeated Character"},
	    {"(0,@)", "0", FLIP, "Reserved Character"},
	    {"(0,1", "0", FLIP, "No )"},
	    {"(01)", "0", FLIP, "Expected , or )"},
	    {"(0,1)", "", FLIP, "No Input Tape"},
	    {"(0,1)", "0", "(0,0,1,R,0)", "Expected {"},
	    {"(0,1)", "0", "{0,0,1,R,0)}", "Expected ("},
	    {"(0,1)", "0", "{(a,0,1,R,0)}", "Invalid Initial State"},
	    {"(0,1)", "0", "{(0,2,1,R,0)}", "Read Character Error"},
	    {"(0,1)", "0", "{(0,0,1,X,0)}", "Invalid Direction"},
	    {"(0,1)", "0", "{(0,0,1,R,0)", "Unexpected End of Input"}};
	for (String[] input : cases)
	    {
		messages.clear();
		validate(input[0], input[1], input[2]);
		// Each case is labelled with its expected error name, so a failing assertion names the
		// case that broke.
		assertEquals(input[3], 1, messages.size());
		// Every error dialog is expected to contain "raised is: ", the error name and a newline.
		assertTrue(input[3], messages.get(0).contains("raised is: " + input[3] + "\n"));
		assertNull(controller.currentTM);
		assertTrue(runControlsOn(false));
	    }
    }

    @Test
    public void theHeadStopsAtEitherEndOfTheTape() throws Exception
    {
	// At cell 0 the rule writes 1 and moves left; the head stays on cell 0 and the left-end dialog
	// comes next.
	validate("(0,1)", "0", "{(0,0,1,L,0)}");
	gui.stepSpeedB.doClick();
	assertEquals("We ran off the left end of the tape.", messages.get(1));
	assertEquals("1", tape(0, 1));
	assertEquals(asList(0), carets());

	// The head starts on the blank at cell 2048 and moves right on each step. Covering cells 2048
	// to 4095 takes 2048 transitions, and the last one runs off the right end. At index 3 come the
	// earlier validation, left-end and second validation dialogs.
	validate("(0)", "@", "{(0,_,0,R,0)}");
	DialogAnswerer.DIALOGS.file = folder.newFile("right.txt");
	gui.ludicrousSpeedB.doClick();
	assertEquals("We ran off the right end of the tape.", messages.get(3));
	assertTrue(file(DialogAnswerer.DIALOGS.file).contains("Transition Number:2048: (0, _, 0, R, 0)\n\n"));
    }

    @Test
    public void ludicrousSpeedStopsAfterTenThousandTransitions() throws Exception
    {
	// This machine never halts, so the report ends after transition 10000. No halt or crash dialog
	// appears, and messages hold only two entries.
	validate("(0)", "0", "{(0,0,0,R,1),(1,_,_,L,0)}");
	DialogAnswerer.DIALOGS.file = folder.newFile("forever.txt");
	gui.ludicrousSpeedB.doClick();
	String report = file(DialogAnswerer.DIALOGS.file);
	assertTrue(report.contains("Transition Number:10000: (1, _, _, L, 0)\n\n"));
	assertFalse(report.contains("Transition Number:10001"));
	assertEquals(asList("Validation Successful", "Ludicrous Speed Report Complete (LSRC)"), messages);
    }
}
