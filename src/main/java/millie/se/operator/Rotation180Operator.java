/*
 * Rotates an image by 180 degrees: pixel (i, j) moves to (width − 1 − i, height − 1 − j).
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;

public class Rotation180Operator extends SimpleOperator {

	@Override
	public void compute(BufferedImage output, BufferedImage input) {

		ImageProcessor oP = new ImageProcessor(output);
		ImageProcessor iP = new ImageProcessor(input);

		int[] pixels = iP.getPixels();
		int[] oPixels = oP.getPixels();

		for (int j = 0; j < input.getHeight(); j++) {
			for (int i = 0; i < input.getWidth(); i++) {
				int pixel = pixels[i + input.getWidth() * j];
				// Uses output's width as the row stride, so output must be the same size as input.
				oPixels[(input.getWidth() - 1 - i) + (input.getHeight() - 1 - j) * output.getWidth()] = pixel;
			}
		}

		oP.commit();
	}

}
