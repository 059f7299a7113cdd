/*
 * Applet that shows one button, which opens a separate ClassMHFrame window, and that passes its
 * own start, stop and destroy calls on to that frame.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class ClassMHApplet extends Applet 
    implements ActionListener{

    ClassMHFrame frame = null;
    Button startButton = null;

    /**
     * The first press builds, shows and starts the frame. Later presses only call start again, and
     * only when the frame is hidden.
     */
    public void actionPerformed(ActionEvent e) {
	if (frame != null) { // closed by the user: show it again
	    if (!frame.isVisible()) start();
	    return;
	}
	frame = new ClassMHFrame();
	frame.setSize(600,450);
	frame.setVisible(true);
	frame.init();
	frame.start();
    }

    public void init(){
	setBackground(Color.white);
	startButton = 
	    new Button("Start Metropolis-Hastings applet");
	startButton.addActionListener(this);
	add(startButton);
    }

    public void start(){
	if (frame != null) {
	    frame.setVisible(true);
	    frame.start();
	}
    }

    public void stop(){
	if (frame != null){
	    frame.stop();
	    frame.setVisible(false);
	}
    }

    public void destroy(){
	if (frame != null) frame.dispose();
    }

}//ClassMHApplet
