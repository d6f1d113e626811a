/*
 * Mirrors an image top to bottom: row j of input becomes row height − 1 − j of output, with
 * columns unchanged.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;

public class HorizontalFlipOperator extends SimpleOperator {

	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		// The sizes must match, because both arrays are indexed with input's width and height.
		OperatorHelper.checkSameSize(output, input);

		int width = input.getWidth();
		int height = input.getHeight();
		ImageProcessor inp = new ImageProcessor(input);
		ImageProcessor outp = new ImageProcessor(output);
		int[] pixels = inp.getPixels();
		int[] outPixels = outp.getPixels();

		for (int j = 0; j < height; j++) {
			for (int i = 0; i < width; i++) {
				outPixels[i + (height - 1 - j) * width] = pixels[i + width * j];
			}
		}

		outp.commit();
	}
}
