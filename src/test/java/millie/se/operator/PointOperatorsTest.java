/*
 * Checks the per-pixel operators on small uniform images, for both packed int and three-byte
 * layouts. Gray per selected colour, threshold and desaturate are compared with exact values. The
 * noise operators are random, so checkNoise only tests properties every run must show: some pixel
 * changes, and with channels kept the three channels move by the same amount.
 */
package millie.se.operator;

import static millie.se.operator.TestImages.channel;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import millie.se.operator.GrayOperator.SelectedColor;

public class PointOperatorsTest {

	private static final int ARGB = BufferedImage.TYPE_INT_ARGB;
	private static final int BGR = BufferedImage.TYPE_3BYTE_BGR;

	@Test
	public void grayOperatorOnIntAndThreeByteImages() {
		BufferedImage argb = filled(ARGB, 2, 1, 0x80102030);
		// Indexed by SelectedColor ordinal: the first three copy the red, green or blue value into
		// all channels.
		int[] expected = { 0x101010, 0x202020, 0x303030, 0x1C1C1C };
		for (SelectedColor color : SelectedColor.values()) {
			BufferedImage out = new GrayOperator(color).compute(argb);
			assertEquals(expected[color.ordinal()], rgb(out, 1, 0));
			// Alpha 0x80 must pass through unchanged.
			assertEquals(0x80, channel(out, 1, 0, 3));
		}
		BufferedImage bgr = new GrayOperator(SelectedColor.RED).compute(filled(BGR, 2, 1, 0x102030));
		assertEquals(BGR, bgr.getType());
		assertEquals(0x101010, rgb(bgr, 0, 0));
	}

	@Test
	public void thresholdGivesOpaqueBlackOrWhite() {
		BufferedImage in = filled(ARGB, 2, 1, 0xFF646464);
		in.setRGB(1, 0, 0xFF636363);
		BufferedImage out = new ThresholdOperator(100).compute(in);
		// 100 itself gives white and 99 gives black, both fully opaque.
		assertEquals(0xFFFFFFFF, out.getRGB(0, 0));
		assertEquals(0xFF000000, out.getRGB(1, 0));
		BufferedImage bgr = new ThresholdOperator(100).compute(filled(BGR, 1, 1, 0x636363));
		assertEquals(0, rgb(bgr, 0, 0));
	}

	@Test
	public void desaturateMixesInTheGray() {
		BufferedImage in = filled(BufferedImage.TYPE_INT_RGB, 2, 2, 0xC86432);
		// At 0 the colour is left unchanged.
		assertEquals(0xC86432, rgb(new DesaturateOperator(0).compute(in), 1, 1));
		// (max + min) / 2 = (200 + 50) / 2
		assertEquals(0x7D7D7D, rgb(new DesaturateOperator(100).compute(in), 1, 1));
		assertEquals(0x7D7D7D, rgb(new DesaturateOperator(100).compute(filled(BGR, 1, 1, 0xC86432)), 0, 0));
	}

	/**
	 * The noise changes the image, stays in 0..255, and with keepChannels shifts the three
	 * channels alike (a white image has no carry from one channel into the next).
	 */
	private static void checkNoise(PointOperator noise, PointOperator sameShift, int type) {
		BufferedImage gray = filled(type, 8, 8, 0x6E7882);
		BufferedImage out = noise.compute(gray);
		boolean changed = false;
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				changed |= rgb(out, x, y) != 0x6E7882;
		assertTrue(changed);

		BufferedImage shifted = sameShift.compute(gray);
		BufferedImage white = sameShift.compute(filled(type, 8, 8, 0xFFFFFF));
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++) {
				int r = channel(shifted, x, y, 0);
				// The gray starts at 110, 120 and 130, so after an equal shift green stays 10
				// above red and blue stays 20 above it.
				assertEquals(r + 10, channel(shifted, x, y, 1));
				assertEquals(r + 20, channel(shifted, x, y, 2));
				int w = channel(white, x, y, 0);
				// On white every channel clamps alike, so the three channels stay equal.
				assertEquals(w, channel(white, x, y, 1));
				assertEquals(w, channel(white, x, y, 2));
			}
	}

	@Test
	public void noiseOnIntAndThreeByteImages() {
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BGR }) {
			// The first operator of each pair keeps channels off and must change the image; the
			// second keeps them on and must shift the three channels alike.
			checkNoise(new UniformNoiseOperator(20, false), new UniformNoiseOperator(20, true), type);
			checkNoise(new GaussianNoiseOperator(10, 0, false), new GaussianNoiseOperator(10, 5, true), type);
		}
	}
}
