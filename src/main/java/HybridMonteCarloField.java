/*
 * One Hybrid Monte Carlo step on a (position, momentum) pair, with all randomness frozen at spawn
 * time so the same instance maps any state deterministically. The momentum is partly refreshed as
 * alpha·p + sqrt(1−alpha²)·w. numLeaps leapfrog steps of random direction follow, then a
 * Metropolis test against the fixed uniform xi.
 */
import java.util.Random;

class HybridMonteCarloField extends VectorRandomField {

  double epsilon;
  double epsilon2;
  double xi;
  double w, pp;
  double alpha, pSDev;
  double xhat[];
  Pdf target;
  int numLeaps;

  HybridMonteCarloField(Random r, double _a, double _eps, int _numLeaps, Pdf p) {
    alpha = _a;
    // Keeps momentum variance at 1 for unit-variance input, since alpha² + (1−alpha²) = 1; alpha =
    // 0.6 gives 0.8. For |alpha| > 1 the root is NaN.
    pSDev = Math.sqrt(1-alpha*alpha);
    xi = r.nextDouble();
    w = r.nextGaussian();
    target = p;
    epsilon = _eps;
    numLeaps = _numLeaps;
    // A random sign sets the integration direction; epsilon2 is the signed half step.
    if (r.nextDouble() > 0.5)
      epsilon2 = epsilon/2.0;
    else
      epsilon2 = -epsilon/2.0;
  }

  public int getDimension() {
    return 2;
  }

  HybridMonteCarloField respawn(Random r, double _a, double _eps, int _numLeaps, Pdf p) {
    alpha = _a;
    pSDev = Math.sqrt(1-alpha*alpha);
    xi = r.nextDouble();
    w = r.nextGaussian();
    target = p;
    epsilon = _eps;
    numLeaps = _numLeaps;
    if (r.nextDouble() > 0.5)
      epsilon2 = epsilon/2.0;
    else
      epsilon2 = -epsilon/2.0;
    return this;
  }

  public double[] valueAt(double[] x) {
    // A new array is made on each call, so arrays returned by earlier calls are not overwritten.
    xhat = new double[2];
    double pp = alpha*x[1] + pSDev*w;
    double y = x[0];
    double p0 = pp;
    for (int i=0; i<numLeaps; i++) {
      // Leapfrog step: a half momentum kick, a full position move of 2·epsilon2 = ±epsilon, then
      // another half kick.
      p0 = p0 + epsilon2*target.gradLogAt(y);
      y = y+2*epsilon2*p0;
      p0 = p0 + epsilon2*target.gradLogAt(y);
    }

    // Compares target(y)·exp(−p0²/2) with xi times the start value; on rejection the position is
    // kept along with the refreshed momentum pp.
    if (target.valueAt(y)*Math.exp(-p0*p0/2) >
        xi*target.valueAt(x[0])*Math.exp(-pp*pp/2)) {
      xhat[0] = y;
      xhat[1] = p0;
    } else {
      xhat[0] = x[0];
      xhat[1] = pp;
    }
    return xhat;
  }
}
