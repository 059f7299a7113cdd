/*
 * Proposal that ignores the current point: valueAt returns the same w for every x, drawn from
 * uniform [0, 1) when no pdf is given and from pdf otherwise. Density, mean and variance follow
 * the same two cases.
 */
import java.util.Random;

class IndependenceField extends CouplableField {

  double w;
  Pdf pdf;

  IndependenceField(Random r) {
    w = r.nextDouble();
    pdf = null;
  }

  IndependenceField(Random r, Pdf _pdf) {
    w = _pdf.newVariable(r);
    pdf = _pdf;
  }

  /**
   * kernelDensity does not depend on x, and this returns the one-point interval [1, 1].
   */
  public RealInterval densityRatioRange(double x, double y) {
    return new RealInterval(1.0, 1.0);
  }

  public double kernelDensity(double x, double y) {
    if (pdf == null)
      return 1.0;
    else
      return pdf.valueAt(y);
  }

  public double kernelMean(double x) {
    if (pdf == null)
      return 0.5;
    else
      return pdf.getMean();
  }

  public double kernelVariance(double x) {
    if (pdf == null)
      return 1.0 / 12.0;
    else
      return pdf.getVariance();
  }

  public double newVariableAt(Random r, double x) {
    if (pdf == null)
      return r.nextDouble();
    else
      return pdf.newVariable(r);
  }

  /**
   * Drops any pdf, so later calls fall back to the uniform case.
   */
  IndependenceField respawn(Random r) {
    w = r.nextDouble();
    pdf = null;
    return this;
  }

  IndependenceField respawn(Random r, Pdf _pdf) {
    w = _pdf.newVariable(r);
    pdf = _pdf;
    return this;
  }

  public double valueAt(double x) {
    return w;
  }
}
