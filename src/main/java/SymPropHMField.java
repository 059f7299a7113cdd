import java.util.Random;

/*
 * SymPropHMField is a field for a symmetric proposal distribution in the
 * Hot Metropolis algorithm's framework.
 */
class SymPropHMField
	extends HMField
{
	SymPropHMField(Random r, Pdf pdf, CouplableField cx)
	{
		super(r, pdf, cx);
	}

	/**
	 * Accepts when (target(y)/target(x))^beta exceeds xi; the proposal is symmetric, so no
	 * proposal density ratio enters. A ratio of 0.25 with beta = 2 gives 0.0625, so y is taken
	 * only if xi < 0.0625. With beta = 0 every proposal is accepted.
	 */
	public double hotValueAt(double currentX, double beta)
	{
		double proposedY = proposal.valueAt(currentX);
		// if we started from a 0 value, we don't want to get stuck at 0 of course.
		if (target.valueAt(currentX) == 0.0) return proposedY;
		if (Math.pow(target.valueAt(proposedY)/target.valueAt(currentX), beta) > xi) return proposedY;
		else return currentX;
	}

	/**
	 * Draws its own uniform, so it does not depend on xi.
	 */
	public double newVariableAt(Random r, double currentX)
	{
		double u = r.nextDouble(); // draw the uniform variate in advance.
		double proposedY = proposal.valueAt(currentX);
		if (target.valueAt(proposedY) > u * target.valueAt(currentX))
			return proposedY;
		else return currentX;
	}

	SymPropHMField respawn(Random r, Pdf pdf, CouplableField cx)
	{
		// pdf can have changed..
		target = pdf;
		// proposal can have changed..
		proposal = cx;
		// A new uniform per respawn. run() respawns once per step, so each step gets its own
		// acceptance threshold.
		xi = r.nextDouble();
		return this;
	}

	/**
	 * Plain Metropolis step (beta = 1) using the stored xi. Ties are accepted here, whereas
	 * hotValueAt rejects them.
	 */
	public double valueAt(double currentX)
	{
		double proposedY = proposal.valueAt(currentX);
		if (target.valueAt(proposedY) >= xi * target.valueAt(currentX))
			return proposedY;
		else return currentX;
	}
}
