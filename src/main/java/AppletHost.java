// A stand-in for a browser's applet host: it shows one applet in a window, as a web page would.
import java.applet.Applet;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/*
 * Usage: java -cp target/classes AppletHost ClassMHApplet
 * Iconifying the window stops the applet, restoring it starts it again,
 * closing it stops and destroys the applet and exits.
 */
public class AppletHost
	extends Frame
	implements WindowListener
{
	Applet applet;

	AppletHost(Applet a)
	{
		super(a.getClass().getName());
		applet = a;
		add(applet);
		addWindowListener(this);
		setSize(300, 100);
		// init runs before the window is shown and start only after it, so the applet is set up
		// before its first paint. Closing calls stop before destroy, in the same order.
		applet.init();
		setVisible(true);
		applet.start();
	}

	public static void main(String[] args) throws Exception
	{
		// args[0] must name an Applet subclass with a no-argument constructor. With no argument
		// this throws ArrayIndexOutOfBoundsException; a non-Applet class gives ClassCastException.
		new AppletHost((Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance());
	}

	public void windowClosing(WindowEvent e)
	{
		applet.stop();
		applet.destroy();
		// Exiting ends the JVM, including any thread the applet still runs.
		System.exit(0);
	}

	public void windowIconified(WindowEvent e) { applet.stop(); }

	public void windowDeiconified(WindowEvent e) { applet.start(); }

	public void windowOpened(WindowEvent e) { }

	public void windowClosed(WindowEvent e) { }

	public void windowActivated(WindowEvent e) { }

	public void windowDeactivated(WindowEvent e) { }
}
