import java.awt.Button;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Observer;
import java.util.Vector;

// The diagnostics control panel for the Metropolis-Hastings and simulated annealing frames
class DiagControlPanel extends Panel
                       implements ActionListener {

  /**
   * actionPerformed tells the fields apart by comparing the action command with these labels.
   */
  static final String RESETSTR = "Reset hist.";
  static final String NHISTSTR = "Bins";
  static final String ITDELAYSTR = "Delay";
  static final String ACFSTR = "ACF length";
  static final double DEFNHIST = 50.0;
  static final double DEFITDELAY = 10.0;
  static final double DEFACFLAG = 50.0;

  public MyObservable gopher;   // notifies observers of parameter changes
  Button resetButton;
  ParamInputField delayParam;
  ParamInputField acfParam;
  ParamInputField histParam;

  DiagControlPanel( ) {
    setBackground( Color.white );
    setForeground( Color.black );
    // The grid fills in row order: reset and delay, then bins and ACF length.
    setLayout( new GridLayout( 2, 2 ) );

    resetButton   = new Button( RESETSTR );
    resetButton.addActionListener( this );
    Container q;
    q = new Panel();    // wrap the button in its own panel
    q.add( resetButton );
    add( q );
    delayParam = new ParamInputField( ITDELAYSTR, ParamInputField.POSITIVE
                       , DEFITDELAY, // iter. delay
                          this );
    add( delayParam );

    // histparam
    histParam = new ParamInputField( NHISTSTR, ParamInputField.POSITIVE
                       , DEFNHIST, // n. of histogram bins
                          this );
    add( histParam );

    // ACF length argument
    acfParam = new ParamInputField( ACFSTR, ParamInputField.POSITIVE
                       , DEFACFLAG, // acf length
                          this );
    add( acfParam );

    // end of initialization
    gopher = new MyObservable();
  }

  /**
   * Sends [command, value]: a Long for the delay and an Integer for the others. A delay of 10.4 is
   * sent as 10. Any other command, including the reset button's, is sent with the ACF length.
   */
  public void actionPerformed( ActionEvent evt ) {
    // assemble the command and its value to export to the observer
    String cmd = evt.getActionCommand();
    Vector cvec = new Vector( 2, 0 );
    cvec.addElement( cmd );
    
    if ( cmd.equals( ITDELAYSTR ) ) {
      long val = Math.round( delayParam.getValue() ) ;
      cvec.addElement( new Long( val ) );
    }
    else if ( cmd.equals( NHISTSTR ) ) { 
      int val = (int) Math.round( histParam.getValue() );
      cvec.addElement( new Integer( val ) );
    }
    else { 
      int val = (int) Math.round( acfParam.getValue() );
      cvec.addElement( new Integer( val ) );
    }

    // pass on the data to the observers
    gopher.forceChanged();
    gopher.notifyObservers( cvec );
  }

  public void addObserver( Observer anObserver ) {
    gopher.addObserver( anObserver );
  }

}
