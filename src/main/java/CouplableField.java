// An abstract class of random fields that can be coupled
abstract class CouplableField extends RandomField {
  /**
   * Density of the coupling kernel at the pair (x, y).
   */
  public abstract double kernelDensity( double x, double y );
}
