/*
 * Applies a point operator in the calling thread: it checks channel counts, sizes out like in,
 * then maps every sample of every channel through computePoint.
 */
package millie.operator.commons.point;

import millie.image.Image;

public class SimpleBusinessPointOperator implements BusinessPointOperator {
	public void compute(Image out, Image in, PointOperator op) {
		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException(
					"PointOperator : num components problem");
		}
		// Out takes the input size because a point operator keeps the image geometry.
		out.resize(in.getWidth(), in.getHeight());
		for (int canal = 0; canal < in.getNumComponents(); canal++) {
			for (int y = 0; y < in.getHeight(); y++) {
				for (int x = 0; x < in.getWidth(); x++) {
					out.setPixel(x, y, canal, op.computePoint(in.getPixel(x,
							y, canal)));
				}
			}
		}
	}
}
