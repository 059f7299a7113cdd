/*
 * Builds an AWT window that animates a sampling chain: a background thread repeatedly produces a
 * proposal field and, unless the proposal view is chosen, a metropolized field derived from the
 * target pdf and that proposal. Each new field goes to the graph panel and the histogram, which is
 * recomputed only every few steps. Three control panels notify this frame through update(), which
 * swaps the target pdf, the algorithm and its parameters, or the histogram settings. run() takes
 * the same lock for each step, so those changes land only between steps. The expected order is
 * construct, init, then start, and closing the window ends the loop.
 */
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

/**
 * Roadmap for MH sampling methods.
 */

public class RoadMapFrame extends Frame implements Runnable, Observer, WindowListener {

  /**
   * One generator shared by every field the loop creates.
   */
  MyRandom r;

  /**
   * Target density; while it is null, start() launches no thread and run() only sleeps.
   */
  Pdf pdf;
  /**
   * Proposal density for the UUI algorithm; while it is null, UUI steps are skipped entirely.
   */
  Pdf uuiPdf;
  /**
   * Selects the branch taken in run(); set by init() and by update() from the algorithm panel.
   */
  int algo;

  CouplableField x = null;
  /**
   * Current proposal field; after the first step it is replaced by its own respawn result, and
   * update() sets it to null whenever the algorithm changes.
   */
  CouplableField gx = null;

  /**
   * Current metropolized field, built from pdf and gx; it is not advanced while histType is 1.
   */
  RandomField rx;

  /**
   * Upper end of the pdf's density range, or 1 when there is no pdf.
   */
  double pdfMax;
  /**
   * Algorithm parameters copied from the algorithm panel; each is read only by its own branch in
   * run() and stays 0 until a message sets it.
   */
  double rwmSigma;
  double urwmWidthOn2;
  double lanSigma;
  double gorSigma;
  double garA; double garB; double garSigma;
  double lfmSigma; double lfmAlpha;
  double trwSigma; double trwNu;

  double h;         // step factor
  double Mag;       // max jump size
  double z;         // Gaussian dev.
  double y;         // uniform dev.
  double yold;      // f(y)

  double oldval;    // mcmc chain value
  double newval;

  double oldtargetval;    // mcmc chain target value
  double newtargetval;

  String msg;         // message

  /**
   * run() loops only while the running thread is this one, so setting it to null ends the loop.
   */
  Thread appletThread = null;    // animation thread
  /**
   * Added to a fixed 10 ms sleep per step.
   */
  long delay;                    // animation delay (millis)

  int numbins;      // number of histogram bins used for visits count
  boolean [] bins;  // the actual histogram

  long histDelay;    // the histogram is recomputed and redrawn only every
                     //  histDelay updates (in method computeHistogram())
  int histcount;     // histogram update delay counter
  int histType = 3;  // type of histogram (1=proposal, 3=metropolized)
  int histGridSize;  // grid size for those histograms
  int demoType = 1;  // type of demo in iteration history
  boolean resetFlag = false;   // histogram reset flag
  /**
   * When true the graph panel is neither fed nor repainted, but the histogram still accumulates.
   */
  boolean graphoff = false;

  // the applet's visual partitions
  PdfDisplayPanel pdfDisplayPanel;
  /**
   * The three control panels are registered as observed sources; update() tells them apart by
   * comparing the notifier with each panel's gopher field.
   */
  PdfControlPanel pdfControlPanel;
  CoupledFieldGraphPanel coupledFieldGraphPanel;
  AlgoControlPanel algoControlPanel;
  FieldHistogram fieldHistogram;
  TimeHistogram timeHistogram;
  RoadMapControlPanel rmControlPanel;
  FieldDensityGraph fieldDensityGraph;

  // the applet's control variables
  Font f;


  // set when running stand-alone through main()

  static boolean standalone = false;

