/*
 * Puts a single button in the applet. The first click builds a SimAFrame, shows it, and calls init
 * before start, because the frame starts its sampling thread only once a target pdf is set. Later
 * clicks reuse that frame, while the applet's stop, start and destroy hide, reshow or dispose it.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class SimAnnApplet
	extends Applet
	implements ActionListener
{
	SimAFrame f;
	Button b = null;

	public void init()
	{
		setBackground(Color.white);

		b = new Button("Start simulated annealing applet");
		b.addActionListener(this);
		add(b);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (f != null) { // closed by the user: show it again
			// A hidden frame had its thread cleared by stop, so start makes a new one.
			if (!f.isVisible()) start();
			return;
		}

		f = new SimAFrame();
		f.setSize(600, 450);
		f.setVisible(true);
		f.init();
		f.start();
	}

	public void start()
	{
		if (f != null) {
			f.setVisible(true);
			f.start();
		}
	}

	public void stop()
	{
		if (f != null) {
			f.stop();
			f.setVisible(false);
		}
	}

	public void destroy()
	{
		if (f != null) f.dispose();
	}
}
