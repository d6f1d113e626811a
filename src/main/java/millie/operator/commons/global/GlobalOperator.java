/*
 * Base for operators whose output pixel may depend on the whole input image. It sizes out like in
 * and asks computePoint for every pixel of every channel, one after another.
 */
package millie.operator.commons.global;

import millie.image.Image;
import millie.operator.commons.ImageOperator;

public abstract class GlobalOperator implements ImageOperator {
	public void compute(Image out, Image in)
			throws Exception {
		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException("Numcomponents in!=out");
		}
		// The output keeps the input's size, unlike area operators, which shrink it by their
		// padding.
		out.resize(in.getWidth(), in.getHeight());
		for (int canal = 0; canal < in.getNumComponents(); canal++) {
			for (int j = 0; j < in.getHeight(); j++) {
				for (int i = 0; i < in.getWidth(); i++) {
					float value = computePoint(in, i, j, canal);
					out.setPixel(i, j, canal, value);
				}
			}
		}
	}

	abstract public float computePoint(Image in, int x, int y, int canalin);
}
