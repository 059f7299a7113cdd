/*
 * Builds a panel where a Choice menu picks one of ten sampling algorithms. A CardLayout shows the
 * chosen algorithm's parameter fields or, for the user-defined independence sampler, a density
 * drawing panel with four buttons. Selecting a menu item or firing an action packs the algorithm
 * code and the current parameter values into a Vector and sends it to observers through gopher.
 * algoCard records which card is shown, so that actions, which carry no algorithm of their own,
 * know which fields to read. doInit sends the start-up notification, so observers should be added
 * before it runs.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.CardLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;
import java.util.Vector;

class AlgoControlPanel extends Panel 
    implements ActionListener, ItemListener {
    
    /**
     * Every parameter Vector begins with one of these codes. The codes do not follow the menu
     * order set in the constructor, so consumers must match on the code and not on a menu index.
     */
    final static int RWM = 0;  // Algorithm codes sent to observers
    final static int LAN = 1;
    final static int LFM = 6;
    final static int TRW = 8;
    final static int UI = 2;
    final static int UUI = 7;
    final static int GOR = 3;
    final static int GAR = 4;
    final static int HYB = 5;
    final static int URWM = 9;
    
    /**
     * Each string is used as a Choice item, as a CardLayout card name and as the key compared in
     * itemStateChanged, so one constant ties all three together.
     */
    final static String RWMSTR = "Gaussian Random Walk Metropolis";
    final static String URWMSTR = "Uniform Random Walk Metropolis";
    final static String LANSTR = "Langevin";
    final static String LFMSTR = "Levy Flight Metropolis";
    final static String TRWSTR = "Student t Random Walk";
    final static String UISTR = "U[0,1]-Independence Sampler";
    final static String UUISTR = "General Independence Sampler";
    final static String GORSTR = "Gareth's mode hopper";
    final static String GARSTR = "Gaussian Autoregressive(1)";
    final static String HAMSTR = "Hybrid Monte Carlo";
    /**
     * Starting values handed to each ParamInputField when the cards are built.
     */
    final static double RWMDEFSIGMA = 0.1;
    final static double URWMDEFWIDTHON2 = 0.1;
    final static double LANDEFSIGMA = 0.1;
    final static double LFMDEFSIGMA = 0.1;
    final static double LFMDEFALPHA = 2.0;
    final static double TRWDEFSIGMA = 0.1;
    final static double TRWDEFNU = 1;
    final static double GORDEFSIGMA = 0.1;
    final static double GARDEFA = 0.5;
    final static double GARDEFB = 0.5;
    final static double GARDEFSIGMA = 0.1;
    final static double HAMDEFALPHA = 0.5;
    final static double HAMDEFEPS = 0.1;
    final static double HAMDEFL = 1.0;

    Choice algoChoiceList;
    /**
     * Code of the card on show. doInit and itemStateChanged set it, and the switch in
     * actionPerformed reads it.
     */
    int algoCard;
    CardLayout algoCards;
    Panel algoCardPanel;

    Panel rwmCard;
    Panel urwmCard;
    Panel lanCard;
    Panel lfmCard;
    Panel trwCard;
    Panel uiCard;
    Panel uuiCard;
    Panel gorCard;
    Panel garCard;
    Panel hamCard;

    /**
     * Each field is built with a label, a REAL or POSITIVE kind, one of the defaults above and
     * this panel as its last argument.
     */
    ParamInputField rwmParamSigma;
    ParamInputField urwmParamWidthOn2;
    ParamInputField lanParamSigma;
    ParamInputField gorParamSigma;
    ParamInputField lfmParamSigma;
    ParamInputField lfmParamAlpha;
    ParamInputField trwParamSigma;
    ParamInputField trwParamNu;
    ParamInputField garParamA;
    ParamInputField garParamB;
    ParamInputField garParamSigma;
    ParamInputField hamParamAlpha;
    ParamInputField hamParamEps;
    ParamInputField hamParamL;
    
    PdfDisplayPanel uuiPdfDisplayPanel; // for user specified proposal density
    Button uuiButtonDraw, uuiButtonAccept, uuiButtonLoad, uuiButtonSave;
    /**
     * Holds the density captured by the last Accept press and stays null until then.
     */
    Pdf uuiPdf = null;
    
    public MyObservable gopher; // To dispatch algo changes

    /**
     * The order of the algoChoiceList.add calls fixes the menu order. Each card is registered
     * under the same string as its menu item, so CardLayout.show can find it by label.
     */
    AlgoControlPanel(){
	setBackground(Color.white); setForeground(Color.black);
	setLayout(new BorderLayout());
	algoChoiceList = new Choice(); add("North", algoChoiceList);
	algoChoiceList.addItemListener(this);
	algoCards = new CardLayout();
	algoCardPanel = new Panel(algoCards); 
	add("Center", algoCardPanel);

	algoChoiceList.add(RWMSTR);
	// One grid row holds the label and one holds each field, so cards with two or three parameters
	// use 3 or 4 rows.
	rwmCard = new Panel(new GridLayout(2,0));
	rwmCard.add(
	  new Label("Random Walk Metropolis with Gaussian proposals"));
	rwmParamSigma = new ParamInputField("Sigma: ", 
	                       ParamInputField.REAL, RWMDEFSIGMA, this);
	rwmCard.add(rwmParamSigma);
	algoCardPanel.add(RWMSTR, rwmCard);

	algoChoiceList.add(URWMSTR);
	urwmCard = new Panel(new GridLayout(2,0));
	urwmCard.add(
	  new Label("Random Walk Metropolis with uniform proposals"));
	urwmParamWidthOn2 = new ParamInputField("Max jump size (= total width/2): ", 
	                       ParamInputField.REAL, URWMDEFWIDTHON2, this);
	urwmCard.add(urwmParamWidthOn2);
	algoCardPanel.add(URWMSTR, urwmCard);

	algoChoiceList.add(LANSTR);
	lanCard = new Panel(new GridLayout(2,0));
	lanCard.add(new Label("Langevin algorithm"));
	lanParamSigma = new ParamInputField("Sigma: ", 
	                       ParamInputField.POSITIVE, LANDEFSIGMA, this);
	lanCard.add(lanParamSigma);
	algoCardPanel.add(LANSTR, lanCard);

	algoChoiceList.add(LFMSTR);
	lfmCard = new Panel(new GridLayout(3,0));
	lfmCard.add(new Label("Levy Flight based Metropolis"));
	lfmParamSigma = new ParamInputField("Sigma: ", 
	                       ParamInputField.POSITIVE, LFMDEFSIGMA, this);
	lfmCard.add(lfmParamSigma);
	lfmParamAlpha = new ParamInputField("Alpha in range (0,2]: ", 
	                       ParamInputField.POSITIVE, LFMDEFALPHA, this);
	lfmCard.add(lfmParamAlpha);
	algoCardPanel.add(LFMSTR, lfmCard);

	algoChoiceList.add(TRWSTR);
	trwCard = new Panel(new GridLayout(3,0));
	trwCard.add(new Label("Student t Random Walk"));
	trwParamSigma = new ParamInputField("Sigma: ", 
	                       ParamInputField.POSITIVE, TRWDEFSIGMA, this);
	trwCard.add(trwParamSigma);
	trwParamNu = new ParamInputField("Nu: ", 
	                       ParamInputField.POSITIVE, TRWDEFNU, this);
	trwCard.add(trwParamNu);
	algoCardPanel.add(TRWSTR, trwCard);
	
	algoChoiceList.add(UISTR);
	// This sampler takes no parameters, so its card holds only a label.
	uiCard = new Panel(new GridLayout(2,0));
	uiCard.add(new Label("Independence sampler with U[0,1] proposal"));
	algoCardPanel.add(UISTR, uiCard);

	algoChoiceList.add(UUISTR);
	// BorderLayout puts the drawing panel in the centre and the buttons below it. An AWT Button's
	// label is its default action command, which actionPerformed compares against.
	uuiCard = new Panel(new BorderLayout());
	uuiCard.add("North", new Label("Independence sampler with user-defined proposal"));
	uuiPdfDisplayPanel = new PdfDisplayPanel();
	uuiCard.add("Center", uuiPdfDisplayPanel);
	uuiButtonDraw = new Button("New"); uuiButtonDraw.addActionListener(this);
	uuiButtonAccept = new Button("Accept");
	uuiButtonAccept.addActionListener(this);
	uuiButtonLoad = new Button("Load");
	uuiButtonLoad.addActionListener(this);
	uuiButtonSave = new Button("Save");
	uuiButtonSave.addActionListener(this);
	Container ac = new Panel();
	ac.add(uuiButtonDraw); ac.add(uuiButtonAccept);
	ac.add(uuiButtonLoad); ac.add(uuiButtonSave);
	uuiCard.add("South", ac);
	algoCardPanel.add(UUISTR, uuiCard);

	algoChoiceList.add(GORSTR);
	gorCard = new Panel(new GridLayout(2,0));
	gorCard.add(new Label("Gareth's mode hopping algorithm"));
	gorParamSigma = new ParamInputField("Sigma: ", 
  			       ParamInputField.POSITIVE, GORDEFSIGMA, this);
	gorCard.add(gorParamSigma);
	algoCardPanel.add(GORSTR, gorCard);

	algoChoiceList.add(GARSTR);
	garCard = new Panel(new GridLayout(4,0));
	garCard.add(
	  new Label("Proposals given by Y = a + b(X - a) + sigma * Z"));
	garParamA = new ParamInputField("a: ", 
	                       ParamInputField.REAL, GARDEFA, this);
	garParamB = new ParamInputField("b: ", 
	                       ParamInputField.REAL, GARDEFB, this);
	garParamSigma = new ParamInputField("Sigma: ", 
		               ParamInputField.REAL, GARDEFSIGMA, this);
	garCard.add(garParamA); garCard.add(garParamB);
	garCard.add(garParamSigma);
	algoCardPanel.add(GARSTR, garCard);

	algoChoiceList.add(HAMSTR);
	hamCard = new Panel(new GridLayout(4,0));
	hamCard.add(
	  new Label("Radford Neal's Hybrid Monte Carlo"));
	hamParamAlpha = new ParamInputField("alpha: ", 
	                  ParamInputField.REAL, HAMDEFALPHA, this);
	hamParamEps = new ParamInputField("epsilon: ", 
	                  ParamInputField.REAL, HAMDEFEPS, this);
	hamParamL = new ParamInputField("Leaps: ", 
	                  ParamInputField.POSITIVE, HAMDEFL, this);
	hamCard.add(hamParamAlpha); hamCard.add(hamParamEps);
	hamCard.add(hamParamL);
	algoCardPanel.add(HAMSTR, hamCard);

	gopher = new MyObservable();
    }//constructor

    /**
     * The Vector always starts with the code held in algoCard, followed by that algorithm's
     * current values in a fixed order. The event source never chooses the algorithm; only the
     * button command matters, and only for the user-defined sampler.
     */
    public void actionPerformed(ActionEvent e) {
	Vector params = new Vector(4,0);
	switch(algoCard){
	case RWM:
	    params.addElement(new Integer(RWM));
	    params.addElement(new Double(rwmParamSigma.getValue()));
	    break;
	case URWM:
	    params.addElement(new Integer(URWM));
	    params.addElement(new Double(urwmParamWidthOn2.getValue()));
	    break;
	case LAN:
	    params.addElement(new Integer(LAN));
	    params.addElement(new Double(lanParamSigma.getValue()));
	    break;
	case GOR:
	    params.addElement(new Integer(GOR));
	    params.addElement(new Double(gorParamSigma.getValue()));
	    break;
	case LFM:
	    params.addElement(new Integer(LFM));
	    params.addElement(new Double(lfmParamSigma.getValue()));
	    params.addElement(new Double(lfmParamAlpha.getValue()));
	    break;
	case TRW:
	    params.addElement(new Integer(TRW));
	    params.addElement(new Double(trwParamSigma.getValue()));
	    params.addElement(new Double(trwParamNu.getValue()));
	    break;
	case UI:
	    params.addElement(new Integer(UI));
	    break;
	case UUI:
	    params.addElement(new Integer(UUI));
	    // For the user-defined sampler the second element depends on the button. New clears and
	    // shows the drawing board and sends null. Accept sends the captured Pdf. Load and Save
	    // send the command string followed by the display panel. Any other command sends the code
	    // alone.
	    String c = e.getActionCommand();
	    if (c.equals("New")) {
		uuiPdfDisplayPanel.clearDrawingBoard();
		uuiPdfDisplayPanel.showDrawingBoard();
		params.addElement(null);
	    } else if (c.equals("Accept")) {
		uuiPdf = uuiPdfDisplayPanel.getPdf();
		// The drawn density is set back on the panel, the panel switches to its graph view, and
		// uuiPdf keeps the density for later menu switches.
		uuiPdfDisplayPanel.setPdf(uuiPdf);
		uuiPdfDisplayPanel.showGraph();
		params.addElement(uuiPdf);
	    } else if (c.equals("Load")) {
		params.addElement(c);
		params.addElement(uuiPdfDisplayPanel);
	    } else if (c.equals("Save")) {
		params.addElement(c);
		params.addElement(uuiPdfDisplayPanel);
	    }
	    break;		
	case GAR:
	    params.addElement(new Integer(GAR));
	    params.addElement(new Double(garParamA.getValue()));
	    params.addElement(new Double(garParamB.getValue()));
	    params.addElement(new Double(garParamSigma.getValue()));
	    break;
	case HYB:
	    params.addElement(new Integer(HYB));
	    params.addElement(new Double(hamParamAlpha.getValue()));
	    params.addElement(new Double(hamParamEps.getValue()));
	    // The leap count is truncated to an int, so an entry of 2.9 is sent as 2.
	    params.addElement(new Integer((int) hamParamL.getValue()));
	    break;
	}//switch
	// Every branch, including one that adds nothing after the code, ends in a notification.
	gopher.forceChanged();
	gopher.notifyObservers(params);
    }//actionPerformed

    /**
     * Observers added here receive each Vector built in this class and the bare notification from
     * doInit.
     */
    public void addObserver(Observer o){
	gopher.addObserver(o);
    }//addObserver

    /**
     * Choice.select does not raise an item event, so itemStateChanged does not run here. Observers
     * are notified with no argument, so at start-up they get no parameter Vector and must rely on
     * their own defaults.
     */
    public void doInit(){
	algoCard = RWM;
	algoChoiceList.select(RWMSTR);
	gopher.forceChanged();
	gopher.notifyObservers();		
    }//doInit

    /**
     * Compares the chosen label with each algorithm string, shows the matching card and records
     * its code in algoCard. It then sends the same Vector layout that actionPerformed builds for
     * that algorithm. If no label matches, an empty Vector is still sent.
     */
    public void itemStateChanged(ItemEvent e) {
	String s = e.getItem().toString();
	Vector params = new Vector(4,0);
	if (RWMSTR.equals(s)){
	    params.addElement(new Integer(RWM));
	    params.addElement(new Double(rwmParamSigma.getValue()));
	    algoCards.show(algoCardPanel, RWMSTR);
	    algoCard = RWM;
	}//if
	if (URWMSTR.equals(s)){
	    params.addElement(new Integer(URWM));
	    params.addElement(new Double(urwmParamWidthOn2.getValue()));
	    algoCards.show(algoCardPanel, URWMSTR);
	    algoCard = URWM;
	} else if (LANSTR.equals(s)){
	    params.addElement(new Integer(LAN));
	    params.addElement(new Double(lanParamSigma.getValue()));
	    algoCards.show(algoCardPanel, LANSTR);
	    algoCard = LAN;
	} else if (LFMSTR.equals(s)){
	    params.addElement(new Integer(LFM));
	    params.addElement(new Double(lfmParamSigma.getValue()));
	    params.addElement(new Double(lfmParamAlpha.getValue()));
	    algoCards.show(algoCardPanel, LFMSTR);
	    algoCard = LFM;
	} else if (TRWSTR.equals(s)){
	    params.addElement(new Integer(TRW));
	    params.addElement(new Double(trwParamSigma.getValue()));
	    params.addElement(new Double(trwParamNu.getValue()));
	    algoCards.show(algoCardPanel, TRWSTR);
	    algoCard = TRW;
	} else if (UISTR.equals(s)){
	    params.addElement(new Integer(UI));
	    algoCards.show(algoCardPanel, UISTR);
	    algoCard = UI;
	} else if (UUISTR.equals(s)){
	    params.addElement(new Integer(UUI));
	    params.addElement(uuiPdf); // may be null
	    algoCards.show(algoCardPanel, UUISTR);
	    algoCard = UUI;
	} else if (GORSTR.equals(s)){
	    params.addElement(new Integer(GOR));
	    params.addElement(new Double(gorParamSigma.getValue()));
	    algoCards.show(algoCardPanel, GORSTR);
	    algoCard = GOR;
	} else if (GARSTR.equals(s)){
	    params.addElement(new Integer(GAR));
	    params.addElement(new Double(garParamA.getValue()));
	    params.addElement(new Double(garParamB.getValue()));
	    params.addElement(new Double(garParamSigma.getValue()));
	    algoCards.show(algoCardPanel, GARSTR);
	    algoCard = GAR;
	} else if (HAMSTR.equals(s)){
	    params.addElement(new Integer(HYB));
	    params.addElement(new Double(hamParamAlpha.getValue()));
	    params.addElement(new Double(hamParamEps.getValue()));
	    // Truncated to an int, as in actionPerformed.
	    params.addElement(new Integer((int) hamParamL.getValue()));
	    algoCards.show(algoCardPanel, HAMSTR);
	    algoCard = HYB;
	}
	gopher.forceChanged();
	gopher.notifyObservers(params);
    }//itemStateChanged

}//AlgoControlPanel