  /**
   * The left column holds the title and pdf display, the coupled field graph and the histogram;
   * the right column holds the three control panels, each observed by this frame. The pdf is still
   * null here, so init() must run before start() does anything.
   */
  RoadMapFrame() {
    super("MH Roadmap");
    this.addWindowListener(this);

    setFont(new Font("Dialog", Font.PLAIN, 10));
    // Zero rows with two columns lets the left and right panels sit side by side.
    setLayout(new GridLayout(0,2,0,0));

    // Each column is split into three equal rows.
    Panel leftPanel = new Panel(new GridLayout(3,0));
    Panel rightPanel = new Panel(new GridLayout(3,0));

    pdfDisplayPanel = new PdfDisplayPanel();
    Panel titlePlusDisplayPanel = new Panel(new GridLayout(2,0));
    titlePlusDisplayPanel.add(new TitlePanel("MH Roadmap"));
    titlePlusDisplayPanel.add(pdfDisplayPanel);
    leftPanel.add(titlePlusDisplayPanel);

    pdfControlPanel = new PdfControlPanel();
    pdfControlPanel.addObserver(this);
    rightPanel.add(pdfControlPanel);

    coupledFieldGraphPanel = new CoupledFieldGraphPanel();
    leftPanel.add(coupledFieldGraphPanel);

    algoControlPanel = new AlgoControlPanel();
    algoControlPanel.addObserver(this);
    rightPanel.add(algoControlPanel);

    // initialize the histogram (with 50 square grids of the current data type)
    histGridSize = 50;
    // histGridSize is set just above because the histogram is built with it.
    fieldHistogram = new FieldHistogram(histGridSize,histType);
    leftPanel.add(fieldHistogram);

    rmControlPanel = new RoadMapControlPanel();
    rmControlPanel.addObserver(this);
    rightPanel.add(rmControlPanel);

    add(leftPanel);
    add(rightPanel);

    r = new MyRandom();
  }


  /**
   * Initialize the RoadMap.
   */
    public void init() {
        // fill in the applet's parameters
        delay = 0L;       // animation delay (millis)
        numbins = 8;              // 8; number of histogram bins used for visits count figures
        // With histcount starting at 1 and incremented each step, the histogram is recomputed when
        // the count first exceeds 5, i.e. every fifth step.
        histDelay = 5;            // delay histogram figures animation
        histcount = 1;            // (controlled by this counter)
        // The default target is a normal pdf with the panel's default mean and variance.
        pdf = new Normal(PdfControlPanel.NORMALDEFMU, PdfControlPanel.NORMALDEFSIGMA2);
        pdfMax = 1;
        histType = 3;

        pdfDisplayPanel.setPdf(pdf);
        pdfDisplayPanel.clearDrawingBoard();
        pdfDisplayPanel.showGraph();

        // Starts with RWM at its default sigma; parameters of the other algorithms stay 0 until
        // the panel sends them.
        algo = AlgoControlPanel.RWM;
        rwmSigma = AlgoControlPanel.RWMDEFSIGMA;

        pdfDisplayPanel.clearDrawingBoard();
        fieldHistogram.reset(histGridSize, histType);
        fieldHistogram.repaint();
    }

  /**
   * Marks the run as standalone so closing the window exits the JVM, then shows the frame before
   * init() and start().
   */
  public static void main(String[] args) {
    standalone = true;

    RoadMapFrame frame = new RoadMapFrame();
    frame.setTitle("MH Roadmap");
    frame.setSize(600,450);
    frame.setVisible(true);
    frame.init();
    frame.start();
  }


