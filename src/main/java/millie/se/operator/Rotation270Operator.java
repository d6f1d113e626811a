/*
 * Rotates an image a quarter turn clockwise: input pixel (i, j) lands at column height − 1 − j,
 * row i.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.util.ImageUtils;

public class Rotation270Operator extends SimpleOperator {

	@Override
	public BufferedImage compute(BufferedImage input) {
		// The output has swapped dimensions, height × width, so the loop indices map onto the
		// rotated grid.
		BufferedImage output = ImageUtils.createCompatibleImage(input, input.getHeight(), input.getWidth());
		compute(output, input);
		return output;
	}

	@Override
	public void compute(BufferedImage output, BufferedImage input) {

		ImageProcessor oP = new ImageProcessor(output);
		ImageProcessor iP = new ImageProcessor(input);

		int[] pixels = iP.getPixels();
		int[] oPixels = oP.getPixels();

		for (int j = 0; j < input.getHeight(); j++) {
			for (int i = 0; i < input.getWidth(); i++) {
				int pixel = pixels[i + input.getWidth() * j];
				// For example, in a 3×2 input the top-left pixel goes to column 1, row 0, which is
				// the output's top-right corner.
				oPixels[(input.getHeight() - 1 - j) + (i) * output.getWidth()] = pixel;
			}
		}

		oP.commit();
	}

}
