package millie.se.operator;

import java.awt.image.BufferedImage;

/**
 * Small images and checks for the filter tests.
 */
public class TestImages {

	/**
	 * An image of the given type filled with argb
	 */
	public static BufferedImage filled(int type, int width, int height, int argb) {
		BufferedImage im = new BufferedImage(width, height, type);
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				im.setRGB(x, y, argb);
		return im;
	}

	/**
	 * The colour of a pixel, alpha left out
	 */
	public static int rgb(BufferedImage im, int x, int y) {
		// The mask drops alpha, so images with and without alpha compare alike.
		return im.getRGB(x, y) & 0xFFFFFF;
	}

	/**
	 * The value of one channel (0 red, 1 green, 2 blue, 3 alpha)
	 */
	public static int channel(BufferedImage im, int x, int y, int c) {
		// Maps the channel index to its bit offset in the packed ARGB int. c outside 0..3 throws
		// ArrayIndexOutOfBoundsException.
		return (im.getRGB(x, y) >> new int[] { 16, 8, 0, 24 }[c]) & 0xFF;
	}

	/**
	 * Each call must throw IllegalArgumentException
	 */
	public static void assertRefused(Runnable... calls) {
		for (Runnable call : calls) {
			try {
				call.run();
			} catch (IllegalArgumentException e) {
				// Only IllegalArgumentException counts as refusal. Any other exception propagates,
				// and a call that returns stops the check with an AssertionError.
				continue;
			}
			throw new AssertionError("accepted");
		}
	}
}
