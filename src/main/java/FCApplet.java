import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Interface class for the applet. Everything hinges on the frame.
 **/

public class FCApplet extends Applet
                      implements ActionListener {

  FCFrame f = null;
  Button startButton = null;

  /**
   * The first press creates the frame; later presses only bring it back if it is hidden.
   */
  public void actionPerformed( ActionEvent evt ) {
    if ( f != null ) {   // only one frame at a time
      if ( !f.isVisible() )
        start();         // closed by the user: show it again
      return;
    }
    f = new FCFrame();
    f.setSize( 600, 450 );
    f.setVisible( true );
    f.init();
    f.start();
  }

  public void init() {
    setBackground( Color.white );
    startButton = new Button( "Start field coupler applet" );
    startButton.addActionListener( this );
    add( startButton );
  }

  public void start() {
    if ( f != null ) {
      f.setVisible( true );
      f.start();
    }
  }

  /**
   * The frame is stopped and hidden, and start shows it again.
   */
  public void stop() {
    if ( f != null ) {
      f.stop();
      f.setVisible( false );
    }
  }

  /**
   * Releases the frame's window resources.
   */
  public void destroy() {
    if ( f != null )
      f.dispose();
  }
}
