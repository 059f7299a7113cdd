/*
 * Gaussian random walk x → x + w, where w ~ N(0, sigma²) is fixed per spawn, so valueAt is a
 * deterministic shift and newVariableAt draws fresh noise. Because mu(x) = x and sigma is
 * constant, the GaussianEstimates methods reduce to identities or a single sigma, and the two b
 * estimates bound a ratio of kernel densities over a range of starting points.
 */
import java.util.Random;

final class GaussianRandomWalkField extends CouplableField implements GaussianEstimates {
  double w;
  double sigma;
  double sigma2;
  double sigma22;
  double oo2sigma2;

  GaussianRandomWalkField(Random r, double _sigma) {
    w = r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    oo2sigma2 = 1/(2*sigma2);
    w = sigma*w;
  }

  public double bEstimate(RealInterval aRange, double a, double y) {
    // For a start c, kernelDensity(c,y)/kernelDensity(c,a) = exp(-(y²−a²−2c(y−a))/(2σ²)); this
    // grows with c when y > a, so the range end gives the upper bound. With σ = 1, a = 0, y = 1
    // and range [0, 2], tmp = −3 and the result is exp(1.5).
    double p = (y*y)-(a*a);
    double tmp;
    if (y>a)
      tmp = p-2*aRange.end*(y-a);
    else
      tmp = p-2*aRange.beginning*(y-a);
    return Math.exp(-tmp/(2*sigma2));
  }

  public double bTildeEstimate(RealInterval aRange, double a, double y) {
    // Mirrors bEstimate with the range ends swapped, giving the lower bound of the same ratio.
    double p = (y*y)-(a*a);
    double tmp;
    if (y>a)
      tmp = p-2*aRange.beginning*(y-a);
    else
      tmp = p-2*aRange.end*(y-a);
    return Math.exp(-tmp/(2*sigma2));
  }

  public double centerMu(double x) {
    return x;
  }

  public double kernelDensity(double x, double y) {
    double distsq = (y-x)*(y-x);
    return Math.exp(-distsq*oo2sigma2);
  }

  public double maxMu(double x, double r) {
    return r;
  }

  public double maxSigma(double x, double r) {
    return sigma;
  }

  public double muAt(double a) {
    return a;
  }

  public RealInterval muRange(RealInterval r) {
    return r;
  }

  public double newVariableAt(Random r, double x) {
    double epsilon = r.nextGaussian();
    return x + sigma*epsilon;
  }

  GaussianRandomWalkField respawn(Random r, double _sigma) {
    w = r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    oo2sigma2 = 1/(2*sigma2);
    w = sigma*w;
    return this;
  }

  public double sigmaAt(double a) {
    return sigma;
  }

  public RealInterval sigmaRange(RealInterval r) {
    // sigma does not vary with position, so the range collapses to one point.
    return new RealInterval(sigma, sigma);
  }

  public double valueAt(double x) {
    return x+w;
  }

}
