/*
 * Contract for an operator that computes out from in, driven by the count nbseuil.
 */
package millie.operator.commons.iterative;

import millie.image.Image;

public interface IterativeOperator {
	public void compute(Image out, Image in, int nbseuil) throws Exception;
}
