import java.util.Random;

/**
 * Implements the normalized probability density
 * from a set of points approximated as
 * a polygonal shape.
 * <p>
 * You must be very carefully to initialize this
 * object appropriately, for instance by choosing points
 * that do indeed make a valid shape, with
 * only one y value for each x value.
 * The points must be distributed in ascending order.
 * <p>
 * If possible, make sure there are a non-integer number of
 * points.  This ensures there are no vertical lines on the polygon.
 * This is absolutely crucial when calculating
 * gradLogAt(.), which will be buggy otherwise.
 *
 * @see RoadMap
 */

final class PolygonalPdf extends Pdf {

	/**
	 * Segment vertices in ascending x order; valueAt, range and gradLogAt all rely on that
	 * ordering.
	 */
	double[] shapeX;
	double[] shapeY;
	int n;
	RealInterval xRange;
	RealInterval yRange;
	/**
	 * When true, valueAt handles the last segment on its own so the halving search works on an odd
	 * number of points.
	 */
	boolean nIsEven =  false;

	/**
	 * The constructor that takes 3 arguments: the number of
	 * points, and arrays for their x and y positions.
	 * Make sure there are only as many values in the x and
	 * y arrays as there are points.
	 */
	PolygonalPdf(int theN,double[] theX,double[] theY) {
		// Only the first theN entries are copied, so both arrays need at least theN values. n must
		// be at least 2 for any segment to exist.
		int j;
		n =  theN;
		if (n%2 ==  0) {
			nIsEven =  true;
		}

		// Seeding with (0,0) makes xRange always contain 0, whatever the points.
		xRange =  new RealInterval(0.,0.);
		// yRange.end ends up as the largest y, or 0 if that is larger. valueAt and range divide by
		// it, so the peak maps to 1.
		yRange =  new RealInterval(1000.,0.);


		shapeX =  new double[n];
		shapeY =  new double[n];

		for (j =  0;j < n;j++) {
			shapeX[j] =  theX[j];
			xRange.beginning =  (xRange.beginning > shapeX[j]) ?
				shapeX[j]:xRange.beginning;
			xRange.end =  (xRange.end < shapeX[j]) ?
				shapeX[j]:xRange.end;

			shapeY[j] =  theY[j];
			yRange.beginning =  (yRange.beginning > shapeY[j]) ?
				shapeY[j]:yRange.beginning;
			yRange.end =  (yRange.end < shapeY[j]) ?
				shapeY[j]:yRange.end;
		}

	}

	/**
	 * The range for this function is fixed.
	 * It is usually equal to
	 * (<tt>aPdf</tt>.range(<tt>anInterval</tt>)).length()
	 * This value is constant (and smaller than 1) because
	 * we have normalized the pdf.
	 */
	public RealInterval getDensityRange() {
		// Fixed because every value is divided by the largest y, which gives [0,1] for
		// non-negative y.
		return new RealInterval(0.,1.);
	}

	/**
	 * Get the average of the probability density function.
	 */
	public double getMean() {
		// not implemented
		return .5;
	}

	/**
	 * Get the variance of the probability density function.
	 */
	public double getVariance() {
		// not implemented
		return .1;
	}

	/**
	 * Gets d(log(Pdf(x)))/dx.
	 * This is the derivative of the function divided
	 * by the function. Careful with vertical lines.
	 */
	 public double gradLogAt(double x) {
		// Outside the points the density is flat, so the log-gradient is 0.
		if (x < xRange.beginning)
			return 0.;
		if (x > xRange.end)
			return 0.;
		// Reads shapeX[1] without a check, so n >= 2 is required. This finds the first vertex
		// strictly right of x.
		int j =  1;
		while (!(x < shapeX[j])) {
			j++;
			if (j >= n) {
				j =  n-1; // x is the last point: last segment
				break;
			}
		}
		double dy =  shapeY[j]-shapeY[j-1];
		// On a segment, y = y0 + dy/dx*(x-x0), so y'/y = dy/(dy*(x-x0)+y0*dx). For points (0,1)
		// and (2,3) at x=1 this gives 2/(2+2)=0.5. It is infinite where y reaches 0.
		return dy/(dy*(x-shapeX[j-1])+(shapeY[j-1])*(shapeX[j]-shapeX[j-1]));
	}

