/*
 * Drives a RoadMapFrame, whose fieldHistogram is a square map of bins[i][k] counts. Each
 * one-dimensional sampler must fill cells off the map's diagonal in both views. The rendered image
 * must light the diagonal from corner to corner, and a sampler switched during a slow step must
 * take over. The controls must set the delay and bin count, reset the map and freeze the graph.
 * Hybrid Monte Carlo must add nothing while the thread stays alive, and Langevin must use the
 * Hastings field after the random walk. Each test opens a fresh frame and pauses and disposes it
 * afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs R1-R3. */
public class RoadMapFrameTest {

    /**
     * Every sampler name except HAMSTR, which R3 shows adds nothing to the map.
     */
    static final String[] ONE_DIMENSIONAL = { AlgoControlPanel.RWMSTR, AlgoControlPanel.URWMSTR,
            AlgoControlPanel.LANSTR, AlgoControlPanel.LFMSTR, AlgoControlPanel.TRWSTR, AlgoControlPanel.UISTR,
            AlgoControlPanel.UUISTR, AlgoControlPanel.GORSTR, AlgoControlPanel.GARSTR };

    RoadMapFrame frame;

    @Before
    public void open() {
        frame = Gui.open(new RoadMapFrame());
    }

    @After
    public void close() {
        Gui.close(frame);
    }

    /** Waits for fields whose moves leave the diagonal of the transition map. */
    void waitForMoves(String what) {
        // Passes once at least five fields are counted and any cell with i != k is nonzero. For 20
        // bins that scans up to 400 cells on each poll.
        Gui.waitFor(what + " fills off-diagonal cells", () -> {
            FieldHistogram h = frame.fieldHistogram;
            if (h.count < 5) return false;
            for (int i = 0; i < h.numbins; i++)
                for (int k = 0; k < h.numbins; k++)
                    if (i != k && h.bins[i][k] > 0) return true;
            return false;
        });
    }

    /** R1, Levy flight and Student t among them. */
    @Test
    public void everySamplerFillsTheMapInBothViews() {
        AlgoControlPanel a = frame.algoControlPanel;
        // UUISTR is chosen with the thread paused, and a proposal is drawn and accepted before the
        // loop, so that sampler has a density when its turn comes.
        Gui.chooseBetweenSteps(frame, frame.algoControlPanel.algoChoiceList, AlgoControlPanel.UUISTR);
        Gui.click(a.uuiButtonDraw);
        Gui.drawTent(a.uuiPdfDisplayPanel.draw);
        Gui.click(a.uuiButtonAccept);
        RoadMapControlPanel c = frame.rmControlPanel;
        for (int view = 0; view < 2; view++) {
            // View 0 ticks cb2 and expects every sampler's shown field to be an HMField. View 1
            // ticks cb1 and expects none to be.
            Gui.check(view == 0 ? c.cb2 : c.cb1, true);
            for (String sampler : ONE_DIMENSIONAL) {
                Gui.chooseBetweenSteps(frame, frame.algoControlPanel.algoChoiceList, sampler);
                waitForMoves(sampler);
                RandomField shown = frame.coupledFieldGraphPanel.x;
                assertEquals(sampler, view == 0, shown instanceof HMField);
            }
        }
        // After the two views, histType must be 1.
        assertEquals(1, frame.histType);
    }

