/**
 * Abstract vector-valued field: subclasses supply a dimension and a point-to-vector mapping, while
 * the kernel methods return fixed defaults.
 */
abstract class VectorRandomField
{	
	public abstract int getDimension();
		
	public double kernelDensity( double inMu[], double inX[] )
	{
		return 0.0;
	}
	
	public double kernelMean( double inMu[] )
	{
		return 0.5;
	}
	
	public double kernelVariance( double inMu[] )
	{
		return 0.1;
	}
	
	public abstract double[] valueAt( double x[] );
}
