/*
 * Langevin proposal: moves x by sigma²/2 times the gradient of log target, plus Gaussian noise. w
 * is frozen per spawn for valueAt, and newVariableAt draws fresh noise. For the GaussianEstimates
 * bounds, target.gradLogRange turns intervals of x into intervals of the drifted mean mu.
 */
import java.util.Random;

final class LangevinField extends CouplableField implements GaussianEstimates {
  double w;
  double sigma;
  double sigma2;
  double sigma22;
  Pdf target;

  LangevinField(Random r, Pdf _target, double _sigma) {
    w = r.nextGaussian();
    w = _sigma*w;
    sigma = _sigma;
    target = _target;
    sigma2 = sigma*sigma;
    // sigma22 = sigma²/2 is the drift coefficient; the kernel variance 2·sigma22 equals sigma².
    sigma22 = sigma2/2;
  }

  public double bEstimate(RealInterval aRange, double a, double y) {
    RealInterval v = target.gradLogRange(aRange);
    // The interval from gradLogRange is overwritten with bounds on mu over aRange; the ratio
    // formula then matches the random walk with the start replaced by the mu bound picked by the
    // sign of y − a.
    v.end = v.end*sigma22 + aRange.end;
    v.beginning = v.beginning*sigma22 + aRange.beginning;
    double p = (y*y)-(a*a);
    double tmp;
    if (y>a)
      tmp = p-2*v.end*(y-a);
    else
      tmp = p-2*v.beginning*(y-a);
    return Math.exp(-tmp/(2*sigma2));
  }

  public double bTildeEstimate(RealInterval aRange, double a, double y) {
    RealInterval v = target.gradLogRange(aRange);
    v.end = v.end*sigma22 + aRange.end;
    v.beginning = v.beginning*sigma22 + aRange.beginning;
    double p = (y*y)-(a*a);
    double tmp;
    if (y>a)
      tmp = p-2*v.beginning*(y-a);
    else
      tmp = p-2*v.end*(y-a);
    return Math.exp(-tmp/(2.*sigma2));
  }

  public double centerMu(double x) {
    return x + sigma22*target.gradLogAt(x);
  }

  public double kernelDensity(double x, double y) {
    double diff = (y-x)-sigma22*target.gradLogAt(x);
    // The density is cut off beyond three sigma; the exponent uses 4·sigma22 = 2σ². With σ = 1,
    // diff = 2 gives exp(−1), while diff = 3.1 gives 0.
    if (diff*diff > 9.*sigma*sigma) return 0.;
    else return Math.exp(-diff*diff/(2.*2.*sigma22));
  }

  public double kernelMean(double x) {
    return x + sigma22*target.gradLogAt(x);
  }

  public double kernelVariance(double x) {
    return 2*sigma22;
  }

  public double maxMu(double x, double r) {
    RealInterval v = target.gradLogRange(new RealInterval(x-r, x+r));
    double g = target.gradLogAt(x);
    // Adds to r the largest shift of the drift away from its value at x; with sigma = 1, a
    // gradient range of [−2, 1] and g = 0, the result is r + 1.
    return r + sigma22*Math.max(Math.abs(v.beginning-g), Math.abs(v.end-g));
  }

  public double maxSigma(double x, double r) {
    return sigma;
  }

  public double muAt(double a) {
    return a+sigma22*target.gradLogAt(a);
  }

  public RealInterval muRange(RealInterval r) {
    RealInterval v = target.gradLogRange(r);
    // Adds each gradient bound to the matching end of r, bounding the sum term by term; the
    // returned interval reuses v.
    v.beginning = sigma22*v.beginning + r.beginning;
    v.end = sigma22*v.end + r.end;
    return v;
  }

  public double newVariableAt(Random r, double x) {
    double epsilon = r.nextGaussian();
    return x + sigma*epsilon + sigma22*target.gradLogAt(x);
  }

  LangevinField respawn(Random r, Pdf _target, double _sigma) {
    w = r.nextGaussian();
    w = _sigma*w;
    sigma = _sigma;
    target = _target;
    sigma2 = sigma*sigma;
    sigma22 = sigma2/2;
    return this;
  }

  public double sigmaAt(double a) {
    return sigma;
  }

  public RealInterval sigmaRange(RealInterval r) {
    return new RealInterval(sigma, sigma);
  }

  public double valueAt(double x) {
    return x + w + sigma22*(target.gradLogAt(x));
  }
}
