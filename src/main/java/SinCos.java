/*
 * Density (1 + sin(a·pi·x)·cos(b·pi·x)) / 2 on [0, 1] and zero outside, with its log-gradient and
 * a rejection sampler.
 */
import java.util.Random;

final class SinCos extends Pdf
{
	double api, bpi;

	SinCos(double a, double b)
	{
		api = a*Math.PI;
		bpi = b*Math.PI;
	}

	public RealInterval getDensityRange() { return new RealInterval(0.0, 1.0); }

	public double getMean() { return 0.0; }

	public double getVariance() { return 1.0; }

	public double gradLogAt(double x)
	{
		double sapix = Math.sin(api*x);
		double cbpix = Math.cos(bpi*x);
		// The factor 1/2 cancels in d/dx log, leaving the numerator's derivative over the
		// numerator; with a = b = 0 the density is a flat 0.5 and this gives 0.
		return (api*Math.cos(api*x)*cbpix - bpi*sapix*Math.sin(bpi*x)) 
				/ (1.0 + sapix*cbpix);

	}

	public RealInterval gradLogRange(RealInterval intervals) {
		return new RealInterval(0.0, 1.0);
	}

	public double newVariable(Random r)
	{
		// A uniform candidate is kept when a uniform height on [0, 2] falls under the density,
		// which never exceeds 1; after 500 rejections -1.0 is returned, which lies outside [0, 1].
		for (int i=0; i<500; ++i) // we should never use that many..
		{
			double wannabeValue = r.nextDouble();
			double acceptanceLim = r.nextDouble() * 2.0;
				// rejection sampling against a constant bound of 2.
            if (acceptanceLim <= this.valueAt(wannabeValue)) {
                return wannabeValue;
            }
		}
		return -1.0	;
	}

	public RealInterval range(RealInterval intervals) {
		return new RealInterval(0.0, 1.0);
    }

	public double valueAt(double x)
	{
		if ( x<0.0 || x>1.0 ) return 0.0;
		return (1.0 + Math.sin(api*x) * Math.cos(bpi*x)) / 2.0;
	}

}
