import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.MouseEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs A1 and A2. */
public class SimAFrameTest {

    /**
     * Each test gets a newly opened frame from open, which close disposes of afterwards.
     */
    SimAFrame frame;

    @Before
    public void open() {
        frame = Gui.open(new SimAFrame());
        Gui.type(frame.histControlPanel.delayParam, "0");
    }

    @After
    public void close() {
        Gui.close(frame);
    }

    /** A1 */
    @Test
    public void everySamplerRunsOnTheHotTarget() {
        AlgoControlPanel a = frame.algoControlPanel;
        // beta = n, not ln(n) = 0 on the first step after each restart, where any move is taken, out of [0,1] too
        Gui.choose(frame.coolingControlPanel.coolChoiceList, CoolingControlPanel.LINSTR);
        for (String sampler : ClassMHFrameTest.SAMPLERS) {
            Gui.chooseBetweenSteps(frame, a.algoChoiceList, sampler);
            // The UUI sampler first needs a density: the test draws a tent shape and accepts it
            // before waiting for samples.
            if (sampler.equals(AlgoControlPanel.UUISTR)) {
                Gui.click(a.uuiButtonDraw);
                Gui.drawTent(a.uuiPdfDisplayPanel.draw);
                Gui.click(a.uuiButtonAccept);
            }
            // Twenty points beyond the current count, so each sampler must add its own samples
            // rather than pass on the previous sampler's count.
            int target = frame.targetAverage.numpoints + 20;
            Gui.waitFor(sampler, () -> frame.targetAverage.numpoints >= target);
            assertTrue(sampler, frame.chain >= 0 && frame.chain <= 1);
        }
        // The displayed graph must be a HotPdf that wraps the frame's own pdf object, with
        // positive beta.
        HotPdf shown = (HotPdf) frame.pdfDisplayPanel.graph.f;
        assertSame(frame.pdf, shown.pdf);
        assertTrue(shown.beta > 0);
    }

    /** A1: a sampler chosen while a step runs takes over from the next step on. */
    @Test
    public void samplerChosenDuringAStepTakesOver() {
        Gui.choose(frame.coolingControlPanel.coolChoiceList, CoolingControlPanel.LINSTR);
        Gui.switchDuringAStep(frame.pdfControlPanel, frame.algoControlPanel, () -> frame.targetAverage.numpoints);
        assertTrue(frame.cx instanceof GaussianRandomWalkField);
    }

    /** A2: each schedule, chosen and typed in, sets beta from n and restarts n; diagnostics and click as in M2, M3. */
    @Test
    public void coolingSchedulesSetBetaAndRestartN() {
        CoolingControlPanel c = frame.coolingControlPanel;
        // Worked value: with c=2 and alpha=1.1, stopping at n=5 expects 1.1^-5/2, about 0.3105;
        // the fraction schedule at n=4 expects 2^-2 = 0.25, the linear one at n=6 expects 3.
        checkSchedule(CoolingControlPanel.POWSTR, new ParamInputField[] { c.powParamC, c.powParamAlpha },
                new String[] { "2", "1.1" }, n -> Math.pow(1.1, -n) / 2);
        checkSchedule(CoolingControlPanel.FRACSTR,
                new ParamInputField[] { c.fracParamC, c.fracParamAlpha, c.fracParamGamma },
                new String[] { "1", "2", "0.5" }, n -> Math.pow(2, -Math.sqrt(n)));
        checkSchedule(CoolingControlPanel.LINSTR, new ParamInputField[] { c.linParamC },
                new String[] { "0.5" }, n -> 0.5 * n);
        checkSchedule(CoolingControlPanel.LOGSTR, new ParamInputField[] { c.logParamC },
                new String[] { "2" }, n -> Math.log(n) / 2);

        Gui.pause(frame);
        DiagControlPanel d = frame.histControlPanel;
        // Typing the slot count must also restart n, since the last check left the frame running.
        Gui.type(d.histParam, "20");
        assertEquals(20, frame.targetAverage.numslots);
        assertEquals(0, frame.n);
        // Setting n to 7 makes the zero after reset prove that the button cleared it.
        frame.n = 7;
        Gui.click(d.resetButton);
        assertEquals(0, frame.targetAverage.numpoints);
        assertEquals(0, frame.n);
        ChainTimeSeries trace = frame.chainTimeSeries;
        // Pressing a quarter of the way across moves the chain to 0.25, within one pixel's share
        // of the width: with width 400 that is x=100 and tolerance 0.0025.
        Gui.mouse(trace, MouseEvent.MOUSE_PRESSED, trace.getWidth() / 4, 10);
        assertEquals(0.25, frame.chain, 1.0 / trace.getWidth());
    }

    /**
     * Expected beta as a function of the step count n.
     */
    interface Beta {
        double of(int n);
    }

    /**
     * Each choice and each typed parameter must reset n to 0 from the value 99. The check then
     * runs to n>=5, pauses, compares beta with the formula at that n, and leaves the frame
     * running.
     */
    void checkSchedule(String schedule, ParamInputField[] fields, String[] values, Beta beta) {
        CoolingControlPanel c = frame.coolingControlPanel;
        // Pausing first keeps a running step from changing n between setting 99 and checking for
        // 0.
        Gui.pause(frame);
        frame.n = 99;
        Gui.choose(c.coolChoiceList, schedule);
        assertEquals(schedule + " restarts n", 0, frame.n);
        for (int i = 0; i < fields.length; i++) {
            frame.n = 99;
            Gui.type(fields[i], values[i]);
            assertEquals(0, frame.n);
        }
        frame.start();
        Gui.waitFor("n >= 5", () -> frame.n >= 5);
        // Pausing before reading ensures n and beta come from the same step.
        Gui.pause(frame);
        assertEquals(schedule, beta.of(frame.n), frame.beta, 1e-12);
        frame.start();
    }
}