	/**
	 * Range of gradLogAt(.) over the given interval.
	 */
	public RealInterval gradLogRange(RealInterval interval) {
		// Returns (0,0) if no segment reaches the interval; init makes the first segment replace
		// those seeds.
		double min =  0.;
		double max =  0.;
		boolean init =  true;
		int j =  1;
		while (j < n) {
			if (interval.beginning <= shapeX[j]) {// note a potential division by 0
				// y'/y is monotone on a segment away from its pole, so the clipped ends give its
				// extremes.
				double beg =  Math.max(interval.beginning,shapeX[j-1]);
				double end =  Math.min(interval.end,shapeX[j]);
				double dy =  shapeY[j]-shapeY[j-1];
				double dx =  shapeX[j]-shapeX[j-1];
				double begval =  dy/(dy*(beg-shapeX[j-1])+(shapeY[j-1])*dx);
				double endval =  dy/(dy*(end-shapeX[j-1])+(shapeY[j-1])*dx);
				if (init) {
   				   max =  Math.max(begval,endval);
				   min =  Math.min(begval,endval);
				   init =  false;
   				}
   				else {
   				   if (begval < endval) {
				      max =  Math.max(max,endval);
      				      min =  Math.min(min,begval);
				   }
				   else {
				      max =  Math.max(max,begval);
      				      min =  Math.min(min,endval);
				   }
   				}
				// end is exactly interval.end once a segment covers it. If interval.end lies past
				// the last point, the loop just runs out.
				if (end == interval.end ) {
					break;
				}
			}
    		j++;
		}
		return new RealInterval(min,max);
	}

	/**
	 * Return a new random variable according to the
	 * probability density value.
	 */
	public double newVariable(Random generator) {
		// Rejection sampling: accept a uniform candidate with probability valueAt. Candidates come
		// only from [0,1). After 500 rejections the result is -1.
		for (int i =  0;i < 500;i++) {
			double rand =  generator.nextDouble();
			if (generator.nextDouble() <= valueAt(rand)) {
				return rand;
			}
		}
		return -1.;
	}

	/**
	 * Normalized range of the polygon over the given interval.
	 */
	public RealInterval range(RealInterval interval) {
		double min =  0.;
		double max =  0.;
		boolean init =  true;
		int j =  1;
		while (j < n) {
			if (interval.beginning <= shapeX[j]) {
				double beg =  Math.max(interval.beginning,shapeX[j-1]);
				double end =  Math.min(interval.end,shapeX[j]);
				// Equal neighbouring x values make this slope infinite or NaN.
				double slope =  (shapeY[j]-shapeY[j-1])/(shapeX[j]-shapeX[j-1]);
				double begval =  slope*(beg-shapeX[j-1])+(shapeY[j-1]);
				double endval =  slope*(end-shapeX[j-1])+(shapeY[j-1]);
				if (init) {
   				   max =  Math.max(begval,endval);
				   min =  Math.min(begval,endval);
				   init =  false;
   				}
   				else {
   				   if (begval < endval) {
				      max =  Math.max(max,endval);
      				      min =  Math.min(min,begval);
				   }
				   else {
				      max =  Math.max(max,begval);
      				      min =  Math.min(min,endval);
				   }
   				}
				if (end == interval.end ) {
					break;
				}
			}
    		j++;
		}


		// Same scaling as valueAt, so the result is in density units.
		return new RealInterval(min/yRange.end,max/yRange.end);
	}

	/**
	 * Normalizes probability value
	 */
	public double valueAt(double x) {
		if (x < xRange.beginning)
			return 0.;
		if (x > xRange.end)
			return 0.;

		if (n < 2) {
			return 0.;
		}
  	  	int j;
  	  	int last =  n-1;
  	  	// Example: n=6 gives last=5. If x >= shapeX[4], segment 4-5 is used. Otherwise last
  	  	// becomes 4 for the search.
  	  	if (nIsEven) {
  	  		if (x >= shapeX[last-1]) {
				return ((x-shapeX[last-1])*(shapeY[last]-shapeY[last-1])/(shapeX[last]-shapeX[last-1])+shapeY[last-1])/(yRange.end);
			}
			last--;
		}

  	  	int half =  last/2;
		j =  half;
  	  	while (half > 0) {
  			if (x >= shapeX[j]) {
				if (x < shapeX[j+1]) {
					return ((x-shapeX[j])*(shapeY[j+1]-shapeY[j])/(shapeX[j+1]-shapeX[j])+shapeY[j])/yRange.end;
				}
				// Clamped so that j+1 never passes last.
				j =  Math.min(j+half, last-1);
			}
			else {
				j =  j-half;
			}
			half =  half/2;
		}
		// the halving steps can miss a segment: walk to the one that holds x
		while (j > 0 && x < shapeX[j]) j--;
		while (j < last-1 && !(x < shapeX[j+1])) j++;
		// Points (0,0),(1,2),(2,4) at x=0.5 give (0.5*2/1+0)/4 = 0.25.
		return ((x-shapeX[j])*(shapeY[j+1]-shapeY[j])/(shapeX[j+1]-shapeX[j])+shapeY[j])/yRange.end;
	}
}
