/*
 * Accumulates running lag products of a stream of values about a fixed mean mu, and paints them as
 * bars scaled so that lag 0 fills half the height, along with an efficiency figure. addPoint does
 * nothing until reset is called with a positive maxLag. addPoint updates acf and varEst, and paint
 * then reads them.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

class ACFPlot extends Canvas {
    
    double[] acf;
    double[] chain;
    /**
     * chain is a ring buffer: last is the next slot to write and first is the oldest value kept.
     * Because first moves on whenever last meets it, at most maxLag-1 values are held, so lags
     * only reach maxLag-2.
     */
    int last, first, maxLag, numpoints;
    double mu, sigma2;
    double varEst;
    Image sbuf = null; Dimension dold;

    ACFPlot(){
	reset(0, 0.0, 1.0);
    }//constructor

    public void addPoint(double x){
	if (maxLag==0) return;
	chain[last++] = x;
	numpoints++;
	last = (last < maxLag) ? last : 0;
	first =  (first == last) ? (first + 1) : first;
	first =  (first < maxLag) ? first : 0;
	x -= mu;
	int tmpLast = last;
	varEst = 0.0;
	// Walks back from the newest value, which is lag 0, to the oldest. For example, with maxLag=3
	// and points a,b,c, adding c puts c'c' into acf[0] and c'b' into acf[1]; a is no longer
	// reached.
	for(int i=0;(i<maxLag);i++){
	    tmpLast = tmpLast > 0 ? tmpLast-1 : maxLag-1;
	    acf[i] += x*(chain[tmpLast]-mu);
	    varEst += acf[i];
	    if (tmpLast==first) break;
	}//for
	//NOTE: sum of ACFs = variance only if ACF=0 for all lags > L
	varEst = 2.0*varEst-acf[0]; // This  is crude, being too low
    }//addPoint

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
	if (maxLag > 0){
	    int pw = d.width/maxLag;
	    int off = d.width/(2*maxLag);
	    int baseline = d.height / 2;
	    g.setColor(Color.blue);
	    double denom = acf[0];
	    int x, y;	
	    for(int i=0;i<maxLag;i++){
		y = (int) (d.height*acf[i]/(2.0*denom));
		x = i * pw + off;
		g.drawLine(x,baseline-y,x,baseline);
	    }//for i
	    g.setColor(Color.black);
	    for(int i=0;i<maxLag;i+=20){
		x = i * pw;
		g.drawString(String.valueOf(i),x,10);
	    }//for i
	    g.drawString(
 		"Lag correlations estimated with "+"" + numpoints + " iterations",
 		10,d.height-15);
	    StringBuffer sb = new StringBuffer();
	    sb.append(acf[0]/varEst);
	    // Cuts the mantissa to 7 characters but keeps any exponent: 0.123456789 becomes 0.12345,
	    // and 1.2345678E-4 becomes 1.23456E-4.
	    int e = sb.indexOf("E"); // keep the exponent
	    if (e < 0) sb.setLength(Math.min(7, sb.length()));
	    else sb.delete(Math.min(7, e), e);
	    g.drawString(
 		 "Efficiency : " + sb.toString(),10,d.height-5);
	}//if
	g.dispose();
	g1.drawImage(sbuf,0,0,null);
    }

    public void reset(int maxLag, double mu, double sigma2){
	setBackground(Color.white);
	setForeground(Color.black);
	acf = new double[maxLag];
	chain = new double[maxLag];
	this.maxLag = maxLag;
	last = 0;
	first = 0;
	numpoints = 0;
	this.mu = mu;
	this.sigma2 = sigma2;
	varEst = 1.0;
	dold = new Dimension(0, 0);
    }

    public void update(Graphics g){
	paint(g);
    }

}//ACFPlot
