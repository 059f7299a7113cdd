/*
 * Field with uniform steps. newVariableAt draws uniformly across width, centred on the mean, and
 * kernelDensity is the matching indicator. respawn draws one fixed offset that valueAt adds to
 * every point.
 */
import java.util.Random;

final class UniformRandomWalkField extends CouplableField
{
	double	widthon2, width;
	double	w;
		
	UniformRandomWalkField( Random ig, double w )
	{
		// respawn then doubles this, so width ends up as twice the argument.
		width = ( widthon2 = w );
		respawn( ig, w );
	}

	public double centerMu( double paramMu )
	{
		return paramMu;
	}
	
	public double kernelDensity( double mu, double x )
	{
		// Indicator over ±widthon2; it is not divided by the width.
		if ( x < mu - widthon2 || x > mu + widthon2 ) return 0.0;
	
		return 1.0;
	}
	
	public double maxMu( double paramMu, double paramSig )
	{
		return paramSig;
	}

	public double maxSigma( double paramMu, double paramSig )
	{
		return width * width / 12.0;
	}
	
	public double muAt( double x )
	{
		return x;
	}
	
	public RealInterval muRange( RealInterval paramMu )
	{
		return paramMu;
	}

	public double newVariableAt( Random ig, double mean )
	{
		double r = ig.nextDouble();
		
		// With w = 0.1, width is 0.2 and the result lies in [mean-0.1, mean+0.1).
		return mean + width * ( r - 0.5 );	}

	UniformRandomWalkField respawn( Random ig, double w )
	{
		this.w = ig.nextDouble();
		width = 2.0 * ( widthon2 = w );
		// The offset lies in [-width/2, width/2).
		this.w = width * ( this.w - 0.5 );
		return this;	}

	public double sigmaAt( double x )
	{		
		// This is the variance of a uniform of that width, e.g. 0.2²/12 ≈ 0.0033.
		return width * width / 12.0;	}

	public RealInterval sigmaRange( RealInterval aRange )
	{
		double sig = width * width / 12.0;
		
		return new RealInterval( sig, sig );	}	
		
	public double valueAt( double x )
	{		return x + w;
	}
}
