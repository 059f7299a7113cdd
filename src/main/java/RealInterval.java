/**
 * A pair of real numbers that is abstracted here
 * as '<tt>aRealInterval.</tt>beginning' and '<tt>aRealInterval.</tt>end'.
 * <p>
 * This is used as a range for a real function,
 * as interval of definition for a real function,
 * or interval over which a probability
 * density function is defined.
 * Of course, in the last case, '<tt>aRealInterval.</tt>beginning' and
 * '<tt>aRealInterval.</tt>end' are the minimum and maximum values allowed
 * as arguments of that real function, respectively.
 *
 * @see RoadMap
 */

public final class RealInterval {
/**
 * No ordering is enforced. beginning may exceed end, as in the running-minimum seed (1000,0).
 */
public double beginning;
public double end;


/** Sets beginning to 0 and end to 1.	*/
public RealInterval() {
	beginning =  0.;
	end =  1.;
	}

public RealInterval(double theBeginning,double theEnd) {
	beginning =  theBeginning;
	end =  theEnd;
	}

/**
 * the value <tt>end</tt>-<tt>beginning</tt>
 */
public double length() {
	// Negative when beginning is greater than end.
	return end-beginning;
	}

/**
 * the value (<tt>end</tt>+<tt>beginning</tt>)/2.
 */
public double midpoint() {
	return (beginning+end)/2.;
	}
}
