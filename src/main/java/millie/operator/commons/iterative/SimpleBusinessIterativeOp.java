/*
 * Applies a wrapped operator repeatedly, swapping out and a temporary image built from in as
 * source and destination on each pass.
 */
package millie.operator.commons.iterative;

import millie.image.Image;
import millie.operator.commons.ImageOperator;

public class SimpleBusinessIterativeOp {
	private ImageOperator op;

	public SimpleBusinessIterativeOp(ImageOperator op) {
		this.op = op;
	}

	public void compute(Image out, Image in, int nbIteration) throws Exception {
		Image temp = new Image(in);
		boolean odd = true;
		for (int i = 0; i < nbIteration; i++) {
			if (odd)
				op.compute(out, temp);
			else
				op.compute(temp, out);
			odd = !odd;

		}
		
		// odd is true again after an even count: with 2 iterations the last result sits in temp
		// and is set into out, and with 0 iterations out receives temp as built from in.
		if (odd==true) {
			out.setImage(temp);
		}
		
		
	}
}
