/*
 * Builds an AWT panel of a reset button, three numeric parameter fields, two mutually exclusive
 * checkboxes and one independent checkbox. Each user action is forwarded to registered observers
 * through the single shared gopher object, as a string naming the choice or, for other actions, as
 * the raw event. Observers must be attached through addObserver to receive these messages.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Observer;

/**
 * Implements the behavior of the control panel's
 * components. A control panel should be thought of as providing a user
 * interface to an image rather than getting status information about the image.
 *
 * @see RoadMapFrame
 * @see RoadMapView
 */
class RoadMapControlPanel extends Panel implements ActionListener,ItemListener {
  	static final double DEFHISTDELAY =  5.;
  	static final double DEFITDELAY =  0.;
  	static final double DEFNUMBINS =  50.;
  	static final String RESETSTR =  "Reset hist.";
  	static final String CB1STR =  "view proposal";
  	static final String CB2STR =  "view metropolized";
  	static final String CB3STR =  "no transition graph";
  	static final String ITDELAY =  "delay";
  	static final String ITBTHIST =  "hist. updates";
  	static final String NUMBINS =  "bins";


	public MyObservable gopher;

	// reset the histogram.
  	Button resetButton;
	ParamInputField delayParam;
	ParamInputField histDelayParam;
	ParamInputField numbinsParam;
	CheckboxGroup cbg;
	Checkbox cb1;
	Checkbox cb2;
	Checkbox cb3;

	/**
	* Create a default control panel.
	*/
	RoadMapControlPanel() {
	  	Panel next;
   	  	setBackground(Color.white);
   	  	setForeground(Color.black);
		// Zero columns lets GridLayout size columns from the three rows filled below: the button
		// and fields, the exclusive pair, and cb3.
		setLayout(new GridLayout(3,0));

	   next =  new Panel(new GridLayout(2,2));
		resetButton =  new Button(RESETSTR);
		resetButton.addActionListener(this);
		next.add(resetButton);

		histDelayParam =  new ParamInputField(ITBTHIST,ParamInputField.POSITIVE,DEFHISTDELAY,this);
		next.add(new Panel());
		delayParam =  new ParamInputField(ITDELAY,ParamInputField.POSITIVE,DEFITDELAY,this);
		next.add(delayParam);

		numbinsParam =  new ParamInputField(NUMBINS,ParamInputField.POSITIVE,DEFNUMBINS,this);
		next.add(numbinsParam);
		add(next);

	   next =  new Panel(new GridLayout(2,0));
		cbg =  new CheckboxGroup();
		cb1 =  new Checkbox(CB1STR,cbg,false);
  	  	cb1.addItemListener(this);
		next.add(cb1);
		// cb2 starts selected, so the group always has a selected box when itemStateChanged reads
		// it.
		cb2 =  new Checkbox(CB2STR,cbg,true);
  	  	cb2.addItemListener(this);
		next.add(cb2);
		add(next);

		// A null group makes cb3 a plain on/off checkbox independent of cb1 and cb2.
		cb3 =  new Checkbox(CB3STR,null,false);
  	   	cb3.addItemListener(this);
		add(cb3);

		gopher =  new MyObservable();
	}


   public void itemStateChanged(ItemEvent e) {
	if ((e.getItemSelectable() == cb1) ||
	    (e.getItemSelectable() == cb2)) {
		// forceChanged precedes every notifyObservers call in this class.
		gopher.forceChanged();
	    	gopher.notifyObservers(cbg.getSelectedCheckbox().getLabel());
	}
	else if (e.getItemSelectable() == cb3) {
		gopher.forceChanged();
		// Unchecked means the transition graph should be shown, so the message is "graphon".
		if (cb3.getState() == false) {
			gopher.notifyObservers("graphon");
		}
		else {
			gopher.notifyObservers("graphoff");
		}
	}
   }

	
  	/**
  	* Is called by the reset button when pressed by the user.
  	* @see RoadMapFrame
  	*/
  	public void actionPerformed(ActionEvent e) {
	   	String arg =  e.getActionCommand();
	   	// An AWT button's action command defaults to its label, so the reset button's events match
	   	// RESETSTR.
	   	if (arg.equals(RESETSTR)){
	   	     gopher.forceChanged();
   	     	gopher.notifyObservers(arg);
	   	}
   	   	else {
	   	     gopher.forceChanged();
   	     	// Any other action command is forwarded as the ActionEvent object itself, not as a
   	     	// string.
   	     	gopher.notifyObservers(e);
		}
  	}

   public void addObserver(Observer gofer) {
      	gopher.addObserver(gofer);
   }
}
