/*
 * Checks three behaviours of the photo operators on small flat-colour images. Grain changes a mid
 * gray for every grain type while keeping the three channels equal. Cached grain is reused until a
 * parameter changes. The sensitivity film brightens pixels near its colour and leaves grays and
 * far colours as they were.
 */
package millie.se.operator.photo;

import static millie.se.operator.TestImages.channel;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;

import org.junit.Test;

import millie.se.operator.photo.PhotoGrainOperator.GrainType;

public class PhotoOperatorsTest {

	/**
	 * Compares every pixel by its packed ARGB value; it walks the size of a, so b must be at least
	 * as large.
	 */
	private static boolean same(BufferedImage a, BufferedImage b) {
		for (int y = 0; y < a.getHeight(); y++)
			for (int x = 0; x < a.getWidth(); x++)
				if (a.getRGB(x, y) != b.getRGB(x, y))
					return false;
		return true;
	}

	@Test
	public void grainChangesMidTonesAndStaysInRange() {
		BufferedImage in = filled(BufferedImage.TYPE_INT_RGB, 12, 12, 0xC8C8C8);
		for (GrainType type : GrainType.values()) {
			// gray grain on a gray image: the channels stay equal unless one wraps past 255
			BufferedImage out = new PhotoGrainOperator(128, 0, 100, 0, 0, type).compute(in);
			boolean changed = false;
			for (int y = 0; y < 12; y++)
				for (int x = 0; x < 12; x++) {
					int r = channel(out, x, y, 0);
					assertEquals(r, channel(out, x, y, 1));
					assertEquals(r, channel(out, x, y, 2));
					// A single pixel off 0xC8 is enough to count the grain type as changing the
					// image.
					changed |= r != 0xC8;
				}
			// The message names the grain type whose output stayed flat.
			assertTrue(type.toString(), changed);
		}
		// no opacity on any tone leaves the image as it was
		assertTrue(same(in, new PhotoGrainOperator(128, 0, 0, 0, 50, GrainType.NORMAL).compute(in)));
	}

	@Test
	public void cacheReusesTheGrainForTheSameInput() {
		BufferedImage in = filled(BufferedImage.TYPE_INT_RGB, 12, 12, 0x808080);
		// The trailing true turns the cache on, so two calls on the same input must return
		// identical grain.
		PhotoGrainOperator cached = new PhotoGrainOperator(60, 50, 100, 50, 100, GrainType.FINE, true);
		assertTrue(same(cached.compute(in), cached.compute(in)));
		PhotoGrainOperator uncached = new PhotoGrainOperator(60, 50, 100, 50, 100, GrainType.FINE);
		// Without the cache each call draws new grain, so two results differ.
		assertFalse(same(uncached.compute(in), uncached.compute(in)));
		// a new parameter rebuilds the grain
		BufferedImage before = cached.compute(in);
		cached.setForce(61);
		assertFalse(same(before, cached.compute(in)));
	}

	@Test
	public void sensitivityBrightensItsColourAndLeavesGrays() {
		SensitivityFilmOperator redFilm = new SensitivityFilmOperator(50, 0, 0, 0, 0, 0);
		BufferedImage red = redFilm.compute(filled(BufferedImage.TYPE_INT_RGB, 2, 2, 0xC03020));
		// For the red-leaning pixel 0xC03020 both the red channel and the green channel must rise.
		assertTrue(channel(red, 1, 1, 0) > 0xC0);
		assertTrue(channel(red, 1, 1, 1) > 0x30);
		BufferedImage gray = redFilm.compute(filled(BufferedImage.TYPE_INT_RGB, 2, 2, 0x808080));
		assertEquals(0x808080, rgb(gray, 0, 1));
		// a blue pixel is far from red and keeps its colour
		assertEquals(0x2030C0, rgb(redFilm.compute(filled(BufferedImage.TYPE_INT_RGB, 1, 1, 0x2030C0)), 0, 0));
	}
}
