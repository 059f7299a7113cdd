import java.util.Random;

/**
 * The RandomField class is an empty extension
 * of the RealFunction object that returns its normalized
 * probability density value and a new random variable.
 *
 */
abstract class RandomField extends RealFunction {
  	/**
  	 *  Gets the probability density function value at the variable
  	 *  argument, raised to the hot-parameter power.
  	 * @see BoltzmannPdf
  	 * @see NormalizedGamma
  	 */
  	 public double hotValueAt(double x,double hotParameter) {
  	  	// An exponent below 1 flattens the density and above 1 sharpens it. Exponent 0 gives 1
  	  	// everywhere, even where the density is 0.
  	  	return Math.pow(valueAt(x),hotParameter);
  	 }

  	/**
  	 * Returns a new random number.
  	 * <p>
  	 * Always returns 0., because this
  	 * class does not have a pdf.
  	 */
  	 public double newVariableAt(Random generator,double hotParameter)  {
  	   	return 0.;
  	 }
}
