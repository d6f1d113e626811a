/*
 * Turns each pixel grey using a single channel or a weighted mix of all three, and keeps alpha.
 */
package millie.se.operator;

public class GrayOperator extends PointOperator {

	public enum SelectedColor {
		RED, GREEN, BLUE, ALL
	}


	private SelectedColor color;


	public GrayOperator(SelectedColor color) {
		this.color = color;
	}


	@Override
	public int computePoint(int rgb) {
		int rgbOut = 0;

		if (color == SelectedColor.RED) {
			rgbOut = (rgb >> 16) & 0xff;
		}
		if (color == SelectedColor.GREEN) {
			rgbOut = (rgb >> 8) & 0xff;
		}
		if (color == SelectedColor.BLUE) {
			rgbOut = (rgb >> 0) & 0xff;
		}
		if (color == SelectedColor.ALL) {
			// The weights 0.3, 0.59 and 0.11 sum to 1, so pure red 255 gives 76 after truncation.
			rgbOut = (int) (0.3 * ((rgb >> 16) & 0xff) + 0.59 * ((rgb >> 8) & 0xff) + 0.11 * (rgb & 0xff));
		}

		// Alpha bits are copied unchanged, and the grey value is placed in R, G and B.
		rgbOut = (rgb & 0xff000000) + (rgbOut << 16) + (rgbOut << 8) + (rgbOut << 0);

		return rgbOut;

	}

}
