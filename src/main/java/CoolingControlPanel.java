/*
 * Builds an AWT panel where the user picks one of four temperature cooling schedules from a
 * drop-down list and edits that schedule's parameters on a matching card. Choosing a schedule, or
 * firing an action from one of the parameter fields, packs the schedule code and its current
 * parameter values into a Vector and broadcasts it through the gopher observable. The coolCard
 * field is shared state: the item handler and doInit set it, and the action handler reads it to
 * know which card's fields to export. Observers must be registered with addObserver before any
 * event fires.
 */
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;
import java.util.Vector;

// The cooling control panel for the simulated annealing frame
class CoolingControlPanel extends Panel
                             implements ActionListener,ItemListener {

  /**
   * Schedule codes sent as the first Vector element; LIN is 2 and FRAC is 3 although the list
   * shows fractional before linear, so codes are matched by item string, never by list index.
   */
  static final int LOG = 0, POW = 1, LIN = 2, FRAC = 3;
  static final String 
                      LOGSTR = "Logarithmic Cooling",
                      POWSTR = "Power Cooling",
                      FRACSTR = "Fractional Power Cooling",
                      LINSTR = "Linear Cooling";

  /**
   * Starting values for every parameter field; all are 1.0.
   */
  static final double LOGDEFC = 1.0;
  static final double POWDEFC = 1.0, POWDEFALPHA = 1.0;
  static final double  FRACDEFC = 1.0, FRACDEFALPHA = 1.0, FRACDEFGAMMA = 1.0;
  static final double LINDEFC = 1.0;

  GridBagLayout gbl;
  GridBagConstraints gbc;
  Choice coolChoiceList;
  /**
   * Starts at 0, which is LOG and matches the log card that CardLayout shows first because it is
   * added first.
   */
  int coolCard;              // current cooling schedule card displayed
  CardLayout coolCards;      // to manage cooling schedules
  Panel coolCardPanel;
  Panel logCard, powCard, linCard, fracCard;  // different cooling cards
  // cooling schedule parameters
  ParamInputField logParamC;
  ParamInputField powParamC, powParamAlpha;
  ParamInputField linParamC;
  ParamInputField fracParamC, fracParamAlpha, fracParamGamma;
  /**
   * Observers receive a Vector whose first element is an Integer schedule code, followed by that
   * schedule's parameters as Doubles.
   */
  public MyObservable gopher;   // for notifying of
                                //  cooling parameter changes

  CoolingControlPanel() {
    setBackground( Color.white );
    setForeground( Color.black );
    gbl = new GridBagLayout();
    gbc = new GridBagConstraints();
    setLayout( gbl );  // initialize layout
    // The first row holds only the choice list, spanning the full width and kept at its preferred
    // size.
    gbc.gridx = 0;  gbc.gridy = 0; gbc.weightx = 1.0;  gbc.weighty = 1.0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.fill = GridBagConstraints.NONE;

    coolChoiceList   = new Choice();      // initialize the cooling lists
    gbl.setConstraints( coolChoiceList, gbc );
    add( coolChoiceList );
    coolChoiceList.addItemListener( this );
    // RELATIVE puts the card panel directly below the list, and a REMAINDER height makes it the
    // last row.
    gbc.gridy = GridBagConstraints.RELATIVE; gbc.gridx = 0; 
    gbc.gridheight = GridBagConstraints.REMAINDER;
    coolCards = new CardLayout();
    coolCardPanel = new Panel( coolCards );
    gbl.setConstraints( coolCardPanel, gbc );
    add( coolCardPanel );

    // Start filling the choice list and the cards
    coolChoiceList.add( LOGSTR );
    // Two rows, one for the formula label and one for the single C field.
    logCard = new Panel( new GridLayout( 2, 0 ));
    logCard.add( new Label( "Temperature schedule T_n = C log(n)" ) );
    logParamC = new ParamInputField( "C: ", ParamInputField.POSITIVE, LOGDEFC,
                                          this );
    logCard.add( logParamC );
    coolCardPanel.add( LOGSTR, logCard );

    coolChoiceList.add( POWSTR );
    // Four rows for three components, leaving the last row empty.
    powCard = new Panel( new GridLayout( 4, 0 ) );
    powCard.add( new Label( "Temperature schedule T_n = C alpha^n" ));
    powParamC = new ParamInputField( "C: ", ParamInputField.POSITIVE,
                       POWDEFC, this );
    powParamAlpha = new ParamInputField( "alpha: ", ParamInputField.POSITIVE,
                       POWDEFALPHA, this );
    powCard.add( powParamC );
    powCard.add( powParamAlpha );
    coolCardPanel.add( POWSTR, powCard );

    coolChoiceList.add( FRACSTR );
    fracCard = new Panel( new GridLayout( 4, 0 ) );
    fracCard.add( new Label( 
             "Temperature schedule T_n = C alpha^(n^gamma)" ));
    fracParamC = new ParamInputField( "C: ", ParamInputField.POSITIVE,
                       FRACDEFC, this );
    fracParamAlpha = new ParamInputField( "alpha: ", ParamInputField.POSITIVE,
                       FRACDEFALPHA, this );
    fracParamGamma = new ParamInputField( "gamma: ", ParamInputField.POSITIVE,
                       FRACDEFGAMMA, this );
    fracCard.add( fracParamC );
    fracCard.add( fracParamAlpha );
    fracCard.add( fracParamGamma );
    coolCardPanel.add( FRACSTR, fracCard );

    coolChoiceList.add( LINSTR );
    linCard = new Panel( new GridLayout( 2, 0 ));
    linCard.add( new Label( "Temperature schedule T_n = C * n" ) );
    linParamC = new ParamInputField( "C: ", ParamInputField.POSITIVE, LINDEFC,
                                          this );
    linCard.add( linParamC );
    coolCardPanel.add( LINSTR, linCard );

    // Created last, so addObserver works only after the constructor has finished.
    gopher = new MyObservable();    // end of initialization
  }

  /**
   * Each ParamInputField is given this panel, and this handler exports the values of whichever
   * card coolCard names; for example, power cooling with C=2 and alpha=0.9 sends [1, 2.0, 0.9].
   */
  public void actionPerformed( ActionEvent evt ) {
    // assemble the cooling schedule data to export to the observer
    Vector schemedata = new Vector( 4, 0 );

    // A coolCard value outside the four codes adds nothing, so an empty Vector is still sent.
    switch ( coolCard ) {
      case LOG:
           schemedata.addElement( new Integer(LOG) );
           schemedata.addElement( new Double( logParamC.getValue() ) );
           break;
      case POW:
           schemedata.addElement( new Integer(POW) );
           schemedata.addElement( new Double( powParamC.getValue() ) );
           schemedata.addElement( new Double( powParamAlpha.getValue() ) );
           break;
      case LIN:
           schemedata.addElement( new Integer(LIN) );
           schemedata.addElement( new Double( linParamC.getValue() ) );
           break;
      case FRAC:
           schemedata.addElement( new Integer(FRAC) );
           schemedata.addElement( new Double( fracParamC.getValue() ) );
           schemedata.addElement( new Double( fracParamAlpha.getValue() ) );
           schemedata.addElement( new Double( fracParamGamma.getValue() ) );
           break;
    }

    // pass on the data to the observers
    gopher.forceChanged();
    gopher.notifyObservers( schemedata );
  }

  public void addObserver( Observer anObserver ) {
    gopher.addObserver( anObserver );
  }

  /**
   * Resets the selection to logarithmic cooling and notifies observers without a Vector argument.
   */
  public void doInit(){ //initialize parts of the panel to known state
    //select logarithmic cooling
    coolCard = LOG;
    coolChoiceList.select( LOGSTR );

    gopher.forceChanged();
    gopher.notifyObservers();
  }

  /**
   * Identifies the chosen schedule by its item string, shows the matching card, updates coolCard,
   * and exports the same Vector layout as actionPerformed.
   */
  public void itemStateChanged( ItemEvent evt ) {
    // assemble the cooling schedule data to export to the observer
    String s = evt.getItem().toString();
    // A capacity of 4 covers the largest case, the fractional schedule with a code and three
    // parameters, so the Vector never grows.
    Vector schemedata = new Vector( 4, 0 );

    if ( LOGSTR.equals( s ) ) {
      schemedata.addElement( new Integer(LOG) );
      schemedata.addElement( new Double( logParamC.getValue() ) );
      coolCards.show( coolCardPanel, LOGSTR );
      coolCard = LOG;
    }
    else if ( POWSTR.equals( s ) ) {
      schemedata.addElement( new Integer(POW) );
      schemedata.addElement( new Double( powParamC.getValue() ) );
      schemedata.addElement( new Double( powParamAlpha.getValue() ) );
      coolCards.show( coolCardPanel, POWSTR );
      coolCard = POW;
    }
    else if ( FRACSTR.equals( s ) ) {
      schemedata.addElement( new Integer(FRAC) );
      schemedata.addElement( new Double( fracParamC.getValue() ) );
      schemedata.addElement( new Double( fracParamAlpha.getValue() ) );
      schemedata.addElement( new Double( fracParamGamma.getValue() ) );
      coolCards.show( coolCardPanel, FRACSTR );
      coolCard = FRAC;
    }
    else if ( LINSTR.equals( s ) ) {
      schemedata.addElement( new Integer(LIN) );
      schemedata.addElement( new Double( linParamC.getValue() ) );
      coolCards.show( coolCardPanel, LINSTR );
      coolCard = LIN;
    }

    // pass on the data to the observers
    gopher.forceChanged();
    gopher.notifyObservers( schemedata );
  }
}