    /** R1: the map fills its whole canvas, from x to x, the diagonal running from bottom left to top right. */
    @Test
    public void mapCoversItsCanvas() {
        // Paused so the thread cannot redraw the map while it is reset and rendered on the event
        // thread.
        Gui.pause(frame);
        FieldHistogram h = frame.fieldHistogram;
        BufferedImage shown = new BufferedImage(h.getWidth(), h.getHeight(), BufferedImage.TYPE_INT_RGB);
        Gui.onEdt(() -> {
            h.reset(8, 3);                                    // an empty move map: only the diagonal is lit
            h.computeHistogram();
            shown.getGraphics().drawImage(h.img, 0, 0, null);
        });
        int w = shown.getWidth(), ht = shown.getHeight();
        // Samples pixels one or two in from the corners. The diagonal's ends, top right and bottom
        // left, must be non-black, and top left must be black. The mask 0xffffff ignores alpha.
        assertTrue("top right", (shown.getRGB(w - 2, 1) & 0xffffff) != 0);
        assertTrue("bottom left", (shown.getRGB(1, ht - 2) & 0xffffff) != 0);
        assertEquals("top left", 0, shown.getRGB(1, 1) & 0xffffff);
    }

    /** R1: a sampler chosen while a step runs takes over from the next step on. */
    @Test
    public void samplerChosenDuringAStepTakesOver() {
        Gui.switchDuringAStep(frame.pdfControlPanel, frame.algoControlPanel, () -> frame.fieldHistogram.count);
        // The frame's gx must be the Gaussian random walk once the switch has taken hold.
        assertTrue(frame.gx instanceof GaussianRandomWalkField);
    }

    /** R2 */
    @Test
    public void controlsResetBinAndHideTheGraph() {
        RoadMapControlPanel c = frame.rmControlPanel;
        // Delay 1 is passed straight to frame.delay, as is 20 to the map's numbins.
        Gui.type(c.delayParam, "1");
        assertEquals(1, frame.delay);
        Gui.type(c.numbinsParam, "20");
        assertEquals(20, frame.fieldHistogram.numbins);
        waitForMoves("20 bins");
        Gui.pause(frame);
        // Reset runs with the thread paused so the zero check is not raced. start resumes it.
        Gui.click(c.resetButton);
        assertEquals(0, frame.fieldHistogram.count);
        frame.start();

        // With cb3 ticked, the graph's step must stay fixed while five fields are counted.
        // Unticking it must let step grow again.
        Gui.check(c.cb3, true);
        int step = frame.coupledFieldGraphPanel.step;
        Gui.waitFor("5 fields", () -> frame.fieldHistogram.count >= 5);
        assertEquals("graph not updated", step, frame.coupledFieldGraphPanel.step);
        Gui.check(c.cb3, false);
        Gui.waitFor("graph updated", () -> frame.coupledFieldGraphPanel.step > step);
    }

    /** R3 */
    @Test
    public void hybridMonteCarloDrawsNothingAndTheNextSamplerGoesOn() {
        // The map must stay empty over the idle time, yet the thread must still be alive. So the
        // Langevin choice below is picked up without a restart.
        Gui.choose(frame.algoControlPanel.algoChoiceList, AlgoControlPanel.HAMSTR);
        Gui.idle();
        assertEquals(0, frame.fieldHistogram.count);
        assertTrue(frame.appletThread.isAlive());
        Gui.choose(frame.algoControlPanel.algoChoiceList, AlgoControlPanel.LANSTR);
        waitForMoves("Langevin after Hybrid Monte Carlo");
        Gui.chooseBetweenSteps(frame, frame.algoControlPanel.algoChoiceList, AlgoControlPanel.RWMSTR);
        waitForMoves("random walk after Langevin");
        // Back on the random walk, rx must be the symmetric-proposal field again.
        assertTrue(frame.rx instanceof SymPropHMField);
    }

    @Test
    public void langevinAfterTheRandomWalkUsesTheHastingsRule() {
        // Langevin after a random walk must not keep the symmetric field. rx must be a plain
        // HMField whose proposal is the frame's own gx.
        waitForMoves("random walk");
        Gui.chooseBetweenSteps(frame, frame.algoControlPanel.algoChoiceList, AlgoControlPanel.LANSTR);
        waitForMoves("Langevin");
        assertFalse(frame.rx instanceof SymPropHMField);
        assertSame(frame.gx, ((HMField) frame.rx).proposal);
    }
}
