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

/*
 * This class actually handles all the control across the different panels.
 */
class SimAFrame
	extends Frame
	implements Runnable, Observer, WindowListener
{
	// A random number stream.
	MyRandom r;
	// The actual target pdf and the hotted version of it.
	Pdf pdf, hotPdf;
	// Selected sampling algorithm and cooling schedule.
	int algo, cooling;

	// Various fields.
	// The Metropolis field, its proposal field, and the hybrid Monte Carlo
	// field, which is a Markov chain on the phase space.
	RandomField x = null;
	/**
	 * Proposal field held by x. run() casts x and cx to the classes of the selected algorithm, so
	 * update() clears them whenever the algorithm changes.
	 */
	CouplableField cx = null;
	HybridMonteCarloField hx = null;

	// Current state of the chain.
	double chain;
	// If the Hamiltonian field is used it's the current
	// configuration of the Markov chain on phase space ('position','momentum').
	double[] hybridChain;
	/**
	 * Largest value of the target density, taken from the end of its density range. The HYB
	 * potential divides by it, and it falls back to 1.0 when there is no target.
	 */
	double pdfMax;
	// Index for cooling.
	int n;
	/**
	 * Cooling schedule parameters: C is used by every schedule, alpha by POW and FRAC, and gamma
	 * by FRAC only. beta is recomputed from them at each step.
	 */
	double C, alpha, beta, gamma;
	// Scale parameter for the Gaussian random walk.
	double rwmSigma;
	// Half the width of the uniform random walk over [-w, +w].
	double urwmWidthOn2;
	// Diffusion coefficient for the Langevin dynamics.
	double lanSigma;
	// Scale parameter for the GorField proposal.
	double gorSigma;
	// Drift and diffusion coefficient for the Gaussian AR proposal.
	double garA, garB, garSigma;
	// Scale and alpha parameter for the Levy flight proposal.
	double lfmSigma, lfmAlpha;
	// Scale and number of degrees of freedom for the Student random walk.
	double trwSigma, trwNu;
	// Parameters of the hybrid Monte Carlo dynamics.
	double hamAlpha, hamEps;
	int hamL;
	// Alternative proposal distribution,
	// used by the independent proposal.
	Pdf uuiPdf;
	double h, Mag, z, y, yold, oldval, newval, oldtargetval, newtargetval;
	String msg;

	// Delay between steps, in milliseconds.
	long delay;
	// ACF's maximal lag.
	int acfMaxLag;
	// Histogram's number of bins.
	int histNBins;

	PdfDisplayPanel pdfDisplayPanel;
	PdfControlPanel pdfControlPanel;
	ChainTimeSeries chainTimeSeries;
	AlgoControlPanel algoControlPanel;
	TargetAverage targetAverage;
	DiagControlPanel histControlPanel;
	CoolingControlPanel coolingControlPanel;
	Font f;
	static boolean standalone = false;

	/**
	 * Builds a two-column layout and registers this frame as observer of every control panel.
	 * Sampling state is set up by init(), not here.
	 */
	SimAFrame()
	{
		super("Simulated Annealing Algorithms");
		addWindowListener(this);

		setFont(new Font("Dialog", Font.PLAIN, 10));
		setLayout(new GridLayout(0, 2, 0, 0));

		Container leftPanel = new Panel(new GridLayout(3, 0));
		Container rightPanel = new Panel(new GridLayout(3, 0));

		pdfDisplayPanel = new PdfDisplayPanel();
		Container titlePlusDisplayPanel = new Panel(new GridLayout(2, 0));
		titlePlusDisplayPanel.add(new TitlePanel("Simulated Annealing Algorithms"));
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
		Container histCoolingPanel = new Panel(new GridLayout(2, 0));
		histCoolingPanel.add(histControlPanel);

		coolingControlPanel = new CoolingControlPanel();
		coolingControlPanel.addObserver(this);
		histCoolingPanel.add(coolingControlPanel);
		rightPanel.add(histCoolingPanel);

		add(leftPanel);
		add(rightPanel);
		r = new MyRandom();
	}

	/**
	 * Must run before start(), because start() launches the sampling thread only once pdf is
	 * non-null.
	 */
	public void init()
	{
		chain = 0.5;

		// Element 0 is the position and element 1 the momentum, as read back by the HYB step.
		hybridChain = new double[2];
		hybridChain[0] = 0.5;
		hybridChain[1] = 1.0;

		delay = 10;
		acfMaxLag = 50;
		histNBins = 50;

		pdf = new Normal(PdfControlPanel.NORMALDEFMU, PdfControlPanel.NORMALDEFSIGMA2);
		pdfMax = 1.0;
		pdfDisplayPanel.setPdf(pdf);
		pdfDisplayPanel.clearDrawingBoard();
		pdfDisplayPanel.showGraph();

		targetAverage.reset(histNBins);
		targetAverage.calibrate(pdf);

		algo = AlgoControlPanel.RWM;
		rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
		cooling = CoolingControlPanel.LOG;
		C = 1.0;
		alpha = 1.0;

		n = 0;
	}

	public static void main(String [] args)
	{
		standalone = true;
		SimAFrame frame = new SimAFrame();
		//Set title
		frame.setTitle("Simulated Annealing Algorithms");
		frame.setSize(600, 450);
		frame.setVisible(true);
		// init() comes after setVisible and before start(), because start() does nothing while pdf
		// is still null.
		frame.init();
		frame.start();
	}

	/**
	 * Sampling loop. It keeps going while this thread is the one held in appletThread, so stop()
	 * ends it after the current step.
	 */
	public void run()
	{
		Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
		Thread thread = Thread.currentThread();
		while (thread == appletThread) {
			try {
				Thread.sleep(delay);
				// The extra fixed sleep keeps steps at least 10 ms apart even with a zero delay.
				Thread.sleep(10);
			}
			catch (InterruptedException e) {} // we don't care if interrupted.

			synchronized (this) { // update() changes the fields between two steps only
			// Without a target, for instance while a new one is being drawn, the step is skipped
			// and n is left unchanged.
			if (pdf == null) continue;

			// n is raised before beta is computed, so the first step uses n = 1. Under LOG with C
			// = 1 that gives beta = 0, and n = 10 gives beta of about 2.30.
			n++;
			switch (cooling) {
				case CoolingControlPanel.LOG: // beta = ln(n) / C
					beta = Math.log(n) / C;
					break;
				case CoolingControlPanel.POW: // beta = alpha^(-n) / C
					beta = Math.pow(alpha, -n) / C;
					break;
				case CoolingControlPanel.LIN: // beta = C * n
					beta = C * n;
					break;
				// Label order does not matter in a switch. An unknown schedule code falls back to
				// the LOG formula.
				default: // beta = ln(n) / C
					beta = Math.log(n) / C;
					break;
				case CoolingControlPanel.FRAC: // beta = alpha^(-n^gamma) / C
					beta = Math.pow(alpha, -Math.pow(n, gamma)) / C;
					break;
			}
			// Rebuilt every step so that the fields handed hotPdf (LAN, GOR, HYB) and the display
			// see the current beta.
			hotPdf = new HotPdf(beta, pdf);

			// Now do our stuff.
			switch (algo) {
				case AlgoControlPanel.RWM: // Gaussian random walk Metropolis.
					// Gaussian random walk generator.
					if (cx == null)
						cx = new GaussianRandomWalkField(r, rwmSigma);
					else
						cx = ((GaussianRandomWalkField) cx).respawn(r, rwmSigma);
					// Symmetric Proposal HotMetropolis field Metropolis.
					if (x == null) {
						x = new SymPropHMField(r, pdf, cx);
					} else
						x = ((SymPropHMField) x).respawn(r, pdf, cx);
					// Respawning each step draws the fresh random values for this step. cx is
					// renewed before x so that x proposes through the current generator.
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.LAN: // Langevin proposal within the MH framework.
					// Langevin generator.
					if (cx == null)
						cx = new LangevinField(r, hotPdf, lanSigma); 
					else
						cx = ((LangevinField) cx).respawn(r, hotPdf, lanSigma);
					// Hot Metropolis field.
					if (x == null)
						x = new HMField(r, pdf, cx);
					else
						x = ((HMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.UI: // Independence chain Metropolis.
					// Independence chain.
					if (cx == null)
						cx = new IndependenceField(r); 
					else
						cx = ((IndependenceField) cx).respawn(r); 
					// Hot Metropolis field.
					if (x == null)
						x = new HMField(r, pdf, cx);
					else
						x = ((HMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.GOR: // GorField proposal within the MH framework.
					// GorField generator.
					if (cx == null)
						cx = new GorField(r, hotPdf, gorSigma); 
					else
						cx = ((GorField) cx).respawn(r, hotPdf, gorSigma); 
					// Hot Metropolis field.
					if (x == null)
						x = new HMField(r, pdf, cx);
					else
						x = ((HMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.GAR:	// Gaussian AutoRegressive field within the MH framework.
					// GAR generator.
					if (cx == null)
						cx = new GaussianARField(r, garA, garB, garSigma);
					else
						cx = ((GaussianARField) cx).respawn(r, garA, garB, garSigma);
					// Hot Metropolis field.
					if (x == null)
						x = new HMField(r, pdf, cx);
					else
						x = ((HMField) x).respawn(r, pdf, cx);
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.HYB: // Hybrid Monte Carlo.
					// Hamiltonian field.
					if (hx == null)
						hx = new HybridMonteCarloField(r, hamAlpha, hamEps, hamL, hotPdf);
					else
						hx = hx.respawn(r, hamAlpha, hamEps, hamL, hotPdf);
					// Unlike the other cases, this step advances position and momentum together
					// and does not go through x or cx.
					hybridChain = hx.valueAt(hybridChain);
					// now push the observables to the timeseries viewer and we're done.
					chain = hybridChain[0];
					// kinetic and potential energies.
					double energy = hybridChain[1]*hybridChain[1] / 2.0;
					// The ratio to pdfMax is at most 1 when pdfMax bounds the density, so the
					// potential is non-negative for beta >= 0. For example, beta = 2 and a ratio
					// of 0.5 give about 1.39.
					double potential = -beta*Math.log( pdf.valueAt(chain) / pdfMax );
					chainTimeSeries.setEnergy(energy, potential);
					break;

				case AlgoControlPanel.LFM: // Levy flight mutation within the Metropolis framework.
					// Levy flight generator.
					if (cx == null)
						cx = new LevyFlightField(r, lfmSigma, lfmAlpha); 
					else
						cx = ((LevyFlightField) cx).respawn(r, lfmSigma, lfmAlpha);
					// Symmetric Proposal HotMetropolis field Metropolis.
					if (x == null)
						x = new SymPropHMField(r, pdf, cx);
					else
						x = ((SymPropHMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;
	
				// While uuiPdf is null the step is abandoned after n has already been raised, so
				// beta keeps changing and nothing is plotted.
				case AlgoControlPanel.UUI: // Independence proposal from a user supplied pdf in the Metropolis
						// Hastings framework.
					// no proposal pdf yet: wait.
					if (uuiPdf == null) continue;
					// independence generator from the proposal pdf.
					if (cx == null)
						cx = new IndependenceField(r, uuiPdf); 
					else
						cx = ((IndependenceField) cx).respawn(r, uuiPdf);
					// Hot Metropolis Field
					if (x == null)
						x = new HMField(r, pdf, cx);
					else
						x = ((HMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

				// trwNu is stored as a double and truncated when passed on, so 3.7 becomes 3
				// degrees of freedom.
				case AlgoControlPanel.TRW: // Student random walk.
					// Student generator.
					if (cx == null)
						cx = new StudentRandomWalkField(r, trwSigma, (int) trwNu); 
					else
						cx = ((StudentRandomWalkField) cx).respawn(r, trwSigma, (int) trwNu);
					// Symmetric Proposal HotMetropolis field Metropolis.
					if (x == null)
						x = new SymPropHMField(r, pdf, cx);
					else
						x = ((SymPropHMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

				case AlgoControlPanel.URWM: // Uniform random walk.
					// Uniform random walk generator.
					if (cx == null)
						cx = new UniformRandomWalkField(r, urwmWidthOn2);
					else
						cx = ((UniformRandomWalkField) cx).respawn(r, urwmWidthOn2);
					// Symmetric Proposal HotMetropolis field Metropolis.
					if (x == null)
						x = new SymPropHMField(r, pdf, cx);
					else
						x = ((SymPropHMField) x).respawn(r, pdf, cx); 
					chain = x.hotValueAt(chain, beta);
					break;

			}
			// Every completed step is recorded in both viewers, including rejected moves that
			// repeat the previous state.
			chainTimeSeries.addPoint(chain);
			targetAverage.addPoint(chain);
			pdfDisplayPanel.setPdf(hotPdf);
			pdfDisplayPanel.repaint();
			chainTimeSeries.repaint();
			targetAverage.repaint();
			} // synchronized
		}
	}

	public void start()
	{
		if (pdf != null) {
			if (appletThread == null) appletThread = new Thread(this);
			appletThread.start();
		}
	}

	public void stop()
	{
		// Clearing the reference is how the loop is told to finish; start() then makes a new
		// thread.
		appletThread = null;
	}

	/**
	 * Runs under the same lock as a sampling step, so parameters change only between steps. Most
	 * branches reset n to 0, restarting the cooling schedule; a new delay does not.
	 */
	public synchronized void update(Observable obs, Object msg)
	{
		// A null msg clears the target, a String is a button action, and a Pdf is a target typed
		// into the panel.
		if (obs == pdfControlPanel.gopher) {
			if (msg == null) {
				pdf = null;
				pdfDisplayPanel.setPdf(pdf);
				pdfDisplayPanel.showGraph();
			} else {
				if (msg instanceof String) {
					if (((String) msg).equals("New")) { // new pdf: edit it.
						pdfDisplayPanel.clearDrawingBoard();
						pdfDisplayPanel.showDrawingBoard();
						pdf = null;
					} else if (((String) msg).equals("Accept")) { // accept drawing.
						pdf = pdfDisplayPanel.getPdf();
						pdfDisplayPanel.setPdf(pdf);
						pdfDisplayPanel.showGraph();

						targetAverage.reset(histNBins);
						targetAverage.calibrate(pdf);

					} else if (((String) msg).equals("Load")) {
						FileDialog fd = new FileDialog(this, "Load a pdf", FileDialog.LOAD);
						fd.setFile("*.pdf");
						fd.setVisible(true);
						if (fd.getFile() != null) { // else user canceled.
							String path = fd.getDirectory() + fd.getFile();
							try {
								pdfDisplayPanel.loadPdf(path);
								pdf = pdfDisplayPanel.getPdf();
								pdfDisplayPanel.setPdf(pdf);

								targetAverage.reset(histNBins);
								targetAverage.calibrate(pdf);

							}
							catch (IOException e) {
								// On a failed load the target is cleared, so run() idles until
								// another pdf is supplied.
								pdf = null;
							}
						}
						fd = null;
					} else if (((String) msg).equals("Save")) {
						FileDialog fd = new FileDialog(this, "Save a pdf", FileDialog.SAVE);
						fd.setFile("noname.pdf");
						fd.setVisible(true);
						if (fd.getFile() != null) { // else user canceled.
							String path = fd.getDirectory() + fd.getFile();
							try {
								pdfDisplayPanel.savePdf(path);
							}
							catch (IOException e) {
								;
							}
						}
						fd = null;
					}
				} else if (msg instanceof Pdf) { // user typed pdf in a field.
					pdf = (Pdf) msg;
					pdfDisplayPanel.setPdf(pdf);
					pdfDisplayPanel.showGraph();

					targetAverage.reset(histNBins);
					targetAverage.calibrate(pdf);
				}
				// For a density range of [0, 1] this gives pdfMax = 1.0.
				if (pdf != null) pdfMax = pdf.getDensityRange().end;
				else pdfMax = 1.0;
			}
			n = 0;
		} else if (obs == algoControlPanel.gopher) {
			x = null; // set both to null in order not to break inner consistency
			cx = null;
			hx = null;
			if (msg == null) { // no settings sent: use the defaults.
				algo = AlgoControlPanel.RWM;
				rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
			} else {
				// The message is a Vector whose element 0 is the algorithm code as an Integer. The
				// following elements are that algorithm's parameters, all Double except the HYB
				// step count, which is an Integer.
				algo = ((Integer) (((Vector) msg).elementAt(0))).intValue();
				switch (algo) {
					case AlgoControlPanel.RWM: // Metropolis, Gaussian, (size)
						rwmSigma = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						break;

					case AlgoControlPanel.LAN: // MALA, size
						// Langevin size parameter.
						lanSigma = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						break;

					case AlgoControlPanel.UI: // Independent chain Metropolis
						// The UI proposal takes no pdf, so any user proposal pdf is dropped.
						uuiPdf = null;
						break;

					case AlgoControlPanel.GOR: // GorField proposal, size
						gorSigma = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						break;

					case AlgoControlPanel.GAR: // Gaussian AR, (a, b, sigma)
						// Gaussian AR's triplet.
						garA = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						garB = ((Double) ((Vector) msg).elementAt(2)).doubleValue();
						garSigma = ((Double) ((Vector) msg).elementAt(3)).doubleValue();
						break;

					case AlgoControlPanel.HYB: // Hybrid Monte Carlo, (alpha, eps, L)
						// HMC's triplet.
						hamAlpha = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						hamEps = ((Double) ((Vector) msg).elementAt(2)).doubleValue();
						hamL = ((Integer) ((Vector) msg).elementAt(3)).intValue();
						break;

					case AlgoControlPanel.LFM: // Levy flight mutation, (scale, alpha)
						lfmSigma = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						lfmAlpha = ((Double) ((Vector) msg).elementAt(2)).doubleValue();
						break;

					case AlgoControlPanel.UUI: // Independence proposal, (pdf)
						Object uuiArg = ((Vector) msg).elementAt(1);
						if (uuiArg == null) { // user aborted.
							uuiPdf = null;
						} else if (uuiArg instanceof Pdf) { // a proposal pdf was supplied.
							uuiPdf = (Pdf) uuiArg;
						} else if (uuiArg instanceof String) { // user clicked 'load...' or 'save...'.
							// For Load and Save, element 2 carries the panel that shows the
							// proposal pdf.
							PdfDisplayPanel uuiPdfDisplayPanel = (PdfDisplayPanel) ((Vector) msg).elementAt(2);
							if (((String) uuiArg).equals("Load")) {
								FileDialog fd = new FileDialog(this, "Load a proposal pdf", FileDialog.LOAD);
								fd.setFile("*.pdf");
								fd.setVisible(true);
								if (fd.getFile() != null) { // else user canceled.
									String path = fd.getDirectory() + fd.getFile();
									try {
										uuiPdfDisplayPanel.loadPdf(path);
										uuiPdf = uuiPdfDisplayPanel.getPdf();
										uuiPdfDisplayPanel.setPdf(uuiPdf);
									}
									catch (IOException e) {
										uuiPdf = null;
									}
								}
								fd = null;
								uuiPdfDisplayPanel.repaint();
							} else if (((String) uuiArg).equals("Save")) {
								FileDialog fd = new FileDialog(this, "Save a pdf", FileDialog.SAVE);
								fd.setFile("noname.pdf");
								fd.setVisible(true);
								if (fd.getFile() != null) { // else user canceled.
									String path = fd.getDirectory() + fd.getFile();
									try {
										uuiPdfDisplayPanel.savePdf(path);
									}
									catch (IOException e) {
										;
									}
								}
								fd = null;
								uuiPdfDisplayPanel.repaint();
							}
						}
						break;

					case AlgoControlPanel.TRW: // Student random walk, (scale, degrees of freedom)
						trwSigma = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						trwNu = ((Double) ((Vector) msg).elementAt(2)).doubleValue();
						break;

					case AlgoControlPanel.URWM: // Uniform random walk Metropolis, w/2
						// size parameter.
						urwmWidthOn2 = ((Double) ((Vector) msg).elementAt(1)).doubleValue();
						break;
				}
			}
			n = 0;
		} else if (obs == histControlPanel.gopher) {
			// Every message from this panel is a Vector led by an action string.
			String action = (String) (((Vector) msg).elementAt(0));

			if (action.equals("Reset hist.")) {
				targetAverage.reset(histNBins);
				targetAverage.calibrate(pdf);

				n = 0;

			} else if (action.equals("Bins")) {
				histNBins = ((Integer) (((Vector) msg).elementAt(1))).intValue();

				targetAverage.reset(histNBins);
				targetAverage.calibrate(pdf);
				n = 0;
			} else if (action.equals("Delay")) {
				// Changing the delay alone leaves n and the histogram as they are.
				delay = ((Long) (((Vector) msg).elementAt(1))).longValue();
			}
		} else if (obs == chainTimeSeries.gopher) {
			// A value posted by the time series viewer replaces the current state of the chain.
			chain = ((Double) msg).doubleValue();
		} else if (obs == coolingControlPanel.gopher) {
			if (msg == null) { // no settings sent: use the defaults.
				cooling = CoolingControlPanel.LOG;
				C = 1.0;
			} else
			{
				cooling = ((Integer) ((Vector) msg).elementAt(0)).intValue();
				switch (cooling) {
					case CoolingControlPanel.LOG: // beta = ln(n) / C
						C = ((Double) (((Vector) msg).elementAt(1))).doubleValue();
						break;

					case CoolingControlPanel.POW: // beta = alpha^(-n) / C
						C = ((Double) (((Vector) msg).elementAt(1))).doubleValue();
						alpha = ((Double) (((Vector) msg).elementAt(2))).doubleValue();
						break;

					case CoolingControlPanel.LIN: // beta = C * n
						C = ((Double) (((Vector) msg).elementAt(1))).doubleValue();
						break;

					case CoolingControlPanel.FRAC: // beta = alpha^(-n^gamma) / C
						C = ((Double) (((Vector) msg).elementAt(1))).doubleValue();
						alpha = ((Double) (((Vector) msg).elementAt(2))).doubleValue();
						gamma = ((Double) (((Vector) msg).elementAt(3))).doubleValue();
						break;

				}
			}
			n = 0;
		}
		targetAverage.repaint();
		System.gc();
	}

	/* Overridden so we can exit when window is closed */
	public void windowClosing(WindowEvent e)
	{
		// stop() ends the sampling loop before the window is hidden. The process exits only when
		// running standalone, not inside an applet host.
		stop();
		setVisible(false);
		if (standalone) System.exit(0);
	}

	public void windowOpened(WindowEvent e) { }

	public void windowClosed(WindowEvent e) { }

	public void windowIconified(WindowEvent e) { }

	public void windowDeiconified(WindowEvent e) { }

	public void windowActivated(WindowEvent e) { }

	public void windowDeactivated(WindowEvent e) { }

	Thread appletThread = null;
} // end of SimAFrame class.
