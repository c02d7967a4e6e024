/**
 * Starts the program by creating the controller, which builds the window.
 */
class TED{
	public static void main (String [] args)
	{
		new TEDController();
	}
}
