/**
 * Random walk with symmetric alpha-stable steps: valueAt shifts by sigma·w, with w from
 * nextSymmetricAlpha fixed per spawn, and newVariableAt draws a fresh step. kernelDensity returns
 * 0 for every pair, and kernelVariance reports sigma².
 */
class LevyFlightField extends CouplableField {
  double w;
  double sigma;
  double sigma2;
  double sigma22;
  double alpha;

  LevyFlightField(MyRandom r, double _sigma, double _alpha) {
    w = r.nextSymmetricAlpha(_alpha);
    alpha = _alpha;
    sigma = _sigma;
    sigma2 = sigma*sigma;
    w = sigma*w;
  }

  public double kernelDensity(double x, double y) {
    return 0;
  }

  public double kernelMean(double x) {
    return x;
  }

  public double kernelVariance(double x) {
    return sigma2;
  }

  public double newVariableAt(MyRandom r, double x) {
    double epsilon = r.nextSymmetricAlpha(alpha);
    return x + sigma*epsilon;
  }

  LevyFlightField respawn(MyRandom r, double _sigma, double _alpha) {
    w = r.nextSymmetricAlpha(_alpha);
    alpha = _alpha;
    sigma = _sigma;
    sigma2 = sigma*sigma;
    w = sigma*w;
    return this;
  }

  public double valueAt(double x) {
    return x+w;
  }
}
