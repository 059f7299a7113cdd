/*
 * Canvas that bins samples in [0,1] into equal slots and compares that histogram with a target
 * density. reset sizes the arrays and must come first. calibrate integrates the pdf to get the
 * per-slot target masses, the theoretical mean and variance, and the bar scale. addPoint tallies
 * each sample, and paint draws both histograms into an off-screen image that is then copied to the
 * screen.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class TargetAverage extends Canvas
{
	double	magnification;
	int		numslots, numpoints, slots[], numAccepted;
	double	discretePdf[], normalizingConstant;
	double	oldpoint;
	double	meanSum, theoMean, theoVar;
	Dimension	dold;
	Image	sbuf;
		
TargetAverage()
{
	magnification = 1.0;
	oldpoint = -1.0;
	sbuf = null;
	setBackground( Color.white );
	setForeground( Color.blue );
	dold = new Dimension( 0, 0 );
}

public void addPoint( double newpoint )
{
	// Called to punch in a new point
	int iv;
	
	// Points outside [0,1] are dropped and are not counted in any total.
	if ( numslots < 1 || newpoint < 0.0 || newpoint > 1.0 ) return;
	
	// With 10 slots, 0.37 lands in slot 3; exactly 1.0 would give 10 and is clamped below.
	iv = (int)Math.floor( newpoint * numslots );
	// a point at exactly 1.0 belongs to the last slot
	if ( iv >= numslots ) iv = numslots - 1;
	slots[iv]++;
	numpoints++;
	// A repeat of the previous value counts as a rejected move. oldpoint starts at -1, so the
	// first valid point always counts as accepted.
	if ( newpoint != oldpoint )
	{
		++numAccepted;
		oldpoint = newpoint;
	}
	meanSum += newpoint;
}

public void calibrate( Pdf pdf )
{
	// Called with a pdf to set the post-burn-in conditions
	// This includes scalings, etc. and needs to be called every time the pdf changes
		
	double	x, dx;
	int		i;

	// check
	if ( pdf == null || numslots < 1 )
	{
		// Zero magnification makes every bar zero pixels tall in paint.
		magnification = 0.0;
		return;
	}
		
	// Midpoint rule: 2000 cells of width 0.0005 cover [0,1] and are sampled at their centres.
	dx = 0.0005;
	x = dx / 2.0;
	normalizingConstant = 0.0;
	theoMean = theoVar = 0.0;
	for ( i = 0; i < 2000; i++ )
	{
		double	density = pdf.valueAt( x );
		
		normalizingConstant += density;
		theoMean += x * density;
		theoVar += x * x * density;
		x += dx;
	}
	normalizingConstant *= dx;
	theoMean *= dx / normalizingConstant;
	// Variance is E[x²] minus the squared mean, both taken after dividing by the integral.
	theoVar = theoVar * dx / normalizingConstant - theoMean * theoMean;
	
	RealInterval range = pdf.getDensityRange();	
	
	// Scales bars so one reaches ht times the raw density divided by the range length. For x³ the
	// integral is 0.25, so with 20 slots the magnification is 5.
	magnification = normalizingConstant * numslots / ( range.end - range.beginning );	
	
	// figure modal array
	for ( i = 0; i < numslots; i++ )
	{
		discretePdf[i] = 0.0;
		double lower = (double)i/(double)numslots;
		double upper = (double)(i+1)/(double)numslots;
		double	pos = lower + dx / 2.0;
		
		// Sums the density at cell midpoints inside the slot until past its upper edge, then
		// scales by dx over the integral, so each entry is the target probability of that slot.
		do
		{
			discretePdf[i] += pdf.valueAt( pos );
			pos += dx;
		} while ( pos <= upper );
		discretePdf[i] *= dx / normalizingConstant;
	}
}

public double getTheoMean()
{
	return theoMean;
}

public double getTheoVar()
{
	return theoVar;
}

public void paint( Graphics g )
{	
	int			j;
	double		tv = 0.0, ht;
	Dimension	d;
	Graphics	gbuf;

	// verify size
	d = getSize();
	// The image buffer is rebuilt only when the canvas size changes.
	if ( ! d.equals( dold ) )
	{
		sbuf = createImage( d.width, d.height );
		dold.width = d.width;
		dold.height = d.height;
	}
	
	gbuf = sbuf.getGraphics();
	gbuf.setColor( Color.white );
	gbuf.fillRect( 0, 0, d.width, d.height );
		
	if ( numpoints > 0 && numslots > 0 )
	{
		double		widthOfSlot = ((double)d.width) / (double)numslots;
		
		gbuf.setColor( Color.blue );

		int		w = (int)Math.floor( widthOfSlot / 2.0 );
		
		ht = d.height / 2;
				
		for ( j = 0; j < numslots; j++ )
		{
			// Running sum of absolute gaps between each slot's observed frequency and its target
			// mass.
			tv += Math.abs( ((double)slots[j]) / (double)numpoints - discretePdf[j] );
			
			// slot height
			int h = (int)( slots[j] * ht * magnification / (double)numpoints );
			int hDiscrete = (int)( discretePdf[j] * ht * magnification );
			
			// left edge and width of slot j
			int x = (int)( ((double)j) * widthOfSlot );
			
			// Each slot runs one pixel past the next slot's left edge, so rounding leaves no gaps
			// between bars.
			w = (int)Math.floor( (double)(j+1) * widthOfSlot - (double)x ) + 1;
			
			gbuf.setColor( Color.blue );
			gbuf.fillRect( x, d.height-h, w, h );

			// Cyan marks where the observed bar rises above the target height, and gray marks the
			// shortfall below it.
			if ( hDiscrete < h )
			{
				gbuf.setColor( Color.cyan );
				gbuf.fillRect( x, d.height-h, w, h - hDiscrete );
			} 
			else
			{
				gbuf.setColor( Color.gray );
				gbuf.fillRect( x, d.height-hDiscrete, w, hDiscrete - h );			
			}
		}
		
		gbuf.setColor( Color.red );
		// The red line sits at the sample mean and the green line at the theoretical mean, both
		// mapped from [0,1] to the width.
		int meanPixelPosition = (int)( meanSum * (double)d.width / numpoints );
		int theoMeanPixelPosition = (int)( theoMean * (double)d.width );
		gbuf.drawLine( meanPixelPosition, 0, meanPixelPosition, d.height );
		gbuf.setColor( Color.green );
		gbuf.drawLine( theoMeanPixelPosition, 0, theoMeanPixelPosition, d.height );
		
		// display extras
		gbuf.setColor( Color.black );
		// Integer arithmetic truncates the percentage.
		gbuf.drawString( "Accepted moves : " + (100 * numAccepted/numpoints) + "%", 10, 15 );
		gbuf.drawString( "Iterations : " + numpoints, 10, 30 );
		StringBuffer str = new StringBuffer();
		str.append( tv );
		// Keeps five characters. For scientific notation only the mantissa is trimmed, so
		// 1.2345678E-4 becomes 1.234E-4.
		int e = str.indexOf( "E" ); // keep the exponent
		if ( e < 0 ) str.setLength( Math.min( 5, str.length() ) );
		else str.delete( Math.min( 5, e ), e );
		gbuf.drawString( "TV to discretized pdf : " + str, 10, 45 );
		gbuf.drawRect( 0, 0, d.width-1, d.height-1 );
	}
	
	gbuf.dispose();
	g.drawImage( sbuf, 0, 0, null );
}

/**
 * Also resets magnification to 1 and zeroes the target masses and theoretical moments, so
 * calibrate must run again after each reset.
 */
public void reset( int numslots )
{
	// set up a new bin structure
	this.numslots = numslots;
	magnification = 1.0;
	
	slots = new int[ this.numslots ];
	discretePdf = new double[ this.numslots ];
	numpoints = 0;
	
	oldpoint = -1.0;
	numAccepted = 0;
	
	meanSum = 0.0;
	theoMean = theoVar = 0.0;
}

/**
 * Skips AWT's background clear before painting, because paint fills the whole buffer itself.
 */
public void update( Graphics g )
{
	paint( g );
}
}
