/*
 * Keeps a ring buffer of recent values clipped to [0,1], each paired with two energy figures.
 * paint draws them as a trace running down the canvas, oldest at the top, with each value setting
 * the horizontal position and orange and yellow energy bars along the left edge. Mouse presses are
 * sent to observers through gopher as a fraction of the canvas width.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Observer;

class ChainTimeSeries extends Canvas implements MouseListener {
    double list[];
    double[][] mlist; // holds "energy" or proposal info
                      // first entry: left-part(orange), second: right part (yellow)
    int last, first, listSize;
    Image sbuf = null; Dimension dold;
    public MyObservable gopher; // relays mouse positions to observers

    ChainTimeSeries(int l){
	setBackground(Color.white); setForeground(Color.red);
	list = new double[l];
	mlist = new double[l][2];
	listSize = l;
	last = 0;
	first = 0;
	dold = new Dimension(0, 0);
	gopher = new MyObservable();
	addMouseListener(this);
    }

    public void addObserver(Observer o){
	gopher.addObserver(o);
    }

    /**
     * Clamps the value to [0,1]; for example, 1.3 becomes 1.0. first moves on when last catches
     * it, so at most l-1 points are kept. The energy slot at the new last is then cleared ready
     * for setEnergy.
     */
    public void addPoint(double p){
	p = p < 0.0 ? 0.0 : p;
	p = p > 1.0 ? 1.0 : p;
        list[last++] = p;
	last = last < listSize ? last : 0;
	first =  first == last ? first + 1 : first;
	first =  first < listSize ? first : 0;
	mlist[last][0] = 0.0; // zero out "energy" entry
	mlist[last][1] = 0.0; // zero out "energy" entry
    }//addPoint

    public void mouseClicked(MouseEvent e){}
    public void mouseEntered(MouseEvent e){}
    public void mouseExited(MouseEvent e){}

    public void mousePressed(MouseEvent e) {
	e.consume();
	// Relay mouse position to interested parties via gopher
	Dimension d = getSize();
	double xx = ((double) e.getX()) / d.width;
	gopher.forceChanged();
	gopher.notifyObservers(new Double(xx));
    }//mousePressed

    public void mouseReleased(MouseEvent e){
    }

    public void paint(Graphics g){
	Dimension d = getSize();
	if (!d.equals(dold)) {
	    sbuf = createImage(d.width,d.height);
	    dold.width = d.width;
	    dold.height = d.height;
        }
	Graphics g1 = g;
	g = sbuf.getGraphics();
	g.setColor(Color.white);
	g.fillRect(0,0,d.width,d.height);
	int w = d.width;
	// Energy bars are scaled by a sixth of the width. At width 600, e1=0.3 and e2=0.2 give orange
	// over x 0..30 and yellow over x 30..50.
	int ewidth = d.width / 6; // relative factor
	double yscale = (double) d.height/listSize;
	int yextent = (int) Math.floor(yscale) + 1;
	int oldx = (int) (list[first] * w);
	int count = 0, y, x;
	int oldy = 0;
	int emean, ewidth1;
	int i = first;
	// walk the ring buffer from first up to last, wrapping at listSize
	while (true) {
	    i = i < listSize ? i : 0;
	    if (i == last) break;
	    x = (int) (list[i] * w);
	    y = (int) (count * yscale); 
	    g.setColor(Color.orange);
	    emean = (int) (mlist[i][0]*ewidth);
	    ewidth1 = ((int) ((mlist[i][0]+mlist[i][1])*ewidth)) - emean;
	    g.fillRect(0,oldy,emean,yextent);
	    g.setColor(Color.yellow);
	    g.fillRect(emean,oldy,ewidth1,yextent);
	    g.setColor(Color.red);
	    g.drawLine(oldx,oldy,x,y);
	    oldx = x;
	    oldy = y;
	    count++;
	    i++;
	}//while
	g.dispose();
	g1.drawImage(sbuf,0,0,null);
    }//paint

    /**
     * Writes to the slot at last, which addPoint fills next, so energies set before addPoint
     * belong to that point.
     */
    public void setEnergy(double e1, double e2){
	mlist[last][0] = e1;
	mlist[last][1] = e2;
    }

    public void update(Graphics g){
	paint(g);
    }

}//ChainTimeSeries
