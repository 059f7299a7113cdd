import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class is just a wrapper for RoadMapFrame.
 * new RoadMapFrame() which has is a set of objects that trace and monitor the Metropolis-Hastings Markov Chain transitions.
 *
 * @see RoadMapFrame
 */

public class RoadMapApplet extends Applet implements ActionListener {
	RoadMapFrame f;
	Button startButton =  null;


  	/**
   	 * The button has been pressed.
  	 */
  	public void actionPerformed(ActionEvent event) {
		// Later presses only reshow a hidden frame; there is never a second frame.
		if (f != null) {
			if (!f.isVisible())
				start(); // closed by the user: show it again
		  	return;
		}

		f =  new RoadMapFrame();
		f.setSize(600,450);
		f.setVisible(true);
		f.init();
		f.start();
	}

   	/**
     	* Sets up the start button; the rest of the
     	* initialization is done by the RoadMapFrame.
     	*
    	* @see RoadMapFrame
   	*/
   	public void init() {
		setBackground(Color.white);
		startButton =  new Button("Start roadmap applet");
                startButton.addActionListener(this);
		add(startButton);
   	}

   	/**
   	 * Starts the RoadMapFrame.
  	 */
   	public void start() {
		// The browser calls start and stop before the button creates the frame, so f may still be
		// null.
		if (f != null) {
   	  	  	f.setVisible(true);
			f.start();
		}
   	}


   	/**
   	 * Stops the RoadMapFrame.
  	 */
   	public void stop() {
		if (f != null) {
   	  	  	f.stop();
   	  		f.setVisible(false);
		}
	}

   	/**
   	 * Disposes of the RoadMapFrame.
  	 */
   	public void destroy() {
		if (f != null)
   	  	  	f.dispose();
	}
}
