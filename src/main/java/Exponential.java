import java.util.Random;

/**
 * An <B>Exponential</B> object is the
 *  exponential density with rate lambda,
 *  evaluated on the interval [0,1].
 */

final class Exponential extends Pdf {

  /** The rate parameter */
  double lambda;

  /**
   * Creates a new <B>Exponential</B> object
   *  with the given rate.
   */
  Exponential ( double lambda ) {
    this.lambda = lambda;
  }

  public double densityRatio( double x1, double x2 ) {
    return ( x1 < 0.0 || x1 > 1.0 ) ? 0.0 :
                     Math.exp( lambda * ( x1 - x2 ) );
  }

  public RealInterval getDensityRange() {
    return new RealInterval( 0.0, 1.0 );
  }

  /**
   * Returns the mean 1/lambda.
   */
  public double getMean() {
    return 1.0 / lambda;
  }

  /**
   * Returns the variance 1/lambda^2.
   */
  public double getVariance() {
    return 1.0 / ( lambda * lambda );
  }

  public double gradLogAt( double x ) {
    // The log density -lambda*x has a constant gradient.
    return -lambda;
  }

  public RealInterval gradLogRange( RealInterval x ) {
    return new RealInterval( -lambda, -lambda );
  }

  public double newVariable( Random gen ) {
    // Inverse-CDF sampling: lambda 2 with uniform 0.5 gives about 0.347. Results are not limited
    // to [0,1].
    return -Math.log( gen.nextDouble() ) / lambda;
  }

  /**
   * For positive lambda exp(-lambda*x) falls with x, so the interval end gives the lower bound;
   * lambda 1 on [0,1] gives [0.368, 1].
   */
  public RealInterval range( RealInterval x ) {
    return new RealInterval( Math.exp( -lambda * x.end ),
                             Math.exp( -lambda * x.beginning ) );
  }

  /**
   * Unnormalized density on [0,1]; zero outside.
   */
  public double valueAt( double x ) {
    if ( x < 0.0 || x > 1.0 ) {
      return 0.0;
    }
    else {
      return Math.exp( -lambda * x );
    }
  }
}
