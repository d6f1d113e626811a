/*
 * Checks HSLOperator on uniform images of several buffered types: a hue rotation of ±120 on pure
 * red, the H, S and L view modes with fixed expected grays, and equal pixels with and without the
 * cache. Out-of-range parameters must be refused at construction.
 */
package millie.lib;

import static millie.se.operator.TestImages.assertRefused;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

import millie.se.operator.HSLOperator;
import millie.se.operator.HSLOperator.ViewType;

public class HSLOperatorTest {

	/** 15 pixels: not a multiple of the 4 threads of the settings */
	private static void assertAll(int expected, BufferedImage im) {
		for (int y = 0; y < im.getHeight(); y++)
			for (int x = 0; x < im.getWidth(); x++)
				assertEquals(expected, rgb(im, x, y));
	}

	@Test
	public void hueShiftTurnsRedIntoGreenOnEveryPixel() {
		// Covers two packed-int types and the three-byte BGR type.
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_INT_ARGB,
				BufferedImage.TYPE_3BYTE_BGR }) {
			BufferedImage red = filled(type, 5, 3, 0xFFFF0000);
			BufferedImage green = new HSLOperator(120, 0, 0, ViewType.ALL).compute(red);
			// The result keeps the input type, as createCompatibleDestImage builds it from the
			// source raster.
			assertEquals(type, green.getType());
			assertAll(0x00FF00, green);
			// A negative hue turns red the other way, into blue.
			assertAll(0x0000FF, new HSLOperator(-120, 0, 0, ViewType.ALL).compute(red));
		}
	}

	@Test
	public void viewsShowHueSaturationOrLightness() {
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_3BYTE_BGR }) {
			BufferedImage red = filled(type, 5, 3, 0xFF0000);
			// hue alone, with S and L at 0.5
			assertAll(0xBF4040, new HSLOperator(0, 0, 0, ViewType.H).compute(red));
			// Pure red has full saturation, so the S view is white.
			assertAll(0xFFFFFF, new HSLOperator(0, 0, 0, ViewType.S).compute(red));
			assertAll(0x7F7F7F, new HSLOperator(0, 0, 0, ViewType.L).compute(red));
			// saturation divided by 1 + 5*100/100, lightness by 2
			assertAll(0x3F3F3F, new HSLOperator(0, -100, -100, ViewType.L).compute(red));
			assertAll(0x2A2A2A, new HSLOperator(0, -100, 0, ViewType.S).compute(red));
		}
	}

	@Test
	public void cacheGivesTheSameResult() {
		BufferedImage in = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				in.setRGB(x, y, x * 0x0F0000 + y * 0x000F00 + (x ^ y) * 0x0D);
		HSLOperator op = new HSLOperator(40, 30, -20, ViewType.ALL);
		BufferedImage direct = op.compute(in);
		// The setting is switched back off in finally, so a failure does not leak into other
		// tests.
		MillieNNative.init(true);
		BufferedImage cached;
		try {
			cached = op.compute(in);
		} finally {
			MillieNNative.init(false);
		}
		for (int y = 0; y < 16; y++)
			for (int x = 0; x < 16; x++)
				assertEquals(direct.getRGB(x, y), cached.getRGB(x, y));
	}

	@Test
	public void badParametersAreRefused() {
		// Each value lies just past ±180 for hue or ±100 for saturation and lightness.
		assertRefused(() -> new HSLOperator(181, 0, 0, ViewType.ALL), () -> new HSLOperator(0, -101, 0, ViewType.ALL),
				() -> new HSLOperator(0, 0, 101, ViewType.H));
	}
}
