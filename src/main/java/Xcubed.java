/*
 * Unnormalized density x³ on [0,1], zero outside. Its integral is 1/4, which calibrate divides
 * out.
 */
import java.util.Random;

// x^3 on [0,1] pdf object
final class Xcubed extends Pdf
{	
	public double densityRatio( double p0, double p1 )
	{
		return 0.0;
	}
	
	public RealInterval getDensityRange()
	{
		return new RealInterval( 0.0, 1.0 );
	}
	
	public double getMean()
	{
		return 0.0;
	}
	
	public double getVariance()
	{
		return 0.0;
	}
	
	public double gradLogAt( double x )
	{
		if ( x <= 0.0 || x > 1.0 ) return 0.0;
		
		// Derivative of log x³, e.g. 6 at x = 0.5. Zero is excluded above because the log has no
		// derivative there.
		return 3.0 / x;
	}
	
	public RealInterval gradLogRange( RealInterval mu )
	{
		return new RealInterval( 0.0, 10000.0 );
	}
	
	public double newVariable( Random rng )
	{
		return 0.0;
	}

	public RealInterval range( RealInterval ig )
	{
		return new RealInterval( 0.0, 1.0 );
	}

	public double valueAt( double x )
	{
		if ( x < 0.0 || x > 1.0 ) return 0.0;
		
		return x * x * x;
	}
}
