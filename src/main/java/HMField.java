import java.util.Random;

/* Summary:
  target is the distribution that the Markov chain<br>
     eventually samples from.<br>
  proposal is the density of values around x.  Often
  it is a conditional density, but is allowed to be
  anything (including cyclic, etc.)

*/
/* proposal gives a new value "y" from x. The density of y is
   proposal.kernelDensity(x,y).
   Note that it is not a symmetric property or requirement that:
     proposal.kernelDensity(x,y) == proposal.kernelDensity(y,x)
*/
class HMField extends RandomField {
  /**
   * xi is drawn once as a fixed acceptance threshold, so valueAt is the same map for every x.
   */
  double xi;
  Pdf target;
  CouplableField proposal;

  HMField(Random r, Pdf _target, CouplableField b) {
    target = _target;
    proposal = b;
    xi = r.nextDouble();
  }

  public double hotValueAt(double x, double eta) {
    double x2 = proposal.valueAt(x);
    // A zero density at x or for the proposal is always accepted. This avoids dividing by zero
    // below.
    if (target.valueAt(x) * proposal.kernelDensity(x, x2) == 0)
      return x2;
    else {
      // The target ratio is raised to eta; eta=1 gives the plain Metropolis-Hastings ratio.
      double alpha = Math.pow(target.valueAt(x2)/target.valueAt(x), eta) *
          (proposal.kernelDensity(x2, x)/proposal.kernelDensity(x, x2));
      if (alpha > xi) return x2;
      else return x;
    }
  }


  public double newVariableAt(Random r, double x) {
    double xi1 = r.nextDouble();
    double x2 = proposal.valueAt(x);
    // A fresh uniform is drawn per call, but x2 still comes from the proposal's fixed value.
    if (target.valueAt(x2)*proposal.kernelDensity(x2, x) > xi1*target.valueAt(x)*proposal.kernelDensity(x, x2))
      return x2;
    else
      return x;
  }

  HMField respawn(Random r, Pdf _target, CouplableField b) {
    target = _target;
    proposal = b;
    xi = r.nextDouble();
    return this;
  }

  public double valueAt(double x) {
    double x2 = proposal.valueAt(x);
    // Written as a product, with no division, so zero densities cannot divide by zero.
    if (target.valueAt(x2)*proposal.kernelDensity(x2, x) > xi*target.valueAt(x)*proposal.kernelDensity(x, x2))
      return x2;
    else
      return x;
  }
}
