/*
 * Autoregressive Gaussian proposal pulling x toward a by factor b: valueAt applies a fixed noise w
 * drawn at spawn time, so one instance is a deterministic map, while newVariableAt draws fresh
 * noise each call.
 */
import java.util.Random;

class GaussianARField extends CouplableField {
  double w;
  double sigma;
  double sigma2;
  double a,b;
  Pdf target;

  GaussianARField(Random r, double _a, double _b, double _sigma) {
    w = _sigma*r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    a = _a;
    b = _b;
  }

  public double kernelDensity(double x, double y) {
    double mu = a + b*(x-a);
    double distsq = (y-mu)*(y-mu);
    // No normalising constant is applied, so only ratios of densities are meaningful.
    return Math.exp(-distsq/(2*sigma2));
  }

  public double kernelMean(double x) {
    return a+b*(x-a);
  }

  public double kernelVariance(double x) {
    return sigma2;
  }

  public double newVariableAt(Random r, double x) {
    double noise = sigma*r.nextGaussian();
    return a+b*(x-a)+noise;
  }

  /**
   * Reinitialises this instance in place and returns it, avoiding a new allocation per draw.
   */
  GaussianARField respawn(Random r, double _a, double _b, double _sigma) {
    w = _sigma*r.nextGaussian();
    sigma = _sigma;
    sigma2 = sigma*sigma;
    a = _a;
    b = _b;
    return this;
  }

  public double valueAt(double x) {
    return a+b*(x-a) + w;
  }

}
