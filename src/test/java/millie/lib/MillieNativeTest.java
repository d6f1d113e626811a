/*
 * Random and fixed pixels go through the HSL filters of MillieNNative and of MillieNative, on
 * packed-int and three-byte arrays. Each output array starts filled with a sentinel and only a
 * slice is filtered, so whole-array equality also checks that nothing outside the slice is
 * written. Every run covers three parameter sets and four views, first without and then with the
 * cache setting.
 */
package millie.lib;

import static millie.se.operator.TestImages.assertRefused;
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/**
 * The JNI library gives exactly the pure-Java pixels.
 */
public class MillieNativeTest {

	private static final int PIXELS = 5000;
	/** Pixels outside the filtered slice must keep this value */
	private static final int SENTINEL = 0x5A;

	private static void assertSamePixels(String cache) {
		// A fixed seed gives the same pixels on every run.
		Random random = new Random(7);
		int[] in = new int[PIXELS];
		for (int i = 0; i < PIXELS; i++)
			in[i] = random.nextInt();
		// grays, black, white and pure colours beside the random ones
		int[] fixed = { 0xFF000000, 0x00FFFFFF, 0x80808080, 0xFF7F7F7F, 0xFFFF0000, 0x4000FF00, 0xFF0000FF, 0xFFFFFF00 };
		// The fixed pixels take indices 1 to 8, overwriting random ones.
		System.arraycopy(fixed, 0, in, 1, fixed.length);
		byte[] in3 = new byte[3 * PIXELS];
		random.nextBytes(in3);
		// a slice that leaves pixels at both ends
		int offset = 3, size = PIXELS - 10;
		// The third set puts saturation and lightness at their +100 limit.
		for (int[] hsl : new int[][] { { 120, 20, 30 }, { -170, -60, -40 }, { 0, 100, 100 } })
			for (int view = 0; view < 4; view++) {
				int[] expected = new int[PIXELS], actual = new int[PIXELS];
				Arrays.fill(expected, SENTINEL);
				Arrays.fill(actual, SENTINEL);
				MillieNNative.hslFilterNNativeTypeIntRGB(expected, in, offset, size, hsl[0], hsl[1], hsl[2], view);
				MillieNative.hslFilterNativeTypeIntRGB(actual, in, offset, size, hsl[0], hsl[1], hsl[2], view);
				String what = " view " + view + " hsl " + Arrays.toString(hsl);
				// The message names the cache mode, array kind, view and parameters of a failing
				// case.
				assertArrayEquals(cache + " int" + what, expected, actual);

				byte[] expected3 = new byte[3 * PIXELS], actual3 = new byte[3 * PIXELS];
				Arrays.fill(expected3, (byte) SENTINEL);
				Arrays.fill(actual3, (byte) SENTINEL);
				MillieNNative.hslFilterNNativeType3ByteBGR(expected3, in3, offset, size, hsl[0], hsl[1], hsl[2], view);
				MillieNative.hslFilterNativeType3ByteBGR(actual3, in3, offset, size, hsl[0], hsl[1], hsl[2], view);
				assertArrayEquals(cache + " 3-byte" + what, expected3, actual3);
			}
	}

	@Test
	public void nativeFiltersGiveTheJavaPixels() {
		assertSamePixels("no cache");
		MillieNNative.init(true);
		// Both classes are switched together so each pair of runs shares one setting.
		MillieNative.init(true);
		try {
			assertSamePixels("cache");
		} finally {
			MillieNNative.init(false);
			MillieNative.init(false);
		}
	}

	@Test
	public void arraysOfDifferentLengthsAreRefused() {
		// Output and input of different lengths must be refused in both array forms.
		assertRefused(() -> MillieNative.hslFilterNativeTypeIntRGB(new int[2], new int[3], 0, 1, 0, 0, 0, 0),
				() -> MillieNative.hslFilterNativeType3ByteBGR(new byte[6], new byte[9], 0, 1, 0, 0, 0, 0));
	}
}
