/*
 * Checks, without a frame, the rules the frame tests depend on. It covers the Hastings acceptance
 * against the symmetric rule, the piecewise-linear density made from a drawing, and the target
 * histogram's calibration and move counting. It also covers the parameter field's fallback to its
 * default, the proposal kernels' densities and variances, and how a coupled Gaussian field handles
 * collapsed bins. Each expected value comes from a short hand calculation, traced in the comments.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class RulesTest {

    @Test
    public void hastingsRatioWeighsTheProposalKernelAndTheSymmetricRuleDoesNot() {
        MyRandom r = new MyRandom();
        // The second argument acts as a variance: 0.4² / (2 · 0.02) = 4.
        Normal target = new Normal(0.5, 0.02);                // target(0.9) / target(0.5) = e^-4
        GaussianARField ar = new GaussianARField(r, 0.5, 0.5, 0.1);
        HMField hastings = new HMField(r, target, ar);
        SymPropHMField symmetric = new SymPropHMField(r, target, ar);
        // xi is the threshold the acceptance ratio must exceed. Fixing it at 0.5 makes every step
        // below deterministic.
        hastings.xi = symmetric.xi = 0.5;

        ar.w = -0.2;                                         // 0.9 -> 0.5: kernel ratio e^-6, Hastings ratio e^-2
        // The symmetric rule uses the target ratio alone, e^4 > 0.5, so it moves. Hastings gets
        // e^-2 ≈ 0.135 < 0.5, so it stays.
        assertEquals(0.5, symmetric.valueAt(0.9), 1e-12);
        assertEquals(0.9, hastings.valueAt(0.9), 0);
        assertEquals(0.5, hastings.hotValueAt(0.9, 2), 1e-12); // e^8 e^-6 > xi
        // With 1 as the second argument the ratio is e^4 · e^-6 = e^-2 again, so hotValueAt agrees
        // with valueAt and stays.
        assertEquals(0.9, hastings.hotValueAt(0.9, 1), 0);
        hastings.xi = 0.1;
        // With xi lowered to 0.1, the same ratio e^-2 ≈ 0.135 now passes.
        assertEquals(0.5, hastings.valueAt(0.9), 1e-12);

        ar.w = 0.4;                                          // 0.5 -> 0.9: Hastings ratio e^2
        // The symmetric rule sees e^-4 ≈ 0.018 < 0.5 and stays. Hastings gets e^2 and moves.
        assertEquals(0.5, symmetric.valueAt(0.5), 0);
        assertEquals(0.9, hastings.valueAt(0.5), 1e-12);
        // With 0 as the second argument the target ratio becomes e^0 = 1 > 0.5, so even the
        // symmetric rule moves.
        assertEquals(0.9, symmetric.hotValueAt(0.5, 0), 1e-12);

        ar.w = -0.2;                                         // from a point of zero density both move
        assertEquals(0.8, symmetric.hotValueAt(1.5, 1), 1e-12);
        assertEquals(0.8, hastings.hotValueAt(1.5, 1), 1e-12);
    }

    @Test
    public void polygonalPdfFromADrawing() {
        PdfDrawPanel board = new PdfDrawPanel();
        board.setSize(100, 100);
        board.clear(board.getSize());
        assertNull(board.getPdf());
        Gui.mouse(board, MouseEvent.MOUSE_PRESSED, 50, 0);
        Gui.mouse(board, MouseEvent.MOUSE_DRAGGED, 100, 100);
        // The press at (50, 0) and the drag to (100, 100) give the three heights noted here.
        PolygonalPdf tent = (PolygonalPdf) board.getPdf();   // heights 1, 101, 1 at x = 0, 0.5, 1

        // Values are scaled by the top height, 101. At x = 0.25 the line from 1 to 101 is at 51,
        // so the value is 51/101.
        assertEquals(1.0, tent.valueAt(0.5), 1e-12);
        assertEquals(51.0 / 101, tent.valueAt(0.25), 1e-12);
        assertEquals(51.0 / 101, tent.valueAt(0.75), 1e-12);
        assertEquals(0.0, tent.valueAt(1.2), 0);
        assertEquals(0.0, tent.valueAt(-0.1), 0);
        // At 0.3 the rising edge is at 1 + 100 · 0.6 = 61. The peak at 0.5 lies inside the
        // interval, so the range runs from 61/101 to 1.
        RealInterval range = tent.range(new RealInterval(0.3, 0.6));
        assertEquals(61.0 / 101, range.beginning, 1e-12);
        assertEquals(1.0, range.end, 1e-12);
        // The slope is 100 per half unit, so 200. Divided by the height 51, that gives the log
        // gradient 200/51, negated on the falling side.
        assertEquals(200.0 / 51, tent.gradLogAt(0.25), 1e-9);
        assertEquals(-200.0 / 51, tent.gradLogAt(0.75), 1e-9);

        double[] x = { 0, 1 / 6.0, 2 / 6.0, 3 / 6.0, 4 / 6.0, 5 / 6.0, 1 };
        double[] y = { 1, 2, 3, 4, 6, 8, 2 };
        PolygonalPdf seven = new PolygonalPdf(7, x, y);      // x = 0.75 lies between the fifth and sixth point
        // Halfway between heights 6 and 8 the height is 7, and scaling by the top height 8 gives
        // 7/8.
        assertEquals(7.0 / 8, seven.valueAt(0.75), 1e-12);
        assertEquals(2.0 / 8, seven.valueAt(1.0), 1e-12);   // the last point of an odd number of them
        // The last segment falls from 8 to 2 over 1/6, a slope of -36. At height 2 that gives the
        // log gradient -18.
        assertEquals(-36.0 / 2, seven.gradLogAt(1.0), 1e-9);
    }

    @Test
    public void targetAverageCalibratesAndCountsMoves() {
        TargetAverage t = new TargetAverage();
        t.reset(50);
        t.calibrate(new Exponential(2));
        // 0.3435 is the mean of a rate-2 exponential cut to [0, 1]: 1/2 - e^-2 / (1 - e^-2).
        assertEquals(0.3435, t.getTheoMean(), 0.002);
        double total = 0;
        for (double p : t.discretePdf) total += p;
        assertEquals(1.0, total, 0.01);

        // Both 1.0 points go into the last of the 50 slots, and 1.5 is not counted. The repeated
        // 1.0 is counted as a point but not as an acceptance.
        t.addPoint(1.0);
        t.addPoint(1.0);
        t.addPoint(1.5);
        assertEquals(2, t.slots[49]);
        assertEquals(2, t.numpoints);
        assertEquals(1, t.numAccepted);

        // A null target leaves magnification at 0.
        t.calibrate(null);
        assertEquals(0.0, t.magnification, 0);
    }

    @Test
    public void paramInputFieldFallsBackToItsDefault() {
        ActionEvent[] sent = new ActionEvent[1];
        ParamInputField variance = new ParamInputField("Variance", ParamInputField.POSITIVE, 0.002, e -> sent[0] = e);
        // -1 is rejected by POSITIVE, and the text goes back to the default. The listener still
        // gets an event whose source is the field itself and whose command is its label.
        Gui.type(variance, "-1");
        assertEquals("0.002", variance.value.getText());
        assertSame(variance, sent[0].getSource());
        assertEquals("Variance", sent[0].getActionCommand());
        Gui.type(variance, "abc");
        assertEquals(0.002, variance.getValue(), 0);
        Gui.type(variance, "0.5");
        assertEquals(0.5, variance.getValue(), 0);
        ParamInputField mean = new ParamInputField("Mean: ", ParamInputField.REAL, 0.5, null);
        // REAL accepts negatives, and a null listener is allowed.
        Gui.type(mean, "-1");
        assertEquals(-1.0, mean.getValue(), 0);
    }

    @Test
    public void proposalKernelsMatchTheirDraws() {
        MyRandom r = new MyRandom();
        double u = new IndependenceField(r).newVariableAt(r, 0.3);
        assertTrue(u >= 0 && u < 1);
        // 1/12 is the variance of a uniform draw on [0, 1].
        assertEquals(1.0 / 12, new IndependenceField(r).kernelVariance(0.3), 1e-12);

        StudentRandomWalkField t = new StudentRandomWalkField(r, 0.5, 3);   // one scale away: (1 + 1/3)^-2
        // A Student t with 3 degrees of freedom gives (1 + 1/3)^-(3+1)/2 = (4/3)^-2 = 9/16 at one
        // scale away.
        assertEquals(9.0 / 16, t.kernelDensity(0.2, 0.7) / t.kernelDensity(0.2, 0.2), 1e-12);

        UniformRandomWalkField w = new UniformRandomWalkField(r, 0.1).respawn(r, 0.2);
        // The assertions fit a flat window of half-width 0.2 after respawn: 0.65 lies inside it
        // and 0.75 outside. Its width of 0.4 gives the variance 0.4² / 12.
        assertEquals(1.0, w.kernelDensity(0.5, 0.65), 0);
        assertEquals(0.0, w.kernelDensity(0.5, 0.75), 0);
        assertEquals(0.4 * 0.4 / 12, w.sigmaAt(0.5), 1e-12);
        assertEquals(0.4 * 0.4 / 12, w.sigmaRange(new RealInterval(0, 1)).end, 1e-12);
    }

    /** A random walk's estimates that records the bin it is asked about, and can keep every collapsed point alive. */
    static class Estimates implements GaussianEstimates {
        final GaussianRandomWalkField walk;
        /**
         * The interval of the last bEstimate call, checked against the bin bounds.
         */
        RealInterval asked;
        /**
         * When true, bEstimate returns the largest double and bTildeEstimate returns 0.
         */
        boolean keepAlive;
        Estimates(GaussianRandomWalkField walk) { this.walk = walk; }
        public double maxSigma(double x, double d) { return walk.maxSigma(x, d); }
        public double maxMu(double x, double d) { return walk.maxMu(x, d); }
        public double centerMu(double x) { return walk.centerMu(x); }
        public double kernelDensity(double x, double y) { return walk.kernelDensity(x, y); }
        public double muAt(double a) { return walk.muAt(a); }
        public double sigmaAt(double a) { return walk.sigmaAt(a); }
        public RealInterval muRange(RealInterval a) { return walk.muRange(a); }
        public RealInterval sigmaRange(RealInterval a) { return walk.sigmaRange(a); }
        public double bEstimate(RealInterval a, double z, double y) {
            asked = a;
            return keepAlive ? Double.MAX_VALUE : walk.bEstimate(a, z, y);
        }
        public double bTildeEstimate(RealInterval a, double z, double y) {
            return keepAlive ? 0 : walk.bTildeEstimate(a, z, y);
        }
    }

    @Test
    public void collapsedPointsAreQueriedOverTheirBinAndKeptWithinTheBinsRoom() {
        MyRandom r = new MyRandom();
        Estimates walk = new Estimates(new GaussianRandomWalkField(r, 0.1));
        CoupledGaussianField reference = new CoupledGaussianField(8, walk.walk, walk);
        // One point collapsed in bin 5 of 8, so applyTo must ask about [5/8, 6/8].
        reference.numcollapsed[5] = 1;
        CoupledGaussianField coupled = new CoupledGaussianField(r, 8, null, walk);
        coupled.z0binCollapsed = false;
        coupled.applyTo(reference);
        assertEquals(5 / 8.0, walk.asked.beginning, 1e-12);
        assertEquals(6 / 8.0, walk.asked.end, 1e-12);

        walk.keepAlive = true;                               // every point survives and the proposal joins them
        // 2 · NUMCOLLAPSED rounds would add more points than that, but bin 5 must stop at
        // NUMCOLLAPSED.
        for (int i = 0; i < 2 * CoupledGaussianField.NUMCOLLAPSED; i++) {
            coupled = new CoupledGaussianField(r, 8, null, walk);
            coupled.z0binCollapsed = false;
            reference = coupled.applyTo(reference);
        }
        assertEquals(CoupledGaussianField.NUMCOLLAPSED, reference.numcollapsed[5]);
    }

    @Test
    public void collapsedBinOfACoupledFieldGoesToTheProposal() {
        MyRandom r = new MyRandom();
        // The fixed seed makes the search for a collapsed z0 bin repeat, and it must succeed
        // within 100 respawns.
        r.setSeed(1);
        GaussianRandomWalkField walk = new GaussianRandomWalkField(r, 0.1);
        CoupledGaussianField reference = new CoupledGaussianField(8, walk, walk);
        CoupledGaussianField coupled = new CoupledGaussianField(r, 8, null, walk);
        for (int i = 0; i < 100 && !coupled.z0binCollapsed; i++) coupled.respawn(r, 8, null, walk);
        assertTrue(coupled.z0binCollapsed);
        coupled.applyTo(reference);

        int bin = coupled.z0bin;
        double proposal = coupled.getProposal();
        assertTrue(coupled.hasCollapsed(bin));
        assertFalse(coupled.hasCollapsed((bin + 1) % 8));
        // Every sampled x inside the collapsed bin must give the proposal exactly.
        for (double x = bin / 8.0 + 0.01; x < (bin + 1) / 8.0; x += 0.02)
            assertEquals(proposal, coupled.valueAt(x), 0);
        // A bin four places away may give either the proposal or the walk's own value.
        double x = ((bin + 4) % 8) / 8.0 + 0.05;
        double v = coupled.valueAt(x);
        assertTrue(v == proposal || v == walk.valueAt(x));
    }
}