  /**
   * The animation thread method.<p>
   */
  public void run() {
    // Lowest priority keeps the AWT event thread responsive while the chain runs.
    Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
    while (Thread.currentThread() == appletThread) {
      try {
        // The pause per step is delay plus 10 ms, so a delay of 0 still gives about 100 steps per
        // second at most.
        Thread.sleep(delay);
        Thread.sleep(10);
      } catch (InterruptedException e){}

      synchronized (this) { // update() changes the fields between two steps only
      // With no target the step is skipped and the loop just sleeps again.
      if (pdf!=null) {

        // take one step of this MC (generate a new field value according to the proposal,
        //  and save the new value inside the proposal field)
        switch (algo) {
          // RWM, LFM, TRW and URWM pair their proposal with SymPropHMField; LAN, UI, GOR, GAR and
          // UUI pair it with HMField.
          case AlgoControlPanel.RWM:
                  // The first step constructs the field; later steps call respawn with the current
                  // parameters. The cast holds because update() nulls gx and rx whenever algo
                  // changes, so gx always has this branch's class.
                  if (gx==null)
                    gx = new GaussianRandomWalkField(r, rwmSigma);
                  else
                    gx = ((GaussianRandomWalkField)gx).respawn(r, rwmSigma);
                  // In proposal view rx is left as it was, so returning to the metropolized view
                  // continues from that older rx.
                  if (histType!=1) {
                    if (rx==null)
                      rx = new SymPropHMField(r, pdf, gx);
                    else
                      rx = ((SymPropHMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.LAN:
                  if (gx==null)
                    gx = new LangevinField(r, pdf, lanSigma);
                  else
                    gx = ((LangevinField)gx).respawn(r, pdf, lanSigma);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new HMField(r, pdf, gx);
                    else
                      rx = ((HMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.UI:
                  if (gx==null)
                    gx = new IndependenceField(r);
                  else
                    gx = ((IndependenceField)gx).respawn(r);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new HMField(r, pdf, gx);
                    else
                      rx = ((HMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.GOR:
                  if (gx==null)
                    gx = new GorField(r, pdf, gorSigma);
                  else
                    gx = ((GorField)gx).respawn(r, pdf, gorSigma);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new HMField(r, pdf, gx);
                    else
                      rx = ((HMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.GAR:
                  if (gx==null)
                    gx = new GaussianARField(r, garA, garB, garSigma);
                  else
                    gx = ((GaussianARField)gx).respawn(r, garA, garB, garSigma);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new HMField(r, pdf, gx);
                    else
                      rx = ((HMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.LFM:
                  if (gx==null)
                    gx = new LevyFlightField(r, lfmSigma, lfmAlpha);
                  else
                    gx = ((LevyFlightField)gx).respawn(r, lfmSigma, lfmAlpha);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new SymPropHMField(r, pdf, gx);
                    else
                      rx = ((SymPropHMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.UUI:
                  // continue here restarts the while loop, skipping the graph and histogram
                  // updates until a proposal pdf is supplied.
                  if (uuiPdf==null)
                    continue;
                  if (gx==null)
                    gx = new IndependenceField(r, uuiPdf);
                  else
                    gx = ((IndependenceField)gx).respawn(r, uuiPdf);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new HMField(r, pdf, gx);
                    else
                      rx = ((HMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.TRW:
                  if (gx==null)
                    gx = new StudentRandomWalkField(r, trwSigma, (int)trwNu);
                  else
                    gx = ((StudentRandomWalkField)gx).respawn(r, trwSigma, (int)trwNu);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new SymPropHMField(r, pdf, gx);
                    else
                      rx = ((SymPropHMField)rx).respawn(r, pdf, gx);
                  }
                  break;
          case AlgoControlPanel.URWM:
                  if (gx==null)
                    gx = new UniformRandomWalkField(r, urwmWidthOn2);
                  else
                    gx = ((UniformRandomWalkField)gx).respawn(r, urwmWidthOn2);
                  if (histType!=1) {
                    if (rx==null)
                      rx = new SymPropHMField(r, pdf, gx);
                    else
                      rx = ((SymPropHMField)rx).respawn(r, pdf, gx);

                  }
                  break;
          // An unknown algorithm clears both fields and skips the rest of the step.
          default:gx = null;
                  rx = null;
                  continue;
        }

        // update the histogram according to the histogram type
        if (histType == 1) {
          if (!graphoff)
            coupledFieldGraphPanel.setField(gx);
          fieldHistogram.addField(gx);
        } else {
          if (!graphoff)
            coupledFieldGraphPanel.setField(rx);
          fieldHistogram.addField(rx);
        }
        if (!graphoff)
          coupledFieldGraphPanel.repaint();

        // update the current histogram if necessary
        histcount++;
        // Example with histDelay 5: histcount goes 2, 3, 4, 5, 6; at 6 it resets to 1 and the
        // histogram is recomputed and redrawn.
        if (histcount > histDelay) {
          histcount = 1;
          fieldHistogram.computeHistogram();
          fieldHistogram.repaint();
        }
      }
      } // synchronized
    }
  }

  public void start() {
    // Nothing starts without a target. Because stop() clears appletThread, a later start() creates
    // a fresh thread.
    if (pdf != null) {
      if (appletThread == null)
        appletThread = new Thread(this);
      appletThread.start();
    }
  }

  public void stop() {
    // No interrupt is sent; the loop ends after its current sleep and step, when it compares the
    // thread again.
    appletThread = null;
  }

  /**
   * Interface java.util.Observer method.<p>
   */
  public synchronized void update(Observable o, Object arg) {
    // Holds the lock shared with run(), so every change below happens between two chain steps.
    Object uuiArg;

    // get notified by the data gopher, and act accordingly
    if (o == pdfControlPanel.gopher) {
      // A null message clears the target, which pauses sampling.
      if (arg == null) {
        pdf = null;
        pdfDisplayPanel.setPdf(pdf);
        pdfDisplayPanel.showGraph();
      } else if (arg instanceof String) {
        // "New" clears the target and shows the drawing board; "Accept" then takes the drawn pdf
        // from the display panel.
        if (((String)arg).equals("New")) {
          pdf = null;
          pdfDisplayPanel.clearDrawingBoard();
          pdfDisplayPanel.showDrawingBoard();
        } else if (((String)arg).equals("Accept")) {
          pdf = pdfDisplayPanel.getPdf();
          pdfDisplayPanel.setPdf(pdf);
          pdfDisplayPanel.showGraph();
        } else if (((String)arg).equals("Load")) {
          // The dialog blocks until closed; getFile() is null when it is cancelled, leaving pdf
          // unchanged.
          FileDialog fd = new FileDialog(this,"Load a pdf",FileDialog.LOAD);
          fd.setFile("*.pdf");
          fd.setVisible(true);
          if (fd.getFile() != null) {
            // The full path is the dialog's directory followed directly by the chosen file name.
            String fullName = new StringBuffer().append(fd.getDirectory()).append(fd.getFile()).toString();
            try {
              pdfDisplayPanel.loadPdf(fullName);
              pdf = pdfDisplayPanel.getPdf();
              pdfDisplayPanel.setPdf(pdf);
            } catch (java.io.IOException e) {
              // A failed load leaves no target, so sampling pauses.
              pdf = null;
            }
          }
          fd = null;
        } else if (((String)arg).equals("Save")) {
          FileDialog fd = new FileDialog(this,"Save a pdf",FileDialog.SAVE);
          fd.setFile("noname.pdf");
          fd.setVisible(true);
          if (fd.getFile() != null) {
            String fullName = new StringBuffer().append(fd.getDirectory()).append(fd.getFile()).toString();
            try {
              pdfDisplayPanel.savePdf(fullName);
            } catch (java.io.IOException e) {}
          }
          fd = null;
        }
      } else   if (arg instanceof Pdf) {
        // A Pdf object sent directly becomes the new target.
        pdf = (Pdf)arg;
        pdfDisplayPanel.setPdf(pdf);
        pdfDisplayPanel.showGraph();
      }
      // Derived after every message from this panel, including those that leave pdf unchanged.
      if (pdf!=null) {
        pdfMax = pdf.getDensityRange().end;
      } else {
        pdfMax = 1;
      }
      pdfDisplayPanel.repaint();

      // Any target message resets the histogram and its counter so counts never mix across
      // targets.
      fieldHistogram.reset(histGridSize, histType);
      fieldHistogram.repaint();

      histcount = 1;
    } else if (o == algoControlPanel.gopher) {

      // Clearing both fields makes the next step construct fields of the new algorithm's classes
      // instead of casting old ones.
      gx = null;
      rx = null;
      
      // A null message reverts to RWM with its default sigma.
      if (arg == null) {
        algo = AlgoControlPanel.RWM;
        rwmSigma = AlgoControlPanel.RWMDEFSIGMA;
      } else {
        // The message is a Vector: element 0 is the Integer algorithm id and the following
        // elements are Doubles in a branch-specific order, e.g. GAR reads a, b and sigma from
        // elements 1 to 3.
        algo = ((Integer)((Vector)arg).elementAt(0)).intValue();
        switch (algo) {
          case AlgoControlPanel.RWM:
                  rwmSigma = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  break;
          case AlgoControlPanel.LAN:
                  lanSigma = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  break;
          case AlgoControlPanel.UI:
                  // UI clears any proposal pdf left from UUI.
                  uuiPdf = null;
                  break;
          case AlgoControlPanel.GOR:
                  gorSigma = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  break;
          case AlgoControlPanel.GAR:
                  garA = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  garB = ((Double)((Vector)arg).elementAt(2)).doubleValue();
                  garSigma = ((Double)((Vector)arg).elementAt(3)).doubleValue();
                  break;
          case AlgoControlPanel.LFM:
                  lfmSigma = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  lfmAlpha = ((Double)((Vector)arg).elementAt(2)).doubleValue();
                  break;
          case AlgoControlPanel.UUI:
                  // For UUI, element 1 is null, a Pdf, or a String command; for a String, element
                  // 2 is the panel that shows the proposal pdf.
                  uuiArg = ((Vector)arg).elementAt(1);
                  if (uuiArg == null) {
                    uuiPdf = null;
                  } else if (uuiArg instanceof Pdf) {
                    uuiPdf = (Pdf)uuiArg;
                  } else if (uuiArg instanceof String) {
                    PdfDisplayPanel uuiPdfDisplayPanel = (PdfDisplayPanel)((Vector)arg).elementAt(2);
                    if (((String)uuiArg).equals("Load")) {
                      FileDialog fd = new FileDialog(this,"Load a proposal pdf",FileDialog.LOAD);
                      fd.setFile("*.pdf");
                      fd.setVisible(true);
                      if (fd.getFile() != null) {
                        String fullName = new StringBuffer().append(fd.getDirectory()).append(fd.getFile()).toString();
                        try {
                          uuiPdfDisplayPanel.loadPdf(fullName);
                          uuiPdf = uuiPdfDisplayPanel.getPdf();
                          uuiPdfDisplayPanel.setPdf(uuiPdf);
                        } catch (java.io.IOException e) {
                          // A failed load leaves no proposal pdf, so UUI steps are skipped.
                          uuiPdf = null;
                        }
                      }
                      fd = null;
                      uuiPdfDisplayPanel.repaint();
                    } else if (((String)uuiArg).equals("Save")) {
                      FileDialog fd = new FileDialog(this,"Save a pdf",FileDialog.SAVE);
                      fd.setFile("noname.pdf");
                      fd.setVisible(true);
                      if (fd.getFile() != null) {
                        String fullName = new StringBuffer().append(fd.getDirectory()).append(fd.getFile()).toString();
                        try {
                          uuiPdfDisplayPanel.savePdf(fullName);
                        } catch (java.io.IOException e) {}
                      }
                      fd = null;
                      uuiPdfDisplayPanel.repaint();
                    }
                  }
                  break;
          case AlgoControlPanel.TRW:
                  trwSigma = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  trwNu = ((Double)((Vector)arg).elementAt(2)).doubleValue();
                  break;
          case AlgoControlPanel.URWM:
                  urwmWidthOn2 = ((Double)((Vector)arg).elementAt(1)).doubleValue();
                  break;
        }
      }

      // Every algorithm message, even one that changes nothing, restarts the histogram.
      fieldHistogram.reset(histGridSize, histType);
      fieldHistogram.repaint();

      histcount = 1;

    } else if (o == rmControlPanel.gopher) {
      if (arg instanceof String) {
        // Resets the histogram counts without changing the view or grid size.
        if (((String)arg).equals("Reset hist.")) {
          // reset the histogram
          fieldHistogram.reset(histGridSize, histType);
          fieldHistogram.repaint();
          histcount = 1;
          resetFlag = true;
        } else if (((String)arg).equals("view proposal")) {
          // Switching view resets the histogram so proposal and metropolized samples are never
          // counted together.
          histType = 1;
          fieldHistogram.reset(histGridSize, histType);
          fieldHistogram.repaint();
          histcount = 1;
        } else if (((String)arg).equals("view metropolized")) {
          histType = 3;
          fieldHistogram.reset(histGridSize, histType);
          fieldHistogram.repaint();
          histcount = 1;
        } else if (((String)arg).equals("graphon")) {
          // The graph toggles affect only the coupled field graph panel, never the histogram.
          graphoff = false;
        } else if (((String)arg).equals("graphoff")) {
          graphoff = true;
        }
      } else if (arg instanceof ActionEvent) {
        // The event source must be a ParamInputField; its action command picks the setting, and
        // any command other than the two named ones is taken as the grid size.
        double v = ((ParamInputField)((ActionEvent)arg).getSource()).getValue();
        String ac = ((ActionEvent)arg).getActionCommand();
        if (ac.equals("delay")) {
          // Rounded to whole milliseconds, e.g. 12.6 becomes 13.
          delay = Math.round(v);
        } else if (ac.equals("hist. updates")) {
          histDelay = Math.round(v);
        } else {
          // A new grid size rebuilds the histogram with that many cells.
          histGridSize = (int)Math.round(v);
          fieldHistogram.reset(histGridSize, histType);
          fieldHistogram.repaint();
          histcount = 1;
        }
      }

    }

  }

  public void windowActivated(WindowEvent e) {}
  public void windowClosed(WindowEvent e) {}
  /**
   * Ends the chain loop and hides the window; the JVM exits only when launched through main().
   */
  public void windowClosing(WindowEvent e) {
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
