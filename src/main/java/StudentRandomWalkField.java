/**
 * Random-walk proposal that moves by s times a Student-t draw with nu degrees of freedom. The
 * constructor and respawn each draw one fixed step w, used by valueAt, while newVariableAt draws a
 * fresh step. Both precompute 1/(s²·nu) and -(nu+1)/2, so kernelDensity gives the unnormalised t
 * kernel of y−x; with s = 1 and nu = 1 that is 1/(1+z²).
 */
class StudentRandomWalkField
	extends CouplableField
{
	double w; // for valueAt()
	double s, osnu, nuexp; // for kernelDensity()
	int nu;

	StudentRandomWalkField(MyRandom r, double s, int nu)
	{
		this.nu = nu;
		this.s = s;
		w = this.s * r.nextStudent(nu);
		osnu = 1.0 / (this.s * this.s * this.nu);
		nuexp = -(this.nu+1) / 2.0;
	}

	public double maxMu(double from, double to) { return to; }

	public double centerMu(double x) { return x; }

	public double maxSigma(double from, double to) { return s; }

	public double kernelDensity(double x, double y)
	{
		double z = y - x;
		return Math.pow(1.0 + (z*z)*osnu, nuexp);
	}

	public double newVariableAt(MyRandom r, double currentX)
	{
		double newDelta = r.nextStudent(nu);
		return (currentX + s * newDelta);
	}


	StudentRandomWalkField respawn(MyRandom r, double s, int nu)
	{
		this.nu = nu;
		this.s = s;
		w = this.s * r.nextStudent(nu);
		osnu = 1.0 / (this.s * this.s * this.nu);
		nuexp = -(this.nu+1) / 2.0;
		return this;
	}

	public double valueAt(double x) { return x + w; }
}
