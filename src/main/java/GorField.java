/*
 * Random-walk proposal whose step size depends on the target: the standard deviation is
 * sigma·sqrt(targetMax/target(x)), so steps grow where the density is low. w is fixed per spawn
 * for the deterministic valueAt, newVariableAt draws fresh noise, and the GaussianEstimates
 * methods bound mu and sigma over intervals using target.range.
 */
import java.util.Random;

class GorField extends CouplableField implements GaussianEstimates {

  double w;
  double sigma;
  double sigma2;
  Pdf target;
  double targetMax;

  GorField(Random r, Pdf _target, double _sigma) {
    w = r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    target = _target;
    RealInterval range = target.getDensityRange();
    // targetMax is the width end − beginning of the target's density range, and each density is
    // divided by it.
    targetMax = range.end-range.beginning;
  }

  public double bEstimate(RealInterval aRange, double a, double y) {
    RealInterval kdref = target.range(aRange);
    double p = 0.5 * (y*y-a*a);
    double tmp;
    // Ends of the density range and of aRange are chosen by the sign of y − a; bTildeEstimate
    // makes the opposite choice in each term.
    if (y>a)
      tmp = -p * kdref.beginning + kdref.end*aRange.end * (y-a);
    else
      tmp = -p * kdref.end + kdref.beginning*aRange.beginning * (y-a);
    return Math.exp(tmp/(sigma2 * targetMax));
  }

  public double bTildeEstimate(RealInterval aRange, double a, double y) {
    RealInterval kdref = target.range(aRange);
    double p = 0.5 * (y*y-a*a);
    double tmp;
    if (y>a)
      tmp = -p * kdref.end + kdref.beginning*aRange.beginning * (y-a);
    else
      tmp = -p * kdref.beginning + kdref.end*aRange.end * (y-a);
    return Math.exp(tmp/(sigma2 * targetMax));
  }

  public double centerMu(double x) {
    return x;
  }

  public double kernelDensity(double x, double y) {
    double distsq = (y-x)*(y-x);
    // The sqrt(target(x)) factor is proportional to the normalising constant of a Gaussian with
    // variance kernelVariance(x), so density ratios in either direction stay consistent even
    // though the overall constant is dropped.
    return Math.sqrt(target.valueAt(x)) *
             Math.exp(-distsq*target.valueAt(x)/(targetMax*2*sigma2));
  }

  public double kernelMean(double x) {
    return x;
  }

  public double kernelVariance(double x) {
    return sigma2 * targetMax / target.valueAt(x);
  }

  public double maxMu(double x, double r) {
    return r;
  }

  public double maxSigma(double x, double r) {
    RealInterval kdref = target.range(new RealInterval(x-r, x+r));
    // The lowest density in [x−r, x+r] gives the largest step size; with sigma = 1, targetMax = 1
    // and minimum density 0.25, the result is 2.
    return sigma*Math.pow(kdref.beginning/targetMax, -0.5);
  }

  public double muAt(double a) {
    return a;
  }

  public RealInterval muRange(RealInterval r) {
    return r;
  }

  public double newVariableAt(Random r, double x) {
    double epsilon = r.nextGaussian();
    // Where target(x) is 0, Math.pow returns infinity, so the step scale is infinite.
    return x + sigma*Math.pow(target.valueAt(x)/targetMax, -0.5)*epsilon;
  }

  GorField respawn(Random r, Pdf _target, double _sigma) {
    w = r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    target = _target;
    RealInterval range = target.getDensityRange();
    targetMax = range.end-range.beginning;
    return this;
  }

  public double sigmaAt(double a) {
    return sigma*Math.pow(target.valueAt(a)/targetMax, -0.5);
  }

  public RealInterval sigmaRange(RealInterval r) {
    RealInterval kdref = target.range(r);
    // Higher density gives lower sigma, so the ends swap; the interval returned by target.range is
    // reused and overwritten.
    double tmp = sigma/Math.sqrt(kdref.end/targetMax);
    kdref.end = sigma/Math.sqrt(kdref.beginning/targetMax);
    kdref.beginning = tmp;
    return kdref;
  }

  public double valueAt(double x) {
    return x + sigma * Math.pow(target.valueAt(x)/targetMax, -0.5) * w;
  }
}
