/*
 * Checks the RGB and HSL conversions of ColorUtils on pure colours, gray and a negative hue,
 * including that each value converts back to the same packed RGB.
 */
package millie.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorUtilsTest {

	private static double[] hsl(int rgb) {
		double[] hsl = new double[3];
		ColorUtils.RGBToHSL(rgb, hsl);
		return hsl;
	}

	@Test
	public void pureColoursGoToTheirHueAndBack() {
		int[] colours = { 0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0x00FFFF, 0xFF00FF };
		for (int i = 0; i < colours.length; i++) {
			double[] hsl = hsl(colours[i]);
			// Hue is in degrees, and the expected hues line up with the colours above by index.
			assertEquals(new double[] { 0, 120, 240, 60, 180, 300 }[i], hsl[0], 1e-9);
			// Saturation and lightness run from 0 to 1; every pure colour has 1 and 0.5.
			assertEquals(1.0, hsl[1], 1e-9);
			assertEquals(0.5, hsl[2], 1e-9);
			assertEquals(colours[i], ColorUtils.HSLToRGB(hsl));
		}
		// the r, g, b form and a pixel with alpha give the same
		double[] fromBytes = new double[3];
		ColorUtils.RGBToHSL(255, 0, 0, fromBytes);
		assertEquals(0.0, fromBytes[0], 1e-9);
		// The alpha byte of 0xFF00FF00 is dropped, so green comes back without it.
		assertEquals(0x00FF00, ColorUtils.HSLToRGB(hsl(0xFF00FF00)));
	}

	@Test
	public void grayHasNoHueNorSaturation() {
		double[] hsl = hsl(0x808080);
		assertEquals(0.0, hsl[0], 1e-9);
		assertEquals(0.0, hsl[1], 1e-9);
		// 0x80 is 128, so the lightness is 128/255, about 0.502.
		assertEquals(128 / 255.0, hsl[2], 1e-9);
		assertEquals(0x808080, ColorUtils.HSLToRGB(hsl));
		// a mid colour round-trips
		assertEquals(0x336699, ColorUtils.HSLToRGB(hsl(0x336699)));
	}

	@Test
	public void negativeHueIsTakenAsHuePlus360() {
		assertEquals(ColorUtils.HSLToRGB(new double[] { 240, 1, 0.5 }),
				ColorUtils.HSLToRGB(new double[] { -120, 1, 0.5 }));
		assertEquals(0x0000FF, ColorUtils.HSLToRGB(new double[] { -120, 1, 0.5 }));
	}
}
