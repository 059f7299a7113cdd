/*
 * Draws a field's kernel density as a square heat map. setField samples the density on a numbins
 * by numbins grid and records the largest value. computeDensityGraph then paints each cell into an
 * off-screen image shaded by its share of that maximum, and paint copies the image or fills black
 * if none exists. reset changes the grid size and discards the image.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class FieldDensityGraph extends Canvas 
{
    int count;
    int numbins;
    double [][] bins;

    Image img;
    Graphics ig; // image graphics
    double max;
    boolean flag;
    Dimension size;
    Dimension remainder;
    Dimension binsize;

    FieldDensityGraph(int nb) {
	
	reset(nb);
	img = null;
	max = 0;
    }

    public void computeDensityGraph() {

	// A maximum of 0 means nothing was recorded since reset (or every value was 0); the old image,
	// or the black fill, stays.
	if (max <= 0)
	    return;

	// bins are not empty, can be drawn
	size = getSize();
	double bw = ((double)size.width)/numbins; // must convert the size
	double bh = ((double)size.height)/numbins; // in double
	// The image is trimmed to a whole multiple of numbins; for width 203 and 8 bins the remainder
	// is 3, so the image is 200 wide.
	remainder = new Dimension(size.width % numbins, size.height % numbins);
	img = createImage(size.width - remainder.width,
			  size.height - remainder.height);
	ig = img.getGraphics();
	
	for (int i = 0; i < numbins; i++) {
	    for (int j = 0; j < numbins; j++) {
		// Ratio from 0 to 1 used as hue, saturation and brightness alike: a zero cell is black,
		// and the maximum cell (hue 1.0 wraps to 0) is bright red.
		float color = (float)(bins[i][j] / max);
		ig.setColor(new Color(Color.HSBtoRGB(color, color, color)));
		// Row j is flipped so j = 0 is drawn at the bottom; the +1 on each size covers gaps left
		// by truncating fractional cell edges.
		ig.fillRect((int)(i*bw), 
			    (int)((numbins - 1 - j)*bh),
			    (int)bw + 1,
			    (int)bh + 1);
	    }
	}
    }

    public void paint(Graphics g) 
    {
	if (img != null) {
	    g.drawImage(img, 0, 0, null);
	}
	else {
	    Dimension size = getSize(); 
	    g.setColor(Color.black);
	    g.fillRect(0,0,size.width, size.height);      

	}
    }
    
    public void reset(int nb) 
    {
	bins = new double[nb][nb];
	numbins = nb;
	img = null;
	max = 0;
    }

    public void setField(CouplableField cf) {
	if (cf == null)
	    return;
	max = 0;
	for (int i = 0; i < numbins; i++) {
	    for (int j = 0; j < numbins; j++) {
		// The grid samples at i/numbins and j/numbins, so the field is read over [0,1) on both
		// axes; with 8 bins the points are 0, 0.125 through 0.875.
		double kdfv = (cf.kernelDensity((double)i/numbins, (double)j/numbins)); 
		bins[i][j] =  kdfv;
		max = (max < kdfv) ? kdfv : max;
	    }
	}
    }



    /**
     * Overridden to skip the default background clear, so repaints go straight to paint without
     * flicker.
     */
    public void update(Graphics g) {
	paint(g);
    }
}// FieldDensityGraph
