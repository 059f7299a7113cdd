/*
 * Drives a ClassMHFrame through its panels with the Gui helpers. The tests check that the target
 * panel sets the frame's pdf and its graph, and that a drawn target can be accepted, saved and
 * reloaded. They also check that the sampler panel sets the algorithm and its parameters, that
 * every sampler runs on every target, that the diagnostics panel sizes the histogram and the ACF,
 * and that a press on the trace moves the chain. Each test opens a fresh frame with its delay set
 * to 0 and pauses and disposes it afterwards. Most checks wait on targetAverage.numpoints, which
 * grows while the frame's thread runs.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs T1-T3 (the shared panels, as ClassMHFrame joins them) and M1-M3. */
public class ClassMHFrameTest {

    /**
     * The five built-in targets, each paired in M1 with every sampler below.
     */
    static final String[] TARGETS = { PdfControlPanel.NORMSTR, PdfControlPanel.EXPSTR, PdfControlPanel.SCSTR,
            PdfControlPanel.TRISTR, PdfControlPanel.XCUBEDSTR };
    /**
     * All ten sampler names of the panel, Hybrid Monte Carlo included.
     */
    static final String[] SAMPLERS = { AlgoControlPanel.RWMSTR, AlgoControlPanel.URWMSTR, AlgoControlPanel.LANSTR,
            AlgoControlPanel.LFMSTR, AlgoControlPanel.TRWSTR, AlgoControlPanel.UISTR, AlgoControlPanel.UUISTR,
            AlgoControlPanel.GORSTR, AlgoControlPanel.GARSTR, AlgoControlPanel.HAMSTR };

    ClassMHFrame frame;

    @Before
    public void open() {
        frame = Gui.open(new ClassMHFrame());
        // M2 checks below that typing 0 here leaves frame.delay at 0.
        Gui.type(frame.histControlPanel.delayParam, "0");
    }

    @After
    public void close() {
        Gui.close(frame);
    }

    /**
     * The goal is computed once from the current count. With 120 points counted now and more =
     * 200, this waits for 320, and Gui.waitFor fails after 30 seconds.
     */
    void waitForIterations(int more) {
        int target = frame.targetAverage.numpoints + more;
        Gui.waitFor(more + " more iterations", () -> frame.targetAverage.numpoints >= target);
    }

    /** T1 */
    @Test
    public void choiceListAndEnterSendTheTargetDensity() {
        PdfControlPanel p = frame.pdfControlPanel;
        // Each target is chosen before its parameter is typed, because the typed value is read
        // back through a cast to that target's class.
        Gui.choose(p.pdfChoiceList, PdfControlPanel.EXPSTR);
        Gui.type(p.expParamLambda, "5");
        assertEquals(5.0, ((Exponential) frame.pdf).lambda, 0);
        assertSame(frame.pdf, frame.pdfDisplayPanel.graph.f);
        Gui.choose(p.pdfChoiceList, PdfControlPanel.SCSTR);
        Gui.type(p.scParamB, "3");
        // SinCos keeps b multiplied by pi, so typing 3 must give 3π.
        assertEquals(3 * Math.PI, ((SinCos) frame.pdf).bpi, 1e-12);
        Gui.choose(p.pdfChoiceList, PdfControlPanel.TRISTR);
        Gui.type(p.triParamC, "0.7");
        assertEquals(0.7, ((Trimodal) frame.pdf).m3, 0);
        Gui.choose(p.pdfChoiceList, PdfControlPanel.XCUBEDSTR);
        assertTrue(frame.pdf instanceof Xcubed);
        assertSame(frame.pdf, frame.pdfDisplayPanel.graph.f);

        Gui.choose(p.pdfChoiceList, PdfControlPanel.NORMSTR);
        Gui.type(p.normParamMu, "0.3");
        assertEquals(0.3, ((Normal) frame.pdf).mu, 0);
        // The new Normal's theoretical mean is checked at once. The sample mean is checked only
        // after 200 more iterations, with the looser tolerance 0.1 because it is random.
        assertEquals(0.3, frame.targetAverage.getTheoMean(), 0.01);
        waitForIterations(200);
        TargetAverage t = frame.targetAverage;
        assertEquals(0.3, t.meanSum / t.numpoints, 0.1);
    }

