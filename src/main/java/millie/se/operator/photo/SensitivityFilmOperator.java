/*
 * Brightens or darkens each pixel depending on how close its hue and lightness lie to six hue
 * centres, each with its own signed strength. Positive strengths target colours near full
 * lightness and negative ones colours near black. The strongest positive and strongest negative
 * matches are combined, scaled by saturation, and applied as a darkening factor or a gamma lift.
 */
package millie.se.operator.photo;

import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.SimpleOperator;
import millie.util.ColorUtils;
import millie.util.MathUtils;

public class SensitivityFilmOperator extends SimpleOperator {

	private double sensitivities[] = new double[6];
	private double sensitivitiesH[] = new double[6];

	public SensitivityFilmOperator(double red, double yellow, double green,
			double cyan, double blue, double magenta) {
		// Dividing by ten turns a setting of 10 into strength 1; a zero strength is skipped for
		// every pixel.
		sensitivities[0] = red / 10;
		sensitivities[1] = yellow / 10;
		sensitivities[2] = green / 10;
		sensitivities[3] = cyan / 10;
		sensitivities[4] = blue / 10;
		sensitivities[5] = magenta / 10;
		// Hue centres in degrees, in the same order as the strengths: red at 0 through magenta at
		// 300.
		sensitivitiesH[0] = 0;
		sensitivitiesH[1] = 60;
		sensitivitiesH[2] = 120;
		sensitivitiesH[3] = 180;
		sensitivitiesH[4] = 240;
		sensitivitiesH[5] = 300;
	}

	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		ImageProcessor po = new ImageProcessor(output);
		ImageProcessor pi = new ImageProcessor(input);

		int[] pixels = pi.getPixels();
		int[] oPixels = po.getPixels();
		int rgb[] = new int[3];
		double hsl[] = new double[3];

		for (int pixelPos = 0; pixelPos < pixels.length; pixelPos++) {
			ColorUtils.RGBToHSL(pixels[pixelPos], hsl);
			ColorUtils.getRGB(pixels[pixelPos], rgb);

			double h = hsl[0];
			double l = hsl[2] * 100;
			double s = hsl[1];

			double fusion = 0;

			double maxPos = 0;
			double maxNeg = 0;

			double reposh, reposl;

			for (int pos = 0; pos < sensitivities.length; pos++) {
				double sensitivity = sensitivities[pos];
				if (sensitivity == 0)
					continue;
				// Moves the centre to 180 and wraps once, so reposh - 180 is the signed hue
				// distance with no seam at 0/360.
				reposh = h + 180 - sensitivitiesH[pos];
				if (reposh > 360)
					reposh -= 360;
				if (reposh < 0)
					reposh += 360;

				if (sensitivity < 0) {
					reposl = lDistance(l, 0);
				} else {
					reposl = lDistance(l, 100);
				}

				double dist = 0;
				dist += MathUtils.square((reposh - 180) / 10);
				dist += MathUtils.square(reposl / 20);
				// Far matches fall off faster: dist 100 becomes 200.
				if (dist > 50)
					dist *= dist / 50;

				// A stronger setting widens the bell: strength 1 divides dist by 4.
				double value = Math.exp(-dist
						/ MathUtils.square(Math.abs(sensitivity) + 1));

				value *= value;

				if (sensitivity < 0) {
					if (maxNeg < value)
						maxNeg = value;
				} else {
					if (maxPos < value)
						maxPos = value;
				}
			}

			// Pure red, strength 1, lightness 100, saturation 1 gives dist 0, value 1, fusion 2,
			// so a channel of 64 becomes 127.
			fusion = -maxNeg + maxPos;

			fusion *= Math.sqrt(s); // on module par la saturation

			// application sur le RGB

			fusion += 1;

			if (fusion < 1) {
				for (int c = 0; c < 3; c++) {
					rgb[c] = (int) (rgb[c] * fusion);

				}

			} else if (fusion > 1) {
				for (int c = 0; c < 3; c++) {
					// Raises c/255 to the power 1/fusion, lifting dark channels most while 0 and
					// 255 stay fixed.
					rgb[c] = (int) (255 * Math.exp(Math.log(rgb[c] / 255.0)
							* (1f / fusion)));
				}
			}
			oPixels[pixelPos] = ColorUtils.getRGBAndScale(rgb[0], rgb[1], rgb[2]);

		}

		po.commit();

	}

	/*
	 * Modulation de la luminance
	 */
	private double lDistance(double l, double lorigine) {
		l = Math.abs(l - lorigine);

		if (l > 30) {
			// Beyond 30 the distance grows quadratically: 60 becomes 120.
			return l * l / 30d;
		}

		return l;
	}

}
