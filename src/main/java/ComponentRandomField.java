/**
 * Exposes one coordinate of a vector field as a scalar field: valueAt puts x1 at index in a copied
 * point, applies the full field and returns that coordinate.
 */
class ComponentRandomField extends RandomField {
	VectorRandomField fullField; int index; double fixed[];
	ComponentRandomField(VectorRandomField field, int i, double x[]) {
		fullField = field; int dim = fullField.getDimension();
		fixed = new double[dim];
		for (int j = 0; j < dim; j++) fixed[j] = x[j];
		index = i;
    }
	public double valueAt(double x1) {
		fixed[index] = x1; double x2[] = fullField.valueAt(fixed);
		return x2[index];
	}
}
