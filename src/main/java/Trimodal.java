/*
 * Unnormalized density on [0,1] built from three Gaussian bumps with shared variance and peak
 * height 1; it is zero outside the interval. gradLogAt gives the derivative of its log.
 */
import java.util.Random;

// trimodal pdf object: sum of three gaussian bumps on [0,1]

final class Trimodal extends Pdf
{
	double	sigma2, m1, m2, m3;
	
	Trimodal( double sigma, double mu1, double mu2, double mu3 )
	{
		sigma2 = sigma * sigma;
		
		m1 = mu1;
		m2 = mu2;
		m3 = mu3;
	}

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
		return 1.0;
	}
	
	public double gradLogAt( double x )
	{
		if ( x < 0.0 || x > 1.0 ) return 0.0;
		
		// normal
		double	diff, a, b, c;
		
		diff = x - m1;
		a = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );
		diff = x - m2;
		b = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );		
		diff = x - m3;
		c = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );		
		// Derivative of log(a+b+c): each bump contributes -(x-mi)/sigma², weighted by its share of
		// the sum.
		return -( (x - m1) * a + (x - m2) * b + (x - m3) * c ) / ( sigma2 * (a + b + c) );
	}
	
	public RealInterval gradLogRange( RealInterval mu )
	{
		return new RealInterval( 0.0, 1.0 );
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

		// normal
		double	diff, a, b, c;
		
		diff = x - m1;
		a = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );
		diff = x - m2;
		b = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );		
		diff = x - m3;
		c = Math.exp( - ( diff * diff ) / ( 2.0 * sigma2 ) );		
		// Close to 1 at each mean when the other means are far off; calibrate divides out the
		// total.
		return a + b + c;
	}
}
