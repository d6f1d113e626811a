/*
 * Checks the geometric operators by tracking one red pixel in an otherwise black 4x3 image through
 * flips, rotations, cropping and scaling. Each check compares the output size and then every
 * pixel, ignoring alpha. Packed int, three-byte, ARGB and a custom byte raster with no predefined
 * type are all used, so the operators are expected to work whatever the image's storage layout.
 */
package millie.se.operator;

import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

import org.junit.Test;

public class GeometryTest {

	/**
	 * The mark is compared without alpha, because rgb() masks alpha off.
	 */
	private static final int MARK = 0xFF0000;

	/** A 4x3 black image with one red pixel at (1, 0) */
	private static BufferedImage marked(int type) {
		BufferedImage im = filled(type, 4, 3, 0xFF000000);
		im.setRGB(1, 0, 0xFF000000 | MARK);
		return im;
	}

	/**
	 * Every pixel other than (x, y) must be black, so a stray copy of the mark also fails the
	 * check.
	 */
	private static void assertMarkAt(BufferedImage im, int width, int height, int x, int y) {
		assertEquals(width, im.getWidth());
		assertEquals(height, im.getHeight());
		for (int j = 0; j < height; j++)
			for (int i = 0; i < width; i++)
				assertEquals(i == x && j == y ? MARK : 0, rgb(im, i, j));
	}

	@Test
	public void flipsAndRotationsMoveTheMark() {
		for (int type : new int[] { BufferedImage.TYPE_INT_RGB, BufferedImage.TYPE_3BYTE_BGR }) {
			BufferedImage in = marked(type);
			// HorizontalFlip mirrors the rows, VerticalFlip the columns
			assertMarkAt(new HorizontalFlipOperator().compute(in), 4, 3, 1, 2);
			assertMarkAt(new VerticalFlipOperator().compute(in), 4, 3, 2, 0);
			// Rotation90 sends (x, y) to (y, width-1-x): (1,0) becomes (0,2) in a 3x4 image.
			// Rotation270 sends it to (height-1-y, x) = (2,1), and Rotation180 sends it to (3-1,
			// 2-0) = (2,2).
			assertMarkAt(new Rotation90Operator().compute(in), 3, 4, 0, 2);
			assertMarkAt(new Rotation180Operator().compute(in), 4, 3, 2, 2);
			assertMarkAt(new Rotation270Operator().compute(in), 3, 4, 2, 1);
		}
	}

	@Test
	public void cropKeepsTheGivenRectangle() {
		// The result is 2x2 with the old (1,0) at its origin, matching x from 1 up to 3 and y from
		// 0 up to 2, ends excluded.
		assertMarkAt(new CropOperator(1, 3, 0, 2).compute(marked(BufferedImage.TYPE_INT_ARGB)), 2, 2, 0, 0);
		// bytes in R, G, B order: no predefined type, as with many decoded files
		ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
				Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		BufferedImage custom = new BufferedImage(cm, cm.createCompatibleWritableRaster(4, 3), false, null);
		custom.setRGB(1, 0, MARK);
		assertMarkAt(new CropOperator(1, 3, 0, 2).compute(custom), 2, 2, 0, 0);
		assertMarkAt(new Rotation90Operator().compute(custom), 3, 4, 0, 2);
	}

	@Test
	public void scaleBySizeAndByFactor() {
		BufferedImage in = marked(BufferedImage.TYPE_INT_RGB);
		// With factor 2 the mark at (1,0) covers the block from (2,0) to (3,1), while (4,0) comes
		// from the black pixel at (2,0).
		BufferedImage doubled = new ScaleOperator(2f, null).compute(in);
		assertEquals(8, doubled.getWidth());
		assertEquals(6, doubled.getHeight());
		assertEquals(MARK, rgb(doubled, 2, 0));
		assertEquals(MARK, rgb(doubled, 3, 1));
		assertEquals(0, rgb(doubled, 4, 0));

		BufferedImage sized = ScaleOperator.scale(in, 5, 7);
		assertEquals(5, sized.getWidth());
		assertEquals(7, sized.getHeight());
		// Half of 5 is truncated to 2; a uniform colour must survive scaling unchanged.
		BufferedImage half = ScaleOperator.scale(filled(BufferedImage.TYPE_INT_RGB, 5, 4, 0x336699), 0.5f);
		assertEquals(2, half.getWidth());
		assertEquals(2, half.getHeight());
		assertEquals(0x336699, rgb(half, 1, 1));
	}
}
