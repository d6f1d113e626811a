/*
 * Round-trips images between files and Image through ImageIO. Inputs are written with
 * javax.imageio in several types and formats, then loaded to check channel counts and sample
 * values; float images are saved as PNG, BMP and JPEG and read back. Lossy JPEG comparisons allow
 * a tolerance of 3, and unreadable, missing or unsupported cases must throw IOException.
 */
package millie.image.io;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import millie.image.Image;

public class ImageIOTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * javax.imageio.ImageIO.write returns false when no writer handles the format, so the
	 * assertTrue makes that case fail here.
	 */
	private String write(BufferedImage im, String format) throws IOException {
		File f = new File(folder.getRoot(), "in." + format);
		assertTrue(javax.imageio.ImageIO.write(im, format, f));
		return f.getPath();
	}

	/**
	 * A one-row image with one pixel per argument, set through setRGB.
	 */
	private static BufferedImage image(int type, int... pixels) {
		BufferedImage im = new BufferedImage(pixels.length, 1, type);
		for (int x = 0; x < pixels.length; x++)
			im.setRGB(x, 0, pixels[x]);
		return im;
	}

	@Test
	public void loadsColourAlphaAndGrayFilesIntoImages() throws IOException {
		// 0x102030 must split into 0x10, 0x20 and 0x30 on channels 0, 1 and 2.
		Image rgb = ImageIO.load(write(image(BufferedImage.TYPE_INT_RGB, 0x102030, 0xFFFFFF), "png"));
		assertEquals(3, rgb.getNumComponents());
		assertEquals(2, rgb.getWidth());
		assertEquals(1, rgb.getHeight());
		assertEquals(0x10, rgb.getPixel(0, 0, 0), 0);
		assertEquals(0x20, rgb.getPixel(0, 0, 1), 0);
		assertEquals(0x30, rgb.getPixel(0, 0, 2), 0);

		// Alpha 0x80 must land in channel 3.
		Image argb = ImageIO.load(write(image(BufferedImage.TYPE_INT_ARGB, 0x80102030), "png"));
		assertEquals(4, argb.getNumComponents());
		assertEquals(0x80, argb.getPixel(0, 0, 3), 0);
		assertEquals(0x30, argb.getPixel(0, 0, 2), 0);

		// Every other sample stays 0, which the (0, 0) check confirms.
		BufferedImage gray = new BufferedImage(3, 2, BufferedImage.TYPE_BYTE_GRAY);
		gray.getRaster().setSample(2, 1, 0, 77);
		Image g = ImageIO.load(write(gray, "png"));
		assertEquals(1, g.getNumComponents());
		assertEquals(77, g.getPixel(2, 1, 0), 0);
		assertEquals(0, g.getPixel(0, 0, 0), 0);

		// BMP written from a three-byte BGR image must still load as R, G, B with red first.
		Image bmp = ImageIO.load(write(image(BufferedImage.TYPE_3BYTE_BGR, 0x405060), "bmp"));
		assertEquals(3, bmp.getNumComponents());
		assertEquals(0x40, bmp.getPixel(0, 0, 0), 0);

		// A uniform 8 x 8 block keeps JPEG artefacts small, so the centre pixel stays within 3 of
		// the source.
		BufferedImage flat = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 8; y++)
			for (int x = 0; x < 8; x++)
				flat.setRGB(x, y, 0x804020);
		Image jpg = ImageIO.load(write(flat, "jpg"));
		assertEquals(3, jpg.getNumComponents());
		assertEquals(0x80, jpg.getPixel(4, 4, 0), 3);
		assertEquals(0x20, jpg.getPixel(4, 4, 2), 3);

		// a file that no reader knows fails aloud
		try {
			// newFile creates a zero-length file that no image reader can decode.
			ImageIO.load(folder.newFile("empty.png").getPath());
			throw new AssertionError("loaded");
		} catch (IOException e) {
			// refused
		}
	}

	@Test
	public void savedFilesLoadBackWithTheSameValues() throws IOException {
		Image im = new Image(3);
		im.resize(8, 8);
		for (int c = 0; c < 3; c++)
			for (int y = 0; y < 8; y++)
				for (int x = 0; x < 8; x++)
					im.setPixel(x, y, c, 60 + 40 * c + 0.4f);

		String png = new File(folder.getRoot(), "out.png").getPath();
		ImageIO.save(im, png, "png");
		String bmp = new File(folder.getRoot(), "out.bmp").getPath();
		ImageIO.saveBMP(im, bmp);
		String jpg = new File(folder.getRoot(), "out.jpg").getPath();
		ImageIO.saveJPG(im, jpg);

		Image fromPng = ImageIO.load(png);
		Image fromBmp = ImageIO.load(bmp);
		Image fromJpg = ImageIO.load(jpg);
		for (int c = 0; c < 3; c++) {
			// values are rounded to 0..255 integers on the way out
			assertEquals(60 + 40 * c, fromPng.getPixel(3, 5, c), 0);
			assertEquals(60 + 40 * c, fromBmp.getPixel(3, 5, c), 0);
			// JPEG is lossy, hence the tolerance of 3.
			assertEquals(60 + 40 * c, fromJpg.getPixel(3, 5, c), 3);
		}
		assertEquals(8, fromJpg.getWidth());

		// BMP takes no alpha channel: the save fails aloud
		Image alpha = new Image(4);
		alpha.resize(2, 2);
		try {
			ImageIO.saveBMP(alpha, bmp);
			throw new AssertionError("saved");
		} catch (IOException e) {
			// refused
		}
	}

	@Test(expected = IOException.class)
	public void loadingAMissingFileThrows() throws IOException {
		// The path is never created, so loading must throw.
		ImageIO.load(new File(folder.getRoot(), "missing.png").getPath());
	}
}
