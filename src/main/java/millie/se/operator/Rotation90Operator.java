/*
 * Rotates an image a quarter turn counter-clockwise: input pixel (i, j) lands at column j, row
 * width − 1 − i, in an output with swapped dimensions.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.util.ImageUtils;

/**
 * Rotation de 90 deg à gauche
 * 
 * 
 */
public class Rotation90Operator implements Operator {

	@Override
	public BufferedImage compute(BufferedImage input) {
		BufferedImage output = ImageUtils.createCompatibleImage(input, input.getHeight(), input.getWidth());
		compute(output, input);
		return output;
	}

	/**
	 * Can also be called directly, but output must already be sized height × width of input.
	 */
	public void compute(BufferedImage output, BufferedImage input) {

		ImageProcessor oP = new ImageProcessor(output);
		ImageProcessor iP = new ImageProcessor(input);

		int[] pixels = iP.getPixels();
		int[] oPixels = oP.getPixels();

		for (int j = 0; j < input.getHeight(); j++) {
			for (int i = 0; i < input.getWidth(); i++) {
				int pixel = pixels[i + input.getWidth() * j];
				// For example, in a 3×2 input the top-left pixel goes to column 0, row 2, which is
				// the output's bottom-left corner.
				oPixels[(j) + (input.getWidth() - 1 - i) * output.getWidth()] = pixel;
			}
		}

		oP.commit();
	}

}
