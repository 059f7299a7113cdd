import java.util.Random;

import static java.lang.Math.*;

final class MyRandom extends Random {

    static final double ROOT2PI = sqrt(2*PI);

    public double nextPlateauGaussian(double sigma, double d) {
    /* Returns a sample from the "plateau gaussian": a Gaussian with scale
    sigma split at zero, with a uniform plateau on [-d, d] inserted
    between its two halves.
    */
        if ( nextDouble() > (2*d) / ( ROOT2PI*sigma + 2*d) ) {
            // Gaussian tails are taken with probability sqrt(2 pi) sigma / (sqrt(2 pi) sigma +
            // 2d), their mass at peak height 1 against the plateau's width 2d. Shifting by d keeps
            // each half outside the plateau.
            double x = sigma * this.nextGaussian();
            if ( x > 0 )
                return x + d;
            else
                return x - d;
        }
        return 2 * d * this.nextDouble() - d;
    }


    public double nextStudent(int dof) {
        double denom = 0;
        for ( int i = 0; i < dof; i++ ) {
            double gsn = this.nextGaussian();
            denom += gsn * gsn;
        }
        // Needs dof >= 1; with 0 the divisor is sqrt(0/0), so NaN is returned.
        return this.nextGaussian() / sqrt(denom/dof);
    }


    public double nextSymmetricAlpha(double alpha) {
        // returns a sample from the symmetric alpha stable distribution
        double theta = PI * ( this.nextDouble() - 0.5 );
        double alphatheta = alpha * theta;
        double eexp = -log( this.nextDouble() );
        double intermediate = eexp / cos(theta - alphatheta);
        double wholething = intermediate * cos(theta);
        wholething = abs( sin(alphatheta) * exp( -log(wholething)/alpha ) * intermediate );
        if ( this.nextDouble() < 0.5 )
            return -wholething;
        else
            return wholething;
    }
}
