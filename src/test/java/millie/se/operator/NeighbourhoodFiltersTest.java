/*
 * Checks the neighbourhood filters on images with a single bright pixel or a fine pattern, where
 * the expected output can be counted by hand. Convolution keeps the image size with a border
 * extender and loses a one-pixel ring without it. The fast median and bilateral filters are
 * checked on a spike and on noise, and the motion blur on the length and angle of its smear.
 */
package millie.se.operator;

import static millie.se.operator.TestImages.channel;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import millie.image.PredefinedKernel;
import millie.se.operator.extender.BorderExtenderCopy;

public class NeighbourhoodFiltersTest {

	private static final int RGB = BufferedImage.TYPE_INT_RGB;

	@Test
	public void convolveWithAndWithoutExtender() {
		BufferedImage in = filled(RGB, 6, 5, 0x000000);
		in.setRGB(0, 0, 0x904830);
		BufferedImage same = new ConvolveOperator(PredefinedKernel.BALANCE_BLUR, new BorderExtenderCopy()).compute(in);
		assertEquals(6, same.getWidth());
		assertEquals(5, same.getHeight());
		// the corner is repeated by the extender: weights 0.25+0.125+0.125+0.0625 of 0x90
		assertEquals(0x51, channel(same, 0, 0, 0), 1);
		// (1,1) sees the corner only through its diagonal weight: 0x90 * 0.0625 = 9.
		assertEquals(0x09, channel(same, 1, 1, 0), 1);
		// (3,3) is beyond the reach of the 3x3 kernel from (0,0).
		assertEquals(0, rgb(same, 3, 3));

		BufferedImage smaller = new ConvolveOperator(PredefinedKernel.BALANCE_BLUR).compute(in);
		// Without the extender, 6x5 shrinks to 4x3.
		assertEquals(4, smaller.getWidth());
		assertEquals(3, smaller.getHeight());
	}

	@Test
	public void fastMedianRemovesALoneSpike() {
		BufferedImage in = filled(BufferedImage.TYPE_3BYTE_BGR, 7, 6, 0x405060);
		// A lone white pixel is the odd one out in every channel, so each channel's median brings
		// it back to 0x405060.
		in.setRGB(3, 2, 0xFFFFFF);
		BufferedImage out = new FastMedianOperator(1, new BorderExtenderCopy()).compute(in);
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 7; x++)
				assertEquals(0x405060, rgb(out, x, y));
	}

	@Test
	public void bilateralKeepsFlatAndSmoothsSmallNoiseOnEveryRow() {
		FastBilateralOperator op = new FastBilateralOperator(1, 20, new BorderExtenderCopy());
		BufferedImage flat = op.compute(filled(RGB, 6, 5, 0x647896));
		BufferedImage noisy = filled(RGB, 6, 5, 0x646464);
		// A checkerboard of 0x6C on 0x64, so every window holds both values in every row.
		for (int y = 0; y < 5; y++)
			for (int x = (y + 1) % 2; x < 6; x += 2)
				noisy.setRGB(x, y, 0x6C6C6C);
		BufferedImage smooth = op.compute(noisy);
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 6; x++) {
				assertEquals(0x647896, rgb(flat, x, y));
				// a median would give 0x64 or 0x6C, the weighted mean lies between
				int v = channel(smooth, x, y, 1);
				assertTrue(x + "," + y + ": " + v, v > 0x64 && v < 0x6C);
			}
	}

	@Test
	public void motionBlurSmearsAlongItsAngle() {
		BufferedImage in = filled(BufferedImage.TYPE_INT_ARGB, 9, 5, 0xFF000000);
		in.setRGB(4, 2, 0xFFFFFFFF);
		BufferedImage out = new MotionBlurOperator(4, 0).compute(in);
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 9; x++)
				assertEquals(y == 2 && x >= 2 && x <= 6 ? 0x333333 : 0, rgb(out, x, y));
		assertEquals(0xFF, channel(out, 0, 0, 3));

		BufferedImage vertical = new MotionBlurOperator(2, 90).compute(in);
		// Length 2 at 90 spreads it over three pixels in the same column: 255/3 = 85 = 0x55, and
		// its side neighbour (3,2) stays black.
		assertEquals(0x555555, rgb(vertical, 4, 1));
		assertEquals(0, rgb(vertical, 3, 2));

		// Length 0 returns the input whatever the angle.
		BufferedImage copy = new MotionBlurOperator(0, 33).compute(in);
		assertEquals(0xFFFFFF, rgb(copy, 4, 2));
		assertEquals(0, rgb(copy, 4, 1));
	}
}
