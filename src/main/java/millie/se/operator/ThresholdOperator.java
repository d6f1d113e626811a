package millie.se.operator;

import java.awt.Color;

/**
 * Turn the image in black or white in function of a threshold.
 * The image is converted to gray scale level.
 * The gray scale level is computed with the formula Y=0.3*R + 0.59*G + 0.11*B
 * 
 *
 */
public class ThresholdOperator extends PointOperator {

	/**
	 * Compared with the integer gray level in 0..255. A limit of 0 gives all white, and 256 gives
	 * all black.
	 */
	private int limit;
	// Get white and black colors, both opaque
	private int white = Color.WHITE.getRGB();
	private int black = Color.BLACK.getRGB();
	/**
	 * Constructor for the threshold.
	 * The threshold value must be between 0 and 256.
	 * Less than the threshold value; black
	 * Else white.
	 * @param limit threshold value
	 */
	public ThresholdOperator(int limit) {
		this.limit = limit;
	}
	
	@Override
	public int computePoint(int rgb) {
		// Y=0.3*R + 0.59*G + 0.11*B
		int gray = (int) (0.3*((rgb >> 16) & 0xFF)+0.59*((rgb >> 8) & 0xFF)  + 0.11 * (rgb & 0xFF));
		// Example: RGB 100,100,100 gives gray 100 (with truncation). A limit of 100 gives white,
		// 101 gives black.
		if (gray < limit) {
			return black;
		} else {
			return white;
		}
	}

}
