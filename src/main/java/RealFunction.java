import java.awt.Dimension;
import java.awt.Graphics;

/**
 *  RealFunction has the most
 * basic methods that all functions have:
 * a range, a drawing method and a check on the
 * value a point (returns the range).
 *
 * @see RoadMapFrame
 */
 public abstract class RealFunction {
  	/**
  	 * Get range over an interval.
  	 * Returns a pair <tt>aPair</tt> that contains
  	 * <i>minimum</i> and <i>maximum</i> over the
  	 * set of values <tt>x</tt> where
  	 * {<tt>x</tt> in <i>R</i> :<tt>anInterval.beginning</tt> &lt;=
  	 *  <tt>x</tt> &lt;= <tt>anInterval.beginning</tt>+<i>step</i>,
  	 *  <tt>anInterval.beginning </tt>+ <i>2*step</i>,...,
  	 *  <tt>anInterval.beginning</tt>+<i>k*step</i> &lt;= <tt>anInterval.end</tt>}.
  	 * This works by sampling the aRealFunction.
  	 */
  	public RealInterval getRange(RealInterval anInterval,double step) {
  	  	// Seeding with (0,0) makes the result always include 0.
  	  	RealInterval myRange =  new RealInterval(0.,0.);
  	  	// The end is excluded, and step must be positive or the loop never ends.
  	  	for(double x =  anInterval.beginning;x < anInterval.end;x+= step) {
		  	double newval =  valueAt(x);
	  	  	myRange.beginning =  (myRange.beginning <
	  	  			newval) ? myRange.beginning:newval;
	  	  	myRange.end =  (myRange.end >
	  			newval) ? myRange.end:newval;
  	  	}

  	  	return myRange;
	}

   	/**
     	* Displays graph in a canvas.
     	* @param theDrawingArea the graphics to draw onto.
     	* @param theDrawingPixelDimension the pixel size of the drawing area.
     	* @param theDrawInterval the interval where to draw.
     	*
     	* @see RealFunction#valueAt(double)
     	*/
  	public void displayGraph(Graphics theDrawingArea,Dimension theDrawingPixelDimension,
  	  					RealInterval theDrawInterval) {
  	   // One sample per pixel column: an interval 0..2 over 400 pixels gives step 0.005.
  	   displayGraph(theDrawingArea,
  	  	theDrawingPixelDimension,
  	  	theDrawInterval,
  	  	getRange(theDrawInterval,
  	  	   (theDrawInterval.end-theDrawInterval.beginning)/(double)theDrawingPixelDimension.width));
   	}

   	/**
     	* Displays graph in a canvas.
     	* @param theDrawingArea the graphics to draw onto.
     	* @param theDrawingPixelDimension the pixel size of the drawing area.
     	* @param theDrawInterval the interval where to draw.
     	* @param theImageRange clip image to this range.
     	*
     	* @see RealFunction#valueAt(double)
     	*/
  	public void displayGraph(Graphics theDrawingArea,Dimension theDrawingPixelDimension,
  	  					RealInterval theDrawInterval,RealInterval theImageRange) {
  	   double delta =  (theDrawInterval.end-theDrawInterval.beginning)/(double)theDrawingPixelDimension.width;
  	   // Pixels per unit of value. An empty image range makes this infinite.
  	   double magnification =  theDrawingPixelDimension.height/(theImageRange.end-theImageRange.beginning);
  	   double y =  theImageRange.beginning;
  	   double x =  theDrawInterval.beginning;
  	   // AWT y grows downward, hence height minus offset. With height 100, range 0..1 and value
  	   // 0.25, the row is 75.
  	   int old_j =   theDrawingPixelDimension.height- (int)((valueAt(x)-y)*magnification);
	   int new_j =  0;
  	   for (int i =  0;i < theDrawingPixelDimension.width;i++){
    		// Advancing before sampling joins column i to i+1. The last sample falls at
    		// theDrawInterval.end.
    		x+= delta;
    		new_j =   theDrawingPixelDimension.height- (int)((valueAt(x)-y)*magnification);
    		theDrawingArea.drawLine(i,old_j,i+1,new_j);
    		old_j =  new_j;
   	   }
	}

  	/**
     	* Evaluates the aRealFunction at a point.
     	* @param x the point to evaluate the aRealFunction at.
     	*
     	* @see RealFunction#displayGraph(Graphics,Dimension,RealInterval)
     	*/
  	public abstract double valueAt(double x);
}
