/*
 * Runs an interactive Monte Carlo demo in a frame: a background thread repeatedly builds a coupled
 * field by stacking randomly respawned couplers backward in time until every bin has collapsed. It
 * then applies the stack forward and uses the result, and the plain proposal field, as proposals
 * for Metropolis-Hastings steps that feed two histograms. The three control panels report user
 * changes through update(), which runs on the frame's monitor. It swaps the target pdf, algorithm,
 * parameters or display options and sets resetFlag so the thread starts over. The run loop works
 * only on that monitor and yields it through wait(delay), so changes land between steps.
 */
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

class FCFrame extends Frame 
    implements Runnable, Observer, WindowListener {

    MyRandom r;
    Pdf pdf;
    /**
     * Algorithm id taken from the AlgoControlPanel constants; written by update() and init(), read
     * by run() and getCurrentField().
     */
    int algo;

    RandomField rx; // field with stationary distribution pdf
    RandomField rx2; // field with stationary distribution pdf
    // needed by HM algorithm
    
    CouplableField x;
    /**
     * Only the RWM, LAN and GOR cases of run() give it a value; it is then reused through respawn
     * on later passes until resetFlag clears it.
     */
    CouplableField gx; // field gx is used when building a CFTP sequence.
    
    CoupledGaussianField cgx;

    /**
     * Entry i is the coupler used i+1 steps back in time; run() rebuilds entries from index 0 up
     * to the depth where collapse is reached, so at most 500 steps back are ever tried.
     */
    CoupledGaussianField[] cgxstack; // a stack of coupled fields.
    
    /// parameters for the fields :
    /// algorithm 0 : rwmSigma
    double rwmSigma;
    /// algorithm 1 : lanSigma
    double lanSigma;
    /// algorithm 3 : gorSigma
    double gorSigma;
    /// algorithm 4 : garA, garB, garSigma
    double garA, garB, garSigma;
    /// algorithm 6 : lfmSigma, lfmAlpha
    double lfmSigma, lfmAlpha;
    /// algorithm 8 : trwSigma, trwNu
    double trwSigma, trwNu;
    /// algorithm 5 : hamAlpha, hamEps, hamL
    double hamAlpha, hamEps;
    int hamL;

    Pdf uuiPdf; // proposal pdf

    double h;
    double Mag;
    double z, y;
    double yold;
    double oldval, newval;
    double oldtargetval, newtargetval;
    String msg;
    /**
     * run() keeps looping only while this still refers to the running thread, so nulling it ends
     * the loop after the current pass.
     */
    Thread appletThread;
    /**
     * Milliseconds, used both for the sleep between passes and for each wait() while drawing.
     */
    long delay;
    int numbins;
    int mynumbins; // number of bins requested by the control panel,
    // copied into numbins by the running thread.

    boolean [] bins; // keeps track of the bins that have been collapsed.

    long histDelay; // how much iteration between two field histogram computations
    /**
     * Counts Metropolis-Hastings steps since the last histogram recomputation; it restarts at 1
     * rather than 0.
     */
    int histcount;

    /**
     * 1, 2 or 3, matching the CB1STR, CB2STR and CB3STR checkbox labels.
     */
    int histType = 3;
    int histGridSize = 50;

    /**
     * 1 to 4, matching the CCB1STR to CCB4STR labels: 1 also animates the backward construction, 1
     * and 2 show the coupled MH field, 3 and 4 show the uncoupled one.
     */
    int demoType = 1;
    /**
     * Set by init() and update(); run() checks it to abandon a pass part-way and clears it at the
     * top of the next pass.
     */
    boolean resetFlag = false;
    /**
     * Keeps run() from clearing the histograms on every pass while an algorithm without a coupled
     * field is selected.
     */
    boolean cleared_histogram = false;

    PdfDisplayPanel pdfDisplayPanel; // displays the pdf proposed by the user.
    PdfControlPanel pdfControlPanel; // which interface to select a pdf
                                     // and input a pdf.

    CoupledFieldGraphPanel coupledFieldGraphPanel;
 // Shows the field the chosen algorithm is working on.
 // It is updated whenever the field changes.

    AlgoControlPanel algoControlPanel; // the one where is chosen the 
    // field generating algorithm.

    FieldHistogram fieldHistogram;
    TimeHistogram timeHistogram;
    FieldCouplerControlPanel fcControlPanel; // delay, bins and view options.
    
    FieldHistogram uncoupledHistogram;

    /**
     * Set only by main(); decides whether closing the window also exits the JVM.
     */
    static boolean standalone = false;
    
    /**
     * Builds a two-column layout of four rows per column: west holds title/pdf display, field
     * graph, coupled histogram and uncoupled histogram, and east holds the pdf, algorithm and
     * coupler controls plus the time histogram.
     */
    FCFrame () 
    {
	super("Field Couplers");
	addWindowListener(this);
	
	setFont(new Font("Dialog", Font.PLAIN, 10));

	setLayout(new GridLayout(0,2,0,0));

	Panel westPanel = new Panel(new GridLayout(4, 0));
	Panel eastPanel = new Panel(new GridLayout(4, 0));
	add(westPanel);
	add(eastPanel);
	
	pdfDisplayPanel = new PdfDisplayPanel();
	Panel titlePlusDisplayPanel = new Panel(new GridLayout(2, 0));
	titlePlusDisplayPanel.add(new TitlePanel("Field Couplers"));
	titlePlusDisplayPanel.add(pdfDisplayPanel);
	westPanel.add(titlePlusDisplayPanel);

	pdfControlPanel = new PdfControlPanel();
	// The frame observes all three control panels; update() tells them apart by comparing the
	// Observable with each panel's gopher.
	pdfControlPanel.addObserver(this);
	eastPanel.add(pdfControlPanel);
	
	coupledFieldGraphPanel = new CoupledFieldGraphPanel();
	westPanel.add(coupledFieldGraphPanel);
	
	algoControlPanel = new AlgoControlPanel();
	algoControlPanel.addObserver(this);
	eastPanel.add(algoControlPanel);

	fieldHistogram = new FieldHistogram(histGridSize, histType);
	fieldHistogram.set_title("coupled + MH");
	westPanel.add(fieldHistogram);

	fcControlPanel = new FieldCouplerControlPanel();
	fcControlPanel.addObserver(this);
	eastPanel.add(fcControlPanel);

	uncoupledHistogram = new FieldHistogram(histGridSize, histType);
	uncoupledHistogram.set_title("uncoupled + MH");
	westPanel.add(uncoupledHistogram);

	timeHistogram = new TimeHistogram(550);
	eastPanel.add(timeHistogram);
	
	// Created last; no field can be built before this, so init() must follow construction.
	r = new MyRandom();
    }
    
    
    /**
     * Builds a fresh field for the current algo and its stored parameters. It returns null when
     * there is no pdf or when algo is anything other than RWM, LAN, UI, GOR or GAR; LAN and GOR
     * also receive the target pdf.
     */
    CouplableField getCurrentField() {
	CouplableField cf;

	if (pdf == null) {
	    cf = null;
	}
	else {
	    switch (algo) {
	      case AlgoControlPanel.RWM :
		cf = new GaussianRandomWalkField(r, rwmSigma);
		break;
	      case AlgoControlPanel.LAN :
		cf = new LangevinField(r, pdf, lanSigma);
		break;
	      case AlgoControlPanel.UI :
		cf = new IndependenceField(r);
		break;
	      case AlgoControlPanel.GOR :
		cf = new GorField(r, pdf, gorSigma);
		break;
	      case AlgoControlPanel.GAR :
		cf = new GaussianARField(r, garA, garB, garSigma);
		break;
	      default : 
		cf = null;
	    }
	}
	return cf;
    }
    
    
    /**
     * Restores defaults matching FieldCouplerControlPanel (delay 100, 8 bins, histogram every 5
     * steps) and a normal target with RWM. It also allocates the coupler stack. It must run before
     * start(), because start() does nothing while pdf is null.
     */
    public void init()
    {
	delay = 100L;
	mynumbins = 8;
	numbins = 8;
	histDelay = 5L;
	histcount = 1;
	resetFlag = true;

	pdf = new Normal(PdfControlPanel.NORMALDEFMU, PdfControlPanel.NORMALDEFSIGMA2);
	pdfControlPanel.doInit();

	algo = AlgoControlPanel.RWM;
	rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
	algoControlPanel.doInit();

	pdfDisplayPanel.clearDrawingBoard();

	fieldHistogram.reset(histGridSize, histType);
	fieldHistogram.repaint();

	uncoupledHistogram.reset(histGridSize, histType);
	uncoupledHistogram.repaint();

	timeHistogram.reset(550);
	timeHistogram.repaint();

	// The array must exist before resetCgxStack fills it; 500 is also the depth limit used in
	// run().
	cgxstack = new CoupledGaussianField[500];
	resetCgxStack(numbins);
	
	cgx = new CoupledGaussianField();
	// Placeholder fields with no pdf; run() nulls them on the first pass because resetFlag is
	// true, and builds real ones later.
	rx = new HMField(r, null, null);
	rx2 = new HMField(r, null, null);
    }

    /**
     * The frame is shown before init() and start(), so the panels exist and are laid out before
     * the sampling thread begins.
     */
    public static void main(String args[]) {
	standalone = true;
	FCFrame frame = new FCFrame();
	frame.setTitle("Field Couplers");
	frame.setSize(600, 450);
	frame.setVisible(true);
	frame.init();
	frame.start();
    }
    
    /**
     * Replaces all 500 slots with empty couplers of numb bins, so run() can call respawn on every
     * slot without a null check.
     */
    void resetCgxStack(int numb) {
	for (int i = 0; i < 500; i++) {
	    cgxstack[i] = new CoupledGaussianField(numb, null, null);
	}
    }
    
    /**
     * Each pass: handle a pending reset, sleep, then under the monitor rebuild the proposal field,
     * search backward for collapse, apply the couplers forward, and take one Metropolis-Hastings
     * step with both the coupled and the uncoupled field.
     */
    public void run() {
	// important if several threads of the same priority 'compete'
	// for the CPU's attention....
	Thread.currentThread().setPriority(Thread.MIN_PRIORITY);

	Thread me = Thread.currentThread();
	while (me == appletThread) {
	
	    if (resetFlag) {
		// Nulling these forces the next pass to build fresh fields instead of respawning ones made
		// for an older pdf or algorithm.
		resetFlag = false;
		cgx = null;
		gx = null;
		rx2 = null;
		rx = null;
	    }

	    try {
		// The extra 10 ms keeps some pause even when the delay is 0.
		Thread.sleep(delay);
		Thread.sleep(10);
	    }
	    catch (InterruptedException e) { }
	    
	    synchronized (this) { // update() changes the fields between two steps only
	    if (pdf != null) {
		// The bin count from the control panel is only adopted here, between passes, so the bins
		// array and the couplers of one pass all share one size.
		if (mynumbins != numbins) {
		    numbins = mynumbins;
		}
		
		// Respawn is used only when gx already exists; update() and the reset block null gx
		// whenever the algorithm changes, so these casts always match the current algo.
		switch (algo) {
		  case AlgoControlPanel.RWM :
		    if (gx == null)
		      gx = new GaussianRandomWalkField(r, rwmSigma);
		    else
		      gx = ((GaussianRandomWalkField)gx).respawn(r, rwmSigma);
		    break;
		  case AlgoControlPanel.LAN :
		    if (gx == null)
		      gx = new LangevinField(r, pdf, lanSigma);
		    else
		      gx = ((LangevinField)gx).respawn(r, pdf, lanSigma);
		    break;
		  case AlgoControlPanel.GOR :
		    if (gx == null)
			gx = new GorField(r, pdf, gorSigma);
		    else
			gx = ((GorField)gx).respawn(r, pdf, gorSigma);
		    break;
		  // Every other algorithm has no coupled field here: the histograms are cleared once and
		  // then left alone until a coupled algorithm runs again.
		  default :
		    gx = null;
		    if (!cleared_histogram) {
			fieldHistogram.reset(histGridSize, histType);
			fieldHistogram.computeHistogram();
			fieldHistogram.repaint();
			cleared_histogram = true;

			uncoupledHistogram.reset(histGridSize, histType);
			uncoupledHistogram.computeHistogram();
			uncoupledHistogram.repaint();
		    }
		}
		
		if (gx != null) {
		    cleared_histogram = false;
		    int count = 0;
		    boolean collapsed = false;
		    // Reallocated each pass, so collapse is judged from scratch at the current bin count.
		    bins = new boolean[numbins];
		    int i;
		    
		    // go back in time until every bin has collapsed
		    for (i = 0; i < 500 && !collapsed && !resetFlag; i++) {
			// Casting gx to GaussianEstimates requires the RWM, LAN and GOR fields to provide that
			// type.
			cgxstack[i] = cgxstack[i].respawn(r, numbins, null, (GaussianEstimates) gx);
			collapsed = true;
			for (int o = 0; o < numbins; o++) {
			    if (! bins[o]) {
				bins[o] = cgxstack[i].hasCollapsed(o);
				collapsed &= bins[o];
			    }
			}
		    }
		    if (! resetFlag) {
			timeHistogram.addTime(i);
			timeHistogram.repaint();
			// The starting coupled field is built from the same proposal field gx, which also
			// serves as its estimates.
			cgx = new CoupledGaussianField(numbins,
						       gx, (GaussianEstimates) gx);
			if (demoType == 1) {
			    // With demoType 1 the graph starts at time -i so the forward replay can be
			    // animated.
			    coupledFieldGraphPanel.reset(cgx, -i);
			    coupledFieldGraphPanel.repaint();
			}
			// If there is no reset condition, will use the
			// stored coupler to perform the sampling operation
			// and update the graph of the field.
			for (int j = i - 1; (j >= 0) && ! resetFlag;
			     j--) {
			    cgx = cgxstack[j].applyTo(cgx);
			    if (demoType == 1) {
				coupledFieldGraphPanel.setField(cgx);
				coupledFieldGraphPanel.repaint();
				// wait() rather than sleep() releases the monitor, so control-panel changes can
				// apply mid-replay and set resetFlag, which stops the loop.
				try { if (delay > 0) wait(delay); } // wait() lets update() in
				catch (InterruptedException e) { }
			    }
			}
			if (! resetFlag) {
			
			// perform Metropolis-Hastings with the coupled
			// and the uncoupled field
			if (cgx != null && gx != null && pdf != null) {
			    // rx samples through the coupled field and rx2 through the plain proposal gx, so
			    // the two histograms compare the same target with and without coupling.
			    if (rx == null) {
				rx = new HMField(r, pdf, cgx);
			    } else {
				rx = ((HMField)rx).respawn(r, pdf, cgx);
			    }
			    if (rx2 == null) {
				rx2 = new HMField(r, pdf, gx);
			    } else {
				rx2 = ((HMField)rx2).respawn(r, pdf, gx);
			    }

			    // Modes 1 and 2 display the coupled sampler; 3 and 4 display the uncoupled one.
			    if (demoType <= 2) {
				coupledFieldGraphPanel.reset(rx, 1);
			    } else {
				coupledFieldGraphPanel.reset(rx2, 1);
			    }
			    
			    coupledFieldGraphPanel.repaint();
 			    try { if (delay > 0) wait(delay); }
			    catch (InterruptedException e) { }
			    fieldHistogram.addField(rx);
			    uncoupledHistogram.addField(rx2);
			    histcount += 1;
			    // With histDelay 5, histcount goes 1 through 6 over five steps, and at 6 both
			    // histograms are recomputed, so this happens every fifth step.
			    if (histcount > histDelay) {
				histcount = 1;
				fieldHistogram.computeHistogram();
				fieldHistogram.repaint();
				uncoupledHistogram.computeHistogram();
				uncoupledHistogram.repaint();
			    }
			}
			}
		    }
		}
	    }
	    } // synchronized
	}
    }
    

    /**
     * No thread is started without a target pdf; the thread is created only if none is stored.
     */
    public void start() {
	if (pdf != null) {
	    if (appletThread == null) {
		appletThread = new Thread(this);
	    
	    }
	    appletThread.start();
	}
    }
    

    /**
     * Only clears the reference; run() notices on its next loop test and returns.
     */
    public void stop() {
        appletThread = null;
    }
	    


    // Observer methods for the restart

    public synchronized void update(Observable o, Object arg) {
	if (o == pdfControlPanel.gopher) {
	    if (arg == null) {              // No pdf
		pdf = null;
		pdfDisplayPanel.setPdf(pdf);
		pdfDisplayPanel.showGraph();
		pdfDisplayPanel.repaint();
	    }
	    else if (arg instanceof String) {  // New, Accept, Load or Save
		// A null pdf makes run() skip all sampling until a pdf is accepted or loaded.
		if (((String)arg).equals("New")) {
		    pdfDisplayPanel.clearDrawingBoard();
		    pdfDisplayPanel.showDrawingBoard();
		    pdf = null;
		}
		else if (((String)arg).equals("Accept")) {
		    // Accept and Load only replace pdf; unlike the Pdf case below they neither reset the
		    // histograms nor set resetFlag.
		    pdf = pdfDisplayPanel.getPdf();
		    pdfDisplayPanel.setPdf(pdf);
		    pdfDisplayPanel.showGraph();
		    pdfDisplayPanel.repaint();
		}
		else if (((String)arg).equals("Load")) {
		    String filename = null;
		    FileDialog fd = 
			new FileDialog(this, 
				       "Load a pdf", FileDialog.LOAD);
		    fd.setFile("*.pdf");
		    fd.setVisible(true);
		    // getFile() is null when the dialog is cancelled; a failed load leaves no pdf, which
		    // pauses sampling.
		    if (fd.getFile() != null) {
			filename = fd.getDirectory() + fd.getFile();
			try {
			    pdfDisplayPanel.loadPdf(filename);
			    pdf = pdfDisplayPanel.getPdf();
			    pdfDisplayPanel.setPdf(pdf);
			}
			catch (IOException e) { pdf = null; }
		    }
		    fd = null;
		}
		else if (((String)arg).equals("Save")) {
		    String filename = null;
		    FileDialog fd = 
			new FileDialog(this, 
				       "Save a pdf", FileDialog.SAVE);
		    fd.setFile("noname.pdf");
		    fd.setVisible(true);
		    if (fd.getFile() != null) {
			filename = fd.getDirectory() + fd.getFile();
			try {
			    pdfDisplayPanel.savePdf(filename);
			}
			catch (IOException e) { }
		    }
		    fd = null;
		}
	    }	
	    else if (arg instanceof Pdf) {  // The accepted and/or loaded pdf
		// A new target clears every histogram and sets resetFlag, so the fields built for the old
		// pdf are dropped on the next pass.
		pdf = (Pdf)arg;
		pdfDisplayPanel.setPdf(pdf);
		pdfDisplayPanel.showGraph();
		pdfDisplayPanel.repaint();
		fieldHistogram.reset(histGridSize, histType);
		fieldHistogram.repaint();

		uncoupledHistogram.reset(histGridSize, histType);
		uncoupledHistogram.repaint();

		timeHistogram.reset(550);
		timeHistogram.repaint();
		
		histcount = 1;
		resetFlag = true;
	    }
	}

	else if (o == algoControlPanel.gopher) {
	    // new algorithm, need to reset things
	    cgx = null;
	    // Clearing the fields here, as well as through resetFlag, keeps run() from casting a field
	    // of the old algorithm to the new algorithm's type.
	    gx = null;
	    resetFlag = true;

	    // A null argument falls back to RWM with its default sigma.
	    if (arg == null) {  
		algo = AlgoControlPanel.RWM;
		rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
	    }
	    else {
		// Element 0 is the Integer algorithm id and later elements are its parameters in order;
		// for GAR, elements 1 to 3 are a, b and sigma.
		algo = ((Integer)
			((Vector)arg).elementAt(0)).intValue();
		switch (algo) {
		case AlgoControlPanel.RWM :
		    rwmSigma = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    break;
		case AlgoControlPanel.LAN :
		    lanSigma = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    break;
		case AlgoControlPanel.UI :
		    // When resetting this algorithm, set uuiPdf to null
		    uuiPdf = null;
		    break;
		case AlgoControlPanel.GOR :
		    gorSigma = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    break;
		case AlgoControlPanel.GAR :
		    garA = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    garB = 
			((Double)
			 ((Vector)arg).elementAt(2)).doubleValue();
		    garSigma = 
			((Double)
			 ((Vector)arg).elementAt(3)).doubleValue();
		    break;
		case AlgoControlPanel.HYB :
		    hamAlpha = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    hamEps = 
			((Double)
			 ((Vector)arg).elementAt(2)).doubleValue();
		    hamL = 
			((Integer)
			 ((Vector)arg).elementAt(3)).intValue();
		    break;
		case AlgoControlPanel.LFM : 
		    lfmSigma = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    lfmAlpha = 
			((Double)
			 ((Vector)arg).elementAt(2)).doubleValue();
		    break;
		case AlgoControlPanel.UUI : 
		    // Element 1 is a proposal pdf, null, or the command "Load" or "Save"; with a command,
		    // element 2 must be the PdfDisplayPanel to load into or save from.
		    Object uuiArg = ((Vector)arg).elementAt(1);
		    if (uuiArg == null) {
			uuiPdf = null;
		    } else if (uuiArg instanceof Pdf) {
			uuiPdf = (Pdf)uuiArg;
		    } else if (uuiArg instanceof String) {
			PdfDisplayPanel uuiPdfDisplayPanel = 
			    (PdfDisplayPanel) ((Vector)arg).elementAt(2);
			if (((String)uuiArg).equals("Load")) {
			    String filename = null;
			    FileDialog fd = 
				new FileDialog(this, 
					       "Load a proposal pdf", 
					       FileDialog.LOAD);
			    fd.setFile("*.pdf");
			    fd.setVisible(true);
			    if (fd.getFile() != null) {
				filename = fd.getDirectory() + fd.getFile();
				try {
				    uuiPdfDisplayPanel.loadPdf(filename);
				    uuiPdf = uuiPdfDisplayPanel.getPdf();
				    uuiPdfDisplayPanel.setPdf(uuiPdf);
				}
				catch (IOException e) { uuiPdf = null; }
			    }
			    fd = null;
			    filename = null;
			    uuiPdfDisplayPanel.repaint();
			} else if (((String)uuiArg).equals("Save")) {
			    String filename = null;
			    FileDialog fd = 
				new FileDialog(this, 
					       "Save a pdf", FileDialog.SAVE);
			    fd.setFile("noname.pdf");
			    fd.setVisible(true);
			    if (fd.getFile() != null) {
				filename = fd.getDirectory() + fd.getFile();
				try {
				    uuiPdfDisplayPanel.savePdf(filename);
				}
				catch (IOException e) { }
			    }
			    fd = null;		    
			    filename = null;
			    uuiPdfDisplayPanel.repaint();
			}
		    }
		    break;
		case AlgoControlPanel.TRW : 
		    trwSigma = 
			((Double)
			 ((Vector)arg).elementAt(1)).doubleValue();
		    trwNu = 
			((Double)
			    ((Vector)arg).elementAt(2)).doubleValue();
		    break;
		default: break;
		}
	    }
	    // Any algorithm change clears both histograms and recomputes them so the empty state is
	    // drawn.
	    fieldHistogram.reset(histGridSize, histType);
	    fieldHistogram.computeHistogram();
	    fieldHistogram.repaint();

	    uncoupledHistogram.reset(histGridSize, histType);
	    uncoupledHistogram.computeHistogram();
	    uncoupledHistogram.repaint();
	}
	
	else if (o == fcControlPanel.gopher) {
	    // reset button
	    if (arg instanceof String) {
		// Reset clears all three histograms and restarts the histogram step count; resetFlag makes
		// the running pass stop and discards its fields.
		if (((String)arg).equals(FieldCouplerControlPanel.RESETSTR)) {
		    fieldHistogram.reset(histGridSize, histType);
		    fieldHistogram.computeHistogram();
		    fieldHistogram.repaint();
		
		    histcount = 1;

		    uncoupledHistogram.reset(histGridSize, histType);
		    uncoupledHistogram.computeHistogram();
		    uncoupledHistogram.repaint();
		
		    timeHistogram.reset(550);
		    timeHistogram.repaint();

		    resetFlag = true;
		}
		else if (((String)arg).equals(FieldCouplerControlPanel.CB1STR))
		    {
			// Only the coupled histogram follows the display type; the uncoupled one keeps its
			// type.
			histType = 1;
			fieldHistogram.setType(histType);
		    }
		else if (((String)arg).equals(FieldCouplerControlPanel.CB2STR))
		    {
			histType = 2;
			fieldHistogram.setType(histType);
		    }
		else if (((String)arg).equals(FieldCouplerControlPanel.CB3STR))
		    {
			histType = 3;
			fieldHistogram.setType(histType);
		    }
		else if (((String)arg).equals(FieldCouplerControlPanel.CCB1STR)) {
		    // Demo type takes effect on the next draw in run() and does not reset sampling.
		    demoType = 1;
		}
		else if (((String)arg).equals(FieldCouplerControlPanel.CCB2STR)) {
		    demoType = 2;
		}
		else if (((String)arg).equals(FieldCouplerControlPanel.CCB3STR)) {
		    demoType = 3;
		}
		else if (((String)arg).equals(FieldCouplerControlPanel.CCB4STR)) {
		    demoType = 4;
		}
	    }
	    else if (arg instanceof ActionEvent) {
		// Any ActionEvent here is assumed to come from a ParamInputField; the action command tells
		// which one.
		double val = ((ParamInputField) (((ActionEvent) arg).getSource())).getValue();
		String cmd = ((ActionEvent) arg).getActionCommand();
		
		if (cmd.equals(FieldCouplerControlPanel.ITDELAY)) {
		    // The histogram interval is not clamped: at 0, histcount (at least 2 after a step)
		    // always exceeds it, so the histograms are recomputed every step.
		    delay = Math.round(val);
		}
		else if (cmd.equals(FieldCouplerControlPanel.ITBTHIST)) {
		    histDelay = Math.round(val);
		}
		else {
		    // The bins field sends any other command; the value is rounded, so 7.6 gives 8 bins,
		    // and it takes effect at the start of the next pass.
		    mynumbins = (int)Math.round(val);
		    resetFlag = true;
		}
	    }
	}
    }
    
    public void windowActivated(WindowEvent e) {}
    public void windowClosed(WindowEvent e) {}
    /**
     * Stops the sampling thread before hiding the frame; the process exits only when started from
     * main().
     */
    public void windowClosing(WindowEvent e)
    {
	stop();
	setVisible(false);
	if (standalone)
	    System.exit(0);
    }
    public void windowDeactivated(WindowEvent e) {}
    public void windowDeiconified(WindowEvent e) {}
    public void windowIconified(WindowEvent e) {}
    public void windowOpened(WindowEvent e) {}	
}
