/*
 * Canvas histogram of integer times. addTime tallies each value into its bin, lumping values at or
 * past the last bin into that bin. paint scales the bars so the tallest reaches half the canvas
 * height, and labels the axis every 100 bins.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

// time histogram

class TimeHistogram extends Canvas
{
	int			numbins, bins[], count, max;
	Dimension	dold;
	Image		sbuf;
		
		TimeHistogram( int nbins )
{
	super();
	setFont( new Font("Dialog", Font.PLAIN, 8 ) );
	sbuf = null;
	reset( nbins );
	dold = new Dimension( 0, 0 );
}

public void addTime( int mcmctime )
{
	// Called to punch in a new case
	count++;
	if ( mcmctime < numbins )
	{
		bins[mcmctime]++;
		// max tracks the tallest bin and is used for scaling in paint.
		max = Math.max( max, bins[mcmctime] );
	} else
	{
		bins[numbins-1]++;
		max = Math.max( max, bins[numbins-1] );
	}
}

public void paint( Graphics g )
{
	// Draws nothing until a time has been added.
	if ( count == 0 || numbins == 0 ) return;
	
	Dimension	d = getSize();
	// verify size
	if ( ! d.equals( dold ) )
	{
		sbuf = createImage( d.width, d.height );
		dold.width = d.width;
		dold.height = d.height;
	}	
	Graphics	gbuf = sbuf.getGraphics();
	
	gbuf.setColor( Color.white );
	gbuf.fillRect( 0, 0, d.width, d.height );
	
	// draw data bars
	gbuf.setColor( Color.black );
	
	double	widthOfSlot = ((double)d.width / (double)numbins );
	int		w = (int)Math.floor( widthOfSlot / 2.0 );
	int		ht = d.height / 2;
			
	// Heights use integer math: with max 40 and ht 50, a bin of 10 is 12 pixels tall.
	for ( int j = 0; j < numbins; j++ )
	{
		// slot height
		int h = bins[j] * ht / max;
		
		// left edge and width of slot j
		int x = (int)( ((double)j) * widthOfSlot );		
		w = (int)Math.floor( (double)(j+1) * widthOfSlot - (double)x ) + 1;

		gbuf.fillRect( x, d.height-h, w, h );
	}
	
	// draw time axis
	for ( int i = 0; i < numbins; i += 100 )
	{
		// Each label is placed at its bin's proportional x position.
		gbuf.drawString( String.valueOf( i ), i * d.width / numbins, 10 );
	}

	// write extras
	gbuf.drawString( "Count: " + count, 10, 30 );
	gbuf.dispose();
	g.drawImage( sbuf, 0, 0, null );
}

public void reset( int bins )
{
	this.bins = new int[ bins ];
	numbins = bins;
	count = 0;
	// max starts at 1, so the height scaling never divides by zero.
	max = 1;
}

public void update( Graphics g )
{
	paint( g );
}
}