    /** T2 */
    @Test
    public void drawnTargetIsAcceptedSavedAndLoaded() throws Exception {
        PdfControlPanel p = frame.pdfControlPanel;
        PdfDisplayPanel display = frame.pdfDisplayPanel;
        // Accepting an empty drawing must leave pdf null. The 300 ms idle then shows that no
        // iteration runs without a target.
        Gui.choose(p.pdfChoiceList, PdfControlPanel.UDSTR);
        Gui.click(p.userDrawButton);
        assertTrue(display.draw.isVisible());
        Gui.click(p.userAcceptButton);
        assertNull(frame.pdf);
        Gui.idle();
        assertEquals("the chain waits", 0, frame.targetAverage.numpoints);

        Gui.click(p.userDrawButton);
        // drawTent fails if the board is under 10 pixels on a side, so the display must already be
        // laid out here.
        Gui.drawTent(display.draw);
        Gui.click(p.userAcceptButton);
        assertTrue(frame.pdf instanceof PolygonalPdf);
        assertTrue(display.graph.isVisible());
        waitForIterations(20);

        File file = File.createTempFile("tent", ".pdf");
        file.deleteOnExit();
        display.savePdf(file.getPath());
        // The saved text must be the token 'Pdf' followed by one or more pairs of signed integers.
        assertTrue(Files.readString(file.toPath()).matches("'Pdf'( -?\\d+ -?\\d+)+"));
        Pdf drawn = frame.pdf;
        // Pressing draw again clears the display's pdf, so the next getPdf can only come from the
        // file.
        Gui.click(p.userDrawButton);
        assertNull(display.getPdf());
        display.loadPdf(file.getPath());
        Pdf loaded = display.getPdf();
        // Compares the two densities at 0.05, 0.15, …, 0.95, which needs an exact copy of the
        // drawn points.
        for (double x = 0.05; x < 1; x += 0.1)
            assertEquals(drawn.valueAt(x), loaded.valueAt(x), 1e-12);
    }

    /** T3 */
    @Test
    public void choiceListAndEnterSendTheSampler() {
        AlgoControlPanel a = frame.algoControlPanel;
        Gui.choose(a.algoChoiceList, AlgoControlPanel.LFMSTR);
        // Choosing alone sets frame.algo. Typing alpha changes lfmAlpha but leaves lfmSigma at
        // 0.1.
        assertEquals(6, frame.algo);
        Gui.type(a.lfmParamAlpha, "1.5");
        assertEquals(1.5, frame.lfmAlpha, 0);
        assertEquals(0.1, frame.lfmSigma, 0);
        Gui.choose(a.algoChoiceList, AlgoControlPanel.GARSTR);
        Gui.type(a.garParamB, "0.2");
        assertEquals(4, frame.algo);
        assertEquals(0.2, frame.garB, 0);
        Gui.choose(a.algoChoiceList, AlgoControlPanel.HAMSTR);
        Gui.type(a.hamParamL, "3");
        assertEquals(5, frame.algo);
        assertEquals(3, frame.hamL);

        Gui.choose(a.algoChoiceList, AlgoControlPanel.UUISTR);
        Gui.click(a.uuiButtonDraw);
        // The user independence sampler has no proposal until one is accepted, so uuiPdf stays
        // null and the count must not move during the idle below.
        assertNull(frame.uuiPdf);
        int waiting = frame.targetAverage.numpoints;
        Gui.idle();
        assertEquals("no proposal yet: the chain waits", waiting, frame.targetAverage.numpoints);
        Gui.drawTent(a.uuiPdfDisplayPanel.draw);
        Gui.click(a.uuiButtonAccept);
        assertTrue(frame.uuiPdf instanceof PolygonalPdf);
        waitForIterations(20);
    }

