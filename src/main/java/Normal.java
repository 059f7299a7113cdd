import java.util.Random;

import static java.lang.Math.*;

final class Normal extends Pdf {
    double mu, sigma2, logmax;

    /**
     * Example: mu = -0.5 and sigma2 = 0.25 give logmax = -0.5, so valueAt(0) = exp(-0.5 + 0.5) =
     * 1.
     */
    Normal(double m, double sig2) {
        mu = m;
        sigma2 = sig2;
        // With mu inside [0,1] the peak value is 1; otherwise values are
        // scaled by the log density at the end nearest to mu, 0 or 1
        if ( !(mu < 0) && !(mu > 1) )
            logmax = 0;
        else if ( mu < 0 )
            logmax = -mu * mu / (2 * sigma2);
        else
            logmax = -(1 - mu) * (1 - mu) / (2 * sigma2);
    }


    /**
     * Gives f(w)/f(z) as one exponent, so the normalising factors and logmax cancel. Zero when z
     * lies outside [0,1].
     */
    public double densityRatio(double z, double w) {
        if ( !(z < 0) && !(z > 1) )
            return exp( ((z-mu)*(z-mu) - (w-mu)*(w-mu)) / (2.0*sigma2) );
        else
            return 0;
    }


    public RealInterval getDensityRange() {
        // valueAt is scaled by exp(logmax): its max over [0,1] is 1
        return new RealInterval(0, 1);
    }


    public double getMean() {
        return mu;
    }


    public double getVariance() {
        return sigma2;
    }


    public double gradLogAt(double z) {
        if ( !(z < 0) && !(z > 1) )
            return (mu - z) / sigma2;
        return 0;
    }


    public RealInterval gradLogRange(RealInterval u) {
        // df/dx of the log of this density, evaluated at the end points of u,
        //  is (mu-c)/sigma2
        double start = (mu - u.beginning) / sigma2;
        double end = (mu - u.end) / sigma2;
        // The slope (mu-c)/sigma2 falls as c grows when sigma2 is positive, so the two ends
        // usually need swapping.
        if ( end < start )
            return new RealInterval(end, start);
        else
            return new RealInterval(start, end);
    }


    public double newVariable(Random r) {
        // Draws from the untruncated Gaussian, so values outside [0,1] can come back.
        return r.nextGaussian() * sqrt(sigma2) + mu;
    }


    public RealInterval range (RealInterval u) {
        // We will say this is a range of the values of this function over
        //   the interval u assuming that the density is *truncated on [0,1]*.
        double w1 = exp( -(u.beginning - mu) * ( u.beginning - mu) / (2.0 * sigma2) - logmax );
        // Both ends are scaled by logmax exactly as in valueAt.
        double w2 = exp( -(u.end - mu) * ( u.end - mu) / (2.0 * sigma2) - logmax );
        if ( u.beginning < mu ) {
            if ( u.end < mu ) {
                // u comes before mu, on both ends: max is at right end
                return new RealInterval(w1, w2);
            }
            else
                // u  covers mu: max is at mu
                return new RealInterval(min(w1,w2), 1.0);
        }
        else
            // mu comes before u, on both ends: max is at left end
            return new RealInterval(w2, w1);
    }


    public double valueAt(double z) {
        // Unnormalized density, zero outside [0,1]
        if ( !(z < 0) && !(z > 1) )
            return exp( -(z - mu) * (z - mu) / (2 * sigma2) - logmax);
        else
            return 0;
    }
}
