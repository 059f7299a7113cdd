import java.util.Random;

abstract class Pdf extends RealFunction {

    // densityRatio returns the unnormalized target density evaluated at the proposed value w, divided by the unnormalized target density evaluated at the current draw z.
    public double densityRatio(double z, double w) {

        // A zero density at z would make the ratio divide by zero, so 1 is returned in that case.
        if (valueAt(z) == 0)
            return 1;
        else
            return valueAt(w) / valueAt(z);


    }

    public abstract RealInterval getDensityRange();
   

    public abstract double getMean();

   
    public abstract double getVariance();

   
    public abstract double gradLogAt(double c);

   
    public abstract RealInterval gradLogRange(RealInterval r);
   

    public abstract double newVariable(Random r);

   
    public abstract RealInterval range(RealInterval u);
   
}