    /** M1 */
    @Test
    public void everySamplerRunsOnEveryTarget() {
        AlgoControlPanel a = frame.algoControlPanel;
        // A proposal is drawn and accepted first, so UUISTR has a density when the loop reaches
        // it.
        Gui.choose(a.algoChoiceList, AlgoControlPanel.UUISTR);
        Gui.click(a.uuiButtonDraw);
        Gui.drawTent(a.uuiPdfDisplayPanel.draw);
        Gui.click(a.uuiButtonAccept);
        for (String target : TARGETS) {
            Gui.choose(frame.pdfControlPanel.pdfChoiceList, target);
            for (String sampler : SAMPLERS) {
                // The sampler is switched with the thread paused, not mid-step.
                Gui.chooseBetweenSteps(frame, frame.algoControlPanel.algoChoiceList, sampler);
                waitForIterations(20);
                // The chain state must stay within [0, 1] for every target and sampler pair.
                assertTrue(sampler + " on " + target, frame.chain >= 0 && frame.chain <= 1);
            }
            // The counts add up over all ten samplers of this target. Acceptances must be between
            // 1 and numpoints, and the sample mean must lie in [0, 1].
            TargetAverage t = frame.targetAverage;
            assertTrue(target, t.numAccepted > 0 && t.numAccepted <= t.numpoints);
            assertTrue(target, t.meanSum / t.numpoints >= 0 && t.meanSum / t.numpoints <= 1);
        }
    }

    /** M1: a sampler chosen while a step runs takes over from the next step on. */
    @Test
    public void samplerChosenDuringAStepTakesOver() {
        // After the switch during a slow step, the frame's field cx must be the random walk's and
        // not the mode hopper's.
        Gui.switchDuringAStep(frame.pdfControlPanel, frame.algoControlPanel, () -> frame.targetAverage.numpoints);
        assertTrue(frame.cx instanceof GaussianRandomWalkField);
    }

    /** M2 */
    @Test
    public void diagnosticsControlTheHistogramAndTheAcf() {
        DiagControlPanel d = frame.histControlPanel;
        assertEquals(0, frame.delay);
        Gui.type(d.histParam, "20");
        assertEquals(20, frame.targetAverage.numslots);
        Gui.type(d.acfParam, "30");
        assertEquals(30, frame.acfPlot.maxLag);
        Gui.waitFor("100 ACF points", () -> frame.acfPlot.numpoints >= 100);
        // The lag-0 value must be positive and its ratio to varEst finite, which needs a nonzero
        // varEst by then.
        assertTrue(frame.acfPlot.acf[0] > 0);
        assertTrue(Double.isFinite(frame.acfPlot.acf[0] / frame.acfPlot.varEst));
        Gui.click(d.resetButton);
        // The bound is under 50 rather than 0 because the running thread may add points between
        // the click and the check.
        assertTrue(frame.targetAverage.numpoints < 50 && frame.acfPlot.numpoints < 50);

        Gui.choose(frame.algoControlPanel.algoChoiceList, AlgoControlPanel.HAMSTR);
        // Passes once any mlist entry has a positive sum of its first two values.
        Gui.waitFor("energy bars in the trace", () -> {
            for (double[] e : frame.chainTimeSeries.mlist)
                if (e[0] + e[1] > 0) return true;
            return false;
        });
    }

    /** M3 */
    @Test
    public void clickOnTheTraceMovesTheChain() {
        // A random walk with sigma 0 proposes the current point again, so the clicked value must
        // survive the iterations that follow.
        Gui.type(frame.algoControlPanel.rwmParamSigma, "0");
        ChainTimeSeries trace = frame.chainTimeSeries;
        int x = trace.getWidth() / 4;
        // A press at x sets the chain to x / width: a 400-pixel trace gives x = 100 and clicked =
        // 0.25.
        double clicked = (double) x / trace.getWidth();
        Gui.mouse(trace, MouseEvent.MOUSE_PRESSED, x, 10);
        waitForIterations(5);
        assertEquals(clicked, frame.chain, 0);
        // list is read as a ring with last the next slot to write. The newest entry is last - 1,
        // which wraps to listSize - 1 when last is 0.
        int newest = trace.last == 0 ? trace.listSize - 1 : trace.last - 1;
        assertEquals(clicked, trace.list[newest], 0);
    }
}
