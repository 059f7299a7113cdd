/*
 * Builds the frame's coupler control strip: a reset button, delay and bin-count inputs, and radio
 * groups for histogram type and view mode. It forwards every user action to its observers through
 * gopher. Reset sends its label, parameter fields send the whole ActionEvent, and any checkbox
 * change sends the selected labels of both groups.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;

class FieldCouplerControlPanel extends Panel  
    implements ActionListener, ItemListener {
    
    /**
     * Defaults mirror the values FCFrame.init() sets: histogram every 5 steps, 100 ms delay, 8
     * bins.
     */
    static final double DEFHISTDELAY = 5;
    static final double DEFITDELAY = 100;
    static final double DEFNUMBINS = 8;
    
    static final String RESETSTR = "reset";

    /**
     * These labels are also the messages sent to observers, so FCFrame compares against these same
     * constants.
     */
    static final String CB1STR = "Normal histogram"; // normal histogram
    static final String CB2STR = "Without diagonal"; // triangle from upper left corner
    static final String CB3STR = "Superimposed diagonal"; // triangle superimposed to normal histo.

    static final String CCB1STR = "view CFTP + MH";
    static final String CCB2STR = "view result + MH";
    static final String CCB3STR = "MH without coupling";
    static final String CCB4STR = "None";

    /**
     * Used as each ParamInputField's name; FCFrame tells the fields apart by the action command,
     * which it compares with these.
     */
    static final String ITDELAY = "delay";
    static final String ITBTHIST = "histogram delay";
    static final String NUMBINS = "bins";
    
    /**
     * Public so FCFrame can identify this panel's notifications by comparing the Observable it
     * receives with gopher.
     */
    public MyObservable gopher;
    
    Button resetButton;
    ParamInputField delayParam, histDelayParam;
    ParamInputField numbinsParam;
    CheckboxGroup cbg, ccbg;
    Checkbox cb1, cb2, cb3, ccb1, ccb2, ccb3, ccb4;

    FieldCouplerControlPanel () {
	        
	setBackground(Color.white);
	setForeground(Color.black);

	setLayout(new FlowLayout());
	
	resetButton = new Button(RESETSTR);
	resetButton.addActionListener(this);
	add(resetButton);

	// histogram type checkboxes are created but not shown
	cbg = new CheckboxGroup();
	cb1 = new Checkbox(CB1STR, cbg, false);
	cb1.addItemListener(this);
	
	cb2 = new Checkbox(CB2STR, cbg, false);
	cb2.addItemListener(this);

	// cb3 starts selected, so cbg always has a selected checkbox when itemStateChanged reads it.
	cb3 = new Checkbox(CB3STR, cbg, true);
	cb3.addItemListener(this);

	histDelayParam = new ParamInputField
	    (ITBTHIST, ParamInputField.POSITIVE, DEFHISTDELAY, this);

	delayParam = new ParamInputField
	    (ITDELAY, ParamInputField.POSITIVE, DEFITDELAY, this);
	add(delayParam);

	numbinsParam = new ParamInputField
	    (NUMBINS, ParamInputField.POSITIVE, DEFNUMBINS, this);
	add(numbinsParam);

	ccbg = new CheckboxGroup();
	ccb1 = new Checkbox(CCB1STR, ccbg, true);
	ccb1.addItemListener(this);
	add(ccb1);
	
	ccb2 = new Checkbox(CCB2STR, ccbg, false);
	ccb2.addItemListener(this);
	add(ccb2);
	
	ccb3 = new Checkbox(CCB3STR, ccbg, false);
	ccb3.addItemListener(this);
	add(ccb3);

	ccb4 = new Checkbox(CCB4STR, ccbg, false);
	ccb4.addItemListener(this);

	gopher = new MyObservable(); 
    }
    
    /**
     * java.util.Observable delivers notifyObservers only when its changed flag is set, so
     * forceChanged is called before each notification.
     */
    public void actionPerformed(ActionEvent evt) {
	String cmd = evt.getActionCommand();
	if (cmd.equals(RESETSTR)) {
	    gopher.forceChanged();
	    gopher.notifyObservers(cmd);
	} else {
	    gopher.forceChanged();
	    gopher.notifyObservers(evt);
	}
    }

    public void addObserver(Observer o) {
	gopher.addObserver(o); 
    }

    /**
     * Both groups' current labels are sent on any change, one notification each, so the observer
     * re-applies both histogram type and view mode whichever checkbox moved.
     */
    public void itemStateChanged(ItemEvent e) {
	gopher.forceChanged();
	gopher.notifyObservers(cbg.getSelectedCheckbox().getLabel());
	gopher.forceChanged();
	gopher.notifyObservers(ccbg.getSelectedCheckbox().getLabel());
    }
    
} // FieldCouplerControlPanel
