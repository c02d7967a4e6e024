import java.awt.FileDialog;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: answers the modal dialogs that the program opens, from a thread of its own. A
 * message dialog's text is kept and the dialog closed; a file dialog is given the file set here.
 */
class DialogAnswerer extends Thread
{
    /**
     * One shared instance, started when the class loads, answers dialogs for every test in the
     * run.
     */
    static final DialogAnswerer DIALOGS = new DialogAnswerer();

    /**
     * Written by this thread and read by the test thread, so it needs a thread-safe list.
     */
    final List<String> messages = new CopyOnWriteArrayList<String>();
    volatile File file;

    private DialogAnswerer()
    {
	// Daemon, so the endless loop below never keeps the test JVM alive; it has to be set before
	// start().
	setDaemon(true);
	start();
    }

    public void run()
    {
	while (true)
	    {
		for (Window window : Window.getWindows())
		    if (window.isShowing() && (window instanceof FileDialog || window instanceof JDialog))
			answer(window);
		pause(20);
	    }
    }

    private void answer(Window window)
    {
	// Lets the dialog finish opening before it is closed.
	pause(100);
	// A file dialog needs file set before it opens, or file.getParent() throws here.
	if (window instanceof FileDialog)
	    {
		((FileDialog) window).setDirectory(file.getParent());
		((FileDialog) window).setFile(file.getName());
	    }
	else
	    messages.add(String.valueOf(((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage()));
	// Hiding a modal dialog returns control to the code that opened it.
	window.setVisible(false);
    }

    /** Waits up to ten seconds for the condition to hold. */
    static void waitFor(BooleanSupplier condition)
    {
	long end = System.currentTimeMillis() + 10000;
	while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
	    pause(20);
	// Checks once more so that timing out fails the test.
	assertTrue(condition.getAsBoolean());
    }

    static void pause(long millis)
    {
	try
	    {
		Thread.sleep(millis);
	    }
	catch (InterruptedException e)
	    {
	    }
    }
}
