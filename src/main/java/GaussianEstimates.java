interface GaussianEstimates {

  /* maxSigma(x, delta):
   *   Gives an upper-bound for the sigma(x) function v. x where x is jumping
   *    to within distance delta.
   *   If the fields sigma(x) function is bounded above by S, then S is 
   *    returned.
   *   If lay at x where the fields sigma is the global maximum value, then
   *    that is returned.
   */
  public double maxSigma(double x, double delta);

  /* maxMu(x, delta):
   *   Gives an upper-bound for the mu(x) "distance" function v. x, where x is
   *    jumping to within delta.
   *   If the setup is Euclidean over reals, then delta is returned.
   *   If the proposal distribution lives on a circle and r is less than half
   *    of it, then r is returned.
   *   If there is a finite range of mu then that is returned here.
   */
  public double maxMu(double x, double delta);

  /* centerMu(x):
   *   Returns a point that represents the center of all possible future (mu) 
   *    distributions, given that the current value is x
   *   If the fields mu(x) is a function that returns maximum v. x (global
   *    maximum of mu(x)) then that point is returned.
   *   If the fields mu(x) is not such a function, and it is at x then and
   *    that is returned.
   */
  public double centerMu(double x);

  /* kernelDensity(x, y):
   *   Density of a field as function of (x, y)
   */
  public double kernelDensity(double x, double y);

  /* muAt(x), sigmaAt(x):
   *   Components for kernelMean and kernelVariance
   */
  public double muAt(double a);
  /**
   * Both take the current state, here called a, as their argument.
   */
  public double sigmaAt(double a);


  /* muRange(aRange), sigmaRange(aRange):
   *   Return reals intervals that bound the muAt, sigmaAt as a ranges over
   *   the \RealInterval aRange
   */
  public RealInterval muRange(RealInterval aRange);
  /**
   * The returned interval may be the argument itself or one built from the target. Callers should
   * not modify it.
   */
  public RealInterval sigmaRange(RealInterval aRange);

  /* b(aRange, a, y) is the jumping kernel density from a to y summed over
          all end values in a:
     bEstimate(aRange, a, y) gives the upper limit where f(aRange) are
          all possible densities value
     bTildeEstimate(aRange, a, y) gives the lower limit on b (see above)
     these methods will only be valid if the kernelDensity function does not
          have singular regions.
   */

  public double bEstimate(RealInterval aRange, double a, double y);
  /**
   * bEstimate and bTildeEstimate use opposite ends of aRange for the same sign of y-a. Keep the
   * two in step when editing either one.
   */
  public double bTildeEstimate(RealInterval aRange, double a, double y);

}
