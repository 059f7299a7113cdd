/*
 * Builds an AWT window of plot and control panels and runs one Markov chain on a background
 * thread. The control panels report events to update(), which replaces the target pdf, the
 * proposal algorithm and its parameters, or the diagnostic settings. On each step run() reads
 * those same fields under the frame's lock. It builds or respawns the proposal field cx and the
 * acceptance field x (or hx for the Hamiltonian case), advances chain, and feeds the new state to
 * the three plot panels. init() must set a pdf before start(), since start() does nothing while
 * pdf is null.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

class ClassMHFrame extends Frame
	implements Runnable, Observer, WindowListener {
	MyRandom r;
	Pdf pdf;
	int algo;
	RandomField x = null;
	/**
	 * Proposal field reused through respawn while non-null; update() nulls it on every algorithm
	 * change so the casts in run() always match the new algorithm's class.
	 */
	CouplableField cx = null;
	HybridMonteCarloField hx = null;
	/**
	 * hybridChain is the two-value state of the HYB step: index 0 is copied into chain, index 1 is
	 * squared and halved as the energy. pdfMax is the end of the pdf's density range, or 1 when
	 * there is no pdf.
	 */
	double chain, hybridChain[], pdfMax;
	double rwmSigma, // Gaussian random walk sigma
	urwmWidthOn2, // uniform random walk half-width
	lanSigma,
		gorSigma,
		garA, garB, garSigma, lfmSigma, lfmAlpha,
		trwSigma, trwNu,
		hamAlpha, hamEps;
	/**
	 * Integer step count passed with hamAlpha and hamEps to HybridMonteCarloField.
	 */
	int hamL;
	/**
	 * User candidate pdf for the UUI algorithm; while it is null, UUI steps are skipped.
	 */
	Pdf uuiPdf;
	double h, Mag, z, y, yold;
	double oldval, newval, oldtargetval, newtargetval;

	String msg;
	/**
	 * run() loops only while this field still refers to the running thread, so stop() ends
	 * sampling by nulling it.
	 */
	Thread appletThread;
    /**
     * Milliseconds slept before each step, on top of a fixed 10 ms.
     */
    long delay;
	int acfMaxLag;
	int histNBins;
	PdfDisplayPanel pdfDisplayPanel;
	PdfControlPanel pdfControlPanel;
	ChainTimeSeries chainTimeSeries;
	AlgoControlPanel algoControlPanel;
	TargetAverage targetAverage;
	DiagControlPanel histControlPanel;
	ACFPlot acfPlot;
	/**
	 * Set only by main(); windowClosing() exits the JVM only when it is true.
	 */
	static boolean standalone = false;

	/**
	 * Lays out two columns of three rows each and registers as observer of four panels, so their
	 * events reach update().
	 */
	ClassMHFrame() {
		super("Hastings-Metropolis Algorithms");	
		addWindowListener(this);
        setFont(new Font("Dialog", Font.PLAIN, 10));
		setLayout(new GridLayout(0, 2, 0, 0));
		
		Container leftPanel;
		Container rightPanel;
		// The left panel is added first, so the two-column GridLayout puts it in the left column.
		leftPanel = new Panel(new GridLayout(3, 0)); add(leftPanel);
		rightPanel = new Panel(new GridLayout(3, 0)); add(rightPanel);
		
		pdfDisplayPanel = new PdfDisplayPanel();
		Panel titlePlusDisplayPanel = new Panel(new GridLayout(2, 0));
		titlePlusDisplayPanel.add(new TitlePanel("Hastings-Metropolis Algorithms"));
		titlePlusDisplayPanel.add(pdfDisplayPanel);
		leftPanel.add(titlePlusDisplayPanel);
		
		pdfControlPanel = new PdfControlPanel();
		pdfControlPanel.addObserver(this);
		rightPanel.add(pdfControlPanel);
		
		chainTimeSeries = new ChainTimeSeries(50);
		chainTimeSeries.addObserver(this);
		leftPanel.add(chainTimeSeries);
		
		algoControlPanel = new AlgoControlPanel();
		algoControlPanel.addObserver(this);
		rightPanel.add(algoControlPanel);
		
		targetAverage = new TargetAverage();
		leftPanel.add(targetAverage);
		
		histControlPanel = new DiagControlPanel();
		histControlPanel.addObserver(this);
		Panel histPanel = new Panel(new BorderLayout());
		histPanel.add("North", histControlPanel);
		acfPlot = new ACFPlot();
		histPanel.add("Center", acfPlot);
		rightPanel.add(histPanel);
		
		r = new MyRandom();
	}

	public void init() {
		// params
		chain = 0.5;
		// Starting position 0.5 and second component 1 for the HYB state.
		hybridChain = new double[2]; hybridChain[0] = 0.5; hybridChain[1] = 1.;
        delay = 10; acfMaxLag = 50; histNBins = 50;
		// pdfMax starts at 1 here instead of being read from the density range.
		pdf = new Normal(PdfControlPanel.NORMALDEFMU, PdfControlPanel.NORMALDEFSIGMA2); pdfMax = 1.;
		pdfDisplayPanel.setPdf(pdf);
		pdfDisplayPanel.clearDrawingBoard(); pdfDisplayPanel.showGraph();
		// targetAverage must be reset and calibrated before acfPlot.reset, because that call reads
		// its theoretical mean and variance.
		targetAverage.reset(histNBins); targetAverage.calibrate(pdf);
		acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
		algo = AlgoControlPanel.RWM; rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
	}

	// Main method
	public static void main(String[] args) {
		// Set before the frame exists, so closing the window ends the program.
		standalone = true;
		ClassMHFrame frame = new ClassMHFrame();
		frame.setTitle("Classical Metropolis-Hastings algorithms");
		frame.setSize(600, 450);
		frame.setVisible(true);
		// init() comes before start(), because start() returns without a thread while pdf is null.
		frame.init(); frame.start();
	}

	//Run
	public void run() {
		// Lowest priority lets the AWT event thread, which runs update(), take precedence over
		// sampling.
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		Thread thread = Thread.currentThread();

		// Once stop() has set appletThread to null, this test fails and the thread exits after its
		// current step.
		while (thread == appletThread) {
			try {
				// sleep is static and acts on the current thread; with delay 10 each step waits
				// about 20 ms. Interrupts are ignored.
				thread.sleep(delay);
				thread.sleep(10);
			} catch (InterruptedException e) { }

			// Because update() is synchronized on the same frame, a step never sees a half-applied
			// parameter change. A file dialog opened in update() pauses sampling until it closes.
			synchronized (this) { // update() changes the fields between two steps only
			if (pdf != null) {
				switch(algo) {
				case AlgoControlPanel.RWM: // random walk Metropolis and Hastings
					// The first step after an algorithm change builds the field; later steps
					// respawn it with the current parameters.
					if (cx == null) cx = new GaussianRandomWalkField(r, rwmSigma);
					else cx = ((GaussianRandomWalkField) cx).respawn(r, rwmSigma);
					// The current pdf is passed on each respawn, so a new target takes effect at
					// the next step even though a pdf change does not null x.
					if (x == null) x = new SymPropHMField(r, pdf, cx);
					else x = ((SymPropHMField) x).respawn(r, pdf, cx);
					// Returns the next state from the current one; a rejected proposal leaves
					// chain unchanged.
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.LAN: // MALA and Hastings
					if (cx == null) cx = new LangevinField(r, pdf, lanSigma);
					else cx = ((LangevinField) cx).respawn(r, pdf, lanSigma);
					if (x == null) x = new HMField(r, pdf, cx);
					else x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.UI: // IMH
					if (cx == null) cx = new IndependenceField(r);
					else cx = ((IndependenceField) cx).respawn(r);
					if (x == null) x = new HMField(r, pdf, cx);
					else x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.GOR: // Gor algorithm and Hastings
					if (cx == null) cx = new GorField(r, pdf, gorSigma);
					else cx = ((GorField) cx).respawn(r, pdf, gorSigma);
					if (x == null) x = new HMField(r, pdf, cx);
					else x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.GAR: // Gaussian autoregressive proposal
					if (cx == null) cx = new GaussianARField(r, garA, garB, garSigma);
					else cx = ((GaussianARField) cx).respawn(r, garA, garB, garSigma);
					if (x == null) x = new HMField(r, pdf, cx);
					else x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.HYB: // Hamiltonian Monte Carlo
					if (hx == null) hx = new HybridMonteCarloField(r, hamAlpha, hamEps, hamL, pdf);
					else hx = hx.respawn(r, hamAlpha, hamEps, hamL, pdf);
					// hx takes and returns the whole two-value state, not just the position.
					hybridChain = hx.valueAt(hybridChain);
					chain = hybridChain[0];
					// Half the square of the second component, e.g. 1 gives 0.5.
					double energy = hybridChain[1]*hybridChain[1]/2.;
					  // Minus the log of the density relative to pdfMax: a point at pdfMax gives
					  // 0, a point at half of it gives log 2, about 0.693.
					  double potential = -Math.log(pdf.valueAt(chain)/pdfMax);
					chainTimeSeries.setEnergy(energy, potential);
					break;
				case AlgoControlPanel.LFM: // Levy flight random walk
					if (cx == null) cx = new LevyFlightField(r, lfmSigma, lfmAlpha);
					else cx = ((LevyFlightField) cx).respawn(r, lfmSigma, lfmAlpha);
					if (x == null) x = new SymPropHMField(r, pdf, cx);
					else {
						x = ((SymPropHMField) x).respawn(r, pdf, cx);
					}
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.UUI: // User-defined independent candidate
					// continue skips the plot updates too, so nothing is recorded until a
					// candidate pdf arrives.
					if (uuiPdf == null) continue;
					if (cx == null) cx = new IndependenceField(r, uuiPdf);
					else cx = ((IndependenceField) cx).respawn(r, uuiPdf);
					if (x == null) x = new HMField(r, pdf, cx);
					else x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.TRW: // Student random walk Metropolis and Hastings
					// trwNu is truncated, e.g. 3.7 becomes 3.
					if (cx == null) cx = new StudentRandomWalkField(r, trwSigma, (int) trwNu);
					else cx = ((StudentRandomWalkField) cx).respawn(r, trwSigma, (int) trwNu);
					if (x == null) x = new SymPropHMField(r, pdf, cx);
					else x = ((SymPropHMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
					break;
				case AlgoControlPanel.URWM: // uniform random walk Metropolis and Hastings
					// Half-width of the uniform step.
					if (cx == null) cx = new UniformRandomWalkField(r, urwmWidthOn2);
					else cx = ((UniformRandomWalkField) cx).respawn(r, urwmWidthOn2);
					if (x == null) x = new SymPropHMField(r, pdf, cx);
					else x = ((SymPropHMField) x).respawn(r, pdf, cx);
					chain = x.valueAt(chain);
                } // switch

				// Each panel gets the state even when it is unchanged. If algo matches no case,
				// the old value is recorded again.
				chainTimeSeries.addPoint(chain);
				targetAverage.addPoint(chain);
				acfPlot.addPoint(chain);
				chainTimeSeries.repaint();
				targetAverage.repaint();
				acfPlot.repaint();
			} // if (pdf != null)
			} // synchronized

		} // while (thread == appletThread)
	}

	// Start and stop the sampling thread
	public void start() { 
		// Thread.start may run only once per Thread object, so calling start() twice without
		// stop() in between throws IllegalThreadStateException.
		if (pdf == null) return; 
		if (appletThread == null) {
			appletThread = new Thread(this); }
		appletThread.start();
	}
	/**
	 * Only clears the field; the running thread finishes its step and then leaves its loop.
	 */
	public void stop() { appletThread = null; }

//Implement Observer
	// Receive messages from observables
	public synchronized void update(Observable obs, Object obj) {

		// pdf panel events: null clears the pdf, which idles the loop body while the thread keeps
		// sleeping. "New" also clears it until "Accept" reads the drawn pdf from the display
		// panel.
		if (obs == pdfControlPanel.gopher) {
			if (obj == null) {
				pdf = null;
				pdfDisplayPanel.setPdf(pdf);
				pdfDisplayPanel.showGraph();
            } else {
				if (obj instanceof String) {
					if (((String) obj).equals("New")) {
						pdfDisplayPanel.clearDrawingBoard(); pdfDisplayPanel.showDrawingBoard();
						pdf = null; // has lost valid pdf
					} else if (((String) obj).equals("Accept")) {
						pdf = pdfDisplayPanel.getPdf();
						pdfDisplayPanel.setPdf(pdf);
						pdfDisplayPanel.showGraph();
						// Reset before calibrate, and calibrate before the plot reset, as in
						// init().
						targetAverage.reset(histNBins); targetAverage.calibrate(pdf);
						acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
					} else if (((String) obj).equals("Load")) {
						FileDialog fd = new FileDialog(this, "Load a pdf", FileDialog.LOAD);
						fd.setFile("*.pdf");
						fd.setVisible(true);
						// getFile() is null when the dialog is cancelled, and then nothing
						// changes.
						if (fd.getFile() != null) {
							String fileName = fd.getDirectory() + fd.getFile();
							try {
								pdfDisplayPanel.loadPdf(fileName);
								pdf = pdfDisplayPanel.getPdf();
								pdfDisplayPanel.setPdf(pdf);
								targetAverage.reset(histNBins); targetAverage.calibrate(pdf);
								acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
							} catch (IOException e) { pdf = null; }
						}
						fd = null;
					} else if (((String) obj).equals("Save")) {
						FileDialog fd = new FileDialog(this, "Save a pdf", FileDialog.SAVE);
						fd.setFile("noname.pdf");
						fd.setVisible(true);
						if (fd.getFile() != null) {
							String fileName = fd.getDirectory()+fd.getFile();
							try {
								pdfDisplayPanel.savePdf(fileName);
							} catch (IOException e) { }
						}
						fd = null;
                    }
				} else if (obj instanceof Pdf) {
					pdf = (Pdf) obj;
					pdfDisplayPanel.setPdf(pdf);
					pdfDisplayPanel.showGraph();
					targetAverage.reset(histNBins);
					targetAverage.calibrate(pdf);
					acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
                }
				// Used only to normalise the HYB potential.
				if (pdf != null) pdfMax = pdf.getDensityRange().end;
				else pdfMax = 1.;

            } // if obj == null
			pdfDisplayPanel.repaint();
            
        } else if (obs == algoControlPanel.gopher) {
			// Clearing all three forces run() to build fresh objects of the new algorithm's
			// classes instead of casting old ones.
			cx = null; x = null; hx = null;
			if (obj == null) {
				// A null message restores the default random walk; other parameters keep their
				// values.
				algo = AlgoControlPanel.RWM; rwmSigma = AlgoControlPanel.RWMDEFSIGMA; // default sigma
            } else {
				// Element 0 is the Integer algorithm code, and the following elements are that
				// algorithm's parameters in order. These are Doubles except HYB's Integer step
				// count and UUI's pdf, command or panel.
				algo = ((Integer) ((Vector) obj).elementAt(0)).intValue();
				switch(algo) {
				case AlgoControlPanel.RWM:
					rwmSigma = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					break;
				case AlgoControlPanel.LAN:
					lanSigma = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					break;
				case AlgoControlPanel.UI:
					// The UI candidate is built without a pdf, so any user candidate is dropped.
					uuiPdf = null;
					break;
				case AlgoControlPanel.GOR:
					gorSigma = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					break;
				case AlgoControlPanel.GAR:
					garA = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					garB = ((Double) ((Vector) obj).elementAt(2)).doubleValue();
					garSigma = ((Double) ((Vector) obj).elementAt(3)).doubleValue();
					break;
				case AlgoControlPanel.HYB:
					hamAlpha = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					hamEps = ((Double) ((Vector) obj).elementAt(2)).doubleValue();
					hamL = ((Integer) ((Vector) obj).elementAt(3)).intValue();
					break;
				case AlgoControlPanel.LFM:
					lfmSigma = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					lfmAlpha = ((Double) ((Vector) obj).elementAt(2)).doubleValue();
					break;
				case AlgoControlPanel.UUI:
					// null clears the candidate and a Pdf sets it; a String command "Load" or
					// "Save" acts through the panel in element 2.
					Object uuiArg = ((Vector) obj).elementAt(1);
					if (uuiArg == null) {
						uuiPdf = null;
					} else if (uuiArg instanceof Pdf) {
						uuiPdf = (Pdf) uuiArg;
					} else if (uuiArg instanceof String) {
						PdfDisplayPanel uuiPdfDisplayPanel = (PdfDisplayPanel) ((Vector) obj).elementAt(2);
						if (((String) uuiArg).equals("Load")) {
							FileDialog fd = new FileDialog(this, "Load a proposal pdf", FileDialog.LOAD);
							fd.setFile("*.pdf");
							fd.setVisible(true);
							String fileName;
							if (fd.getFile() != null) {
								fileName = fd.getDirectory() + fd.getFile();
								try {
									uuiPdfDisplayPanel.loadPdf(fileName);
									uuiPdf = uuiPdfDisplayPanel.getPdf();
									uuiPdfDisplayPanel.setPdf(uuiPdf);
								} catch (IOException e) { uuiPdf = null; }
							}
							fd = null;
							uuiPdfDisplayPanel.repaint();
	                    } else if (((String) uuiArg).equals("Save")) {
							FileDialog fd = new FileDialog(this, "Save a pdf", FileDialog.SAVE);
							fd.setFile("noname.pdf");
							fd.setVisible(true);
							if (fd.getFile() != null) {
								String fileName = fd.getDirectory()+fd.getFile();
								try {
									uuiPdfDisplayPanel.savePdf(fileName);
								} catch (IOException e) { }
							}
							fd = null;
							uuiPdfDisplayPanel.repaint();
                        }
					}
					break;
				case AlgoControlPanel.TRW:
					trwSigma = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					trwNu = ((Double) ((Vector) obj).elementAt(2)).doubleValue();
					break;
				case AlgoControlPanel.URWM:
					urwmWidthOn2 = ((Double) ((Vector) obj).elementAt(1)).doubleValue();
					break;

				} // case

			} // if obj == null
            
		} else if (obs == histControlPanel.gopher) {
            // Element 0 is the command String, and element 1 carries its value where one is
            // needed.
            String cmd =  (String) ((Vector) obj).elementAt(0);
			if (cmd.equals("Reset hist.")) {
				targetAverage.reset(histNBins);
				// Calibrates with the current pdf, which may be null.
				targetAverage.calibrate(pdf);
				acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
			} else if (cmd.equals("Bins")) {
				// Changing the bin count resets the histogram but keeps the autocorrelation data.
				histNBins = ((Integer) ((Vector) obj).elementAt(1)).intValue();
				targetAverage.reset(histNBins);
				targetAverage.calibrate(pdf);
			} else if (cmd.equals("Delay")) {
				// Takes effect at the thread's next sleep.
				delay = ((Long) ((Vector) obj).elementAt(1)).longValue();
			} else if (cmd.equals("ACF length")) {
				acfMaxLag = ((Integer) ((Vector) obj).elementAt(1)).intValue();
				acfPlot.reset(acfMaxLag, targetAverage.getTheoMean(), targetAverage.getTheoVar());
			}

		} else if (obs == chainTimeSeries.gopher) {
			// The time series sends a Double that becomes the chain state, so the next step starts
			// from it.
			chain = ((Double) obj).doubleValue();

		}
		targetAverage.repaint();
		// Requests a garbage collection after every message.
		System.gc();
	}

//Implement WindowListener
	public void windowActivated(WindowEvent windowevent) { }
	public void windowClosed(WindowEvent windowevent) { }
	/**
	 * Stops sampling and hides the window; the JVM exits only when started through main().
	 */
	public void windowClosing(WindowEvent windowevent) {
		stop();
		setVisible(false);
		if (standalone) System.exit(0);
	}
	public void windowDeactivated(WindowEvent windowevent) { }
	public void windowDeiconified(WindowEvent windowevent) { }
	public void windowIconified(WindowEvent windowevent) { }
	public void windowOpened(WindowEvent windowevent) { }
}
