/*
 * Drives an FCFrame through its coupler control panel. The coupling samplers must keep filling the
 * field, uncoupled and time histograms. Choosing another sampler must clear the two maps and leave
 * the time histogram as it was. The controls must reset the histograms, change the bin count and
 * switch between three views. Each test opens the frame with its delay set to 0 and pauses and
 * disposes it afterwards.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs F1 and F2. */
public class FCFrameTest {

    FCFrame frame;

    @Before
    public void open() {
        frame = Gui.open(new FCFrame());
        Gui.type(frame.fcControlPanel.delayParam, "0");
    }

    @After
    public void close() {
        Gui.close(frame);
    }

    /**
     * Both maps must reach the count.
     */
    void waitForMaps(int count) {
        Gui.waitFor("both maps at " + count, () -> frame.fieldHistogram.count >= count
                && frame.uncoupledHistogram.count >= count);
    }

    /** F1 */
    @Test
    public void couplersRunCftpAndTheOtherSamplersClearTheMaps() {
        String[] couplers = { AlgoControlPanel.RWMSTR, AlgoControlPanel.LANSTR, AlgoControlPanel.GORSTR };
        for (String coupler : couplers) {
            Gui.choose(frame.algoControlPanel.algoChoiceList, coupler);
            int times = frame.timeHistogram.count;
            waitForMaps(3);
            // Each coupler must add to the time histogram while the maps fill.
            assertTrue(coupler, frame.timeHistogram.count > times);
        }
        int sum = 0;
        // The bins must add up to count, so every recorded time falls in some bin.
        for (int b : frame.timeHistogram.bins) sum += b;
        assertEquals(frame.timeHistogram.count, sum);

        Gui.choose(frame.algoControlPanel.algoChoiceList, AlgoControlPanel.GARSTR);
        int times = frame.timeHistogram.count;
        // After cleared_histogram is set, idling and then pausing make sure no step can refill the
        // maps before they are checked. The time count must not change from the value taken at the
        // choice.
        Gui.waitFor("maps cleared", () -> frame.cleared_histogram);
        Gui.idle();
        Gui.pause(frame);
        assertEquals(0, frame.fieldHistogram.count);
        assertEquals(0, frame.uncoupledHistogram.count);
        assertEquals(times, frame.timeHistogram.count);
    }

    /** F2 */
    @Test
    public void controlsResetBinAndChooseTheView() {
        FieldCouplerControlPanel c = frame.fcControlPanel;
        assertEquals(0, frame.delay);
        Gui.type(c.numbinsParam, "4");
        Gui.waitFor("4 bins in the field graph", () -> frame.numbins == 4
                && frame.coupledFieldGraphPanel.numbins == 4);
        waitForMaps(2);
        // Reset runs with the thread paused, so no field can land between the click and the zero
        // checks. start is then called directly.
        Gui.pause(frame);
        Gui.click(c.resetButton);
        assertEquals(0, frame.fieldHistogram.count);
        assertEquals(0, frame.uncoupledHistogram.count);
        assertEquals(0, frame.timeHistogram.count);
        frame.start();

        CoupledFieldGraphPanel graph = frame.coupledFieldGraphPanel;
        // Ticking checkbox 3, 2 or 1 sets demoType to that number. The graph must then show rx2,
        // rx, or a CoupledGaussianField.
        Gui.check(c.ccb3, true);
        assertEquals(3, frame.demoType);
        Gui.waitFor("uncoupled MH shown", () -> graph.x != null && graph.x == frame.rx2);
        Gui.check(c.ccb2, true);
        assertEquals(2, frame.demoType);
        Gui.waitFor("coupled MH shown", () -> graph.x != null && graph.x == frame.rx);
        Gui.check(c.ccb1, true);
        assertEquals(1, frame.demoType);
        Gui.waitFor("CFTP shown", () -> graph.x instanceof CoupledGaussianField);
    }
}
