/*
 * Tests the image helpers. Copying and converting keep pixels and pick the target type, and
 * convertIntoValidBufferedImage turns custom and gray images into supported types and follows the
 * imageio.converttorgb setting. ImageProcessor buffers writes until commit, and OperatorHelper
 * refuses images of the wrong type or size.
 */
package millie.util;

import static millie.se.operator.TestImages.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;

import org.junit.Rule;
import org.junit.Test;

import millie.se.image.ImageProcessor;
import millie.se.operator.helper.OperatorHelper;

public class ImageUtilsTest {

	@Rule
	public WorkingFolder folder = new WorkingFolder();

	@Test
	public void copyConvertAndCreate() {
		BufferedImage in = new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR);
		in.setRGB(2, 1, 0x123456);
		BufferedImage copy = ImageUtils.copyImage(in);
		assertEquals(BufferedImage.TYPE_3BYTE_BGR, copy.getType());
		// getRGB reports full alpha for an opaque image, hence the 0xFF in front.
		assertEquals(0xFF123456, copy.getRGB(2, 1));
		BufferedImage argb = ImageUtils.convertImage(in, BufferedImage.TYPE_INT_ARGB);
		assertEquals(0xFF123456, argb.getRGB(2, 1));

		BufferedImage empty = ImageUtils.createEmptyImage(4, 3, BufferedImage.TYPE_BYTE_GRAY, Color.ORANGE);
		// The requested gray type is not kept: the empty image comes back as INT_RGB filled with
		// the colour.
		assertEquals(BufferedImage.TYPE_INT_RGB, empty.getType());
		assertEquals(Color.ORANGE.getRGB(), empty.getRGB(3, 2));

		BufferedImage oval = ImageUtils.createInternalAlphaOval(Color.BLUE, 20, 20, 10);
		// The corner outside the oval keeps the colour, while the centre becomes fully
		// transparent.
		assertEquals(Color.BLUE.getRGB(), oval.getRGB(0, 0));
		assertEquals(0, oval.getRGB(10, 10));
		// black asked for: the oval is drawn in white and still becomes transparent
		assertEquals(0, ImageUtils.createInternalAlphaOval(Color.BLACK, 20, 20, 10).getRGB(10, 10));

		assertEquals(BufferedImage.TYPE_INT_RGB, ImageUtils.convertToRGBIntImage(in).getType());
		// Alpha picks the int type here: the opaque BGR source gives INT_RGB, the ABGR one gives
		// INT_ARGB.
		assertEquals(BufferedImage.TYPE_INT_ARGB,
				ImageUtils.convertToRGBIntImage(new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR)).getType());
	}

	@Test
	public void convertIntoValidBufferedImage() throws Exception {
		// bytes in R, G, B order: no predefined type
		ColorModel cm = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_sRGB), false, false,
				Transparency.OPAQUE, DataBuffer.TYPE_BYTE);
		BufferedImage custom = new BufferedImage(cm, cm.createCompatibleWritableRaster(2, 2), false, null);
		custom.setRGB(1, 1, 0xFF336699);
		assertEquals(BufferedImage.TYPE_CUSTOM, custom.getType());
		// The custom image becomes INT_RGB with its pixels kept.
		BufferedImage valid = ImageUtils.convertIntoValidBufferedImage(custom);
		assertEquals(BufferedImage.TYPE_INT_RGB, valid.getType());
		assertEquals(0xFF336699, valid.getRGB(1, 1));

		BufferedImage gray = new BufferedImage(2, 2, BufferedImage.TYPE_BYTE_GRAY);
		gray.getRaster().setSample(0, 1, 0, 77);
		BufferedImage fromGray = ImageUtils.convertIntoValidBufferedImage(gray);
		assertEquals(BufferedImage.TYPE_3BYTE_BGR, fromGray.getType());
		// Sample 77 is 0x4D, copied into all three channels; the mask drops the alpha byte.
		assertEquals(0x4D4D4D, fromGray.getRGB(0, 1) & 0xFFFFFF);

		BufferedImage bgr = new BufferedImage(2, 2, BufferedImage.TYPE_3BYTE_BGR);
		// A 3BYTE_BGR image is already valid and comes back as the same object.
		assertSame(bgr, ImageUtils.convertIntoValidBufferedImage(bgr));
		// Once the working folder holds millie.properties with imageio.converttorgb=true, even a
		// BGR image is converted to INT_RGB, so the setting is read after this write.
		folder.write("millie.properties", "imageio.converttorgb=true\n");
		assertEquals(BufferedImage.TYPE_INT_RGB, ImageUtils.convertIntoValidBufferedImage(bgr).getType());
	}

	@Test
	public void imageProcessorCommitsBackAndHelperRefusesWrongTypes() {
		BufferedImage bgr = new BufferedImage(3, 2, BufferedImage.TYPE_3BYTE_BGR);
		ImageProcessor p = new ImageProcessor(bgr);
		// Writes go to the processor, not the image: 300 clamps to 255 and -4 to 0, and nothing
		// shows until commit.
		p.setAndClampRGB(1, 1, 300, 16, -4);
		assertEquals(0, bgr.getRGB(1, 1) & 0xFFFFFF);
		p.commit();
		// After commit the clamped 255, 16, 0 reads back as 0xFF1000.
		assertEquals(0xFF1000, bgr.getRGB(1, 1) & 0xFFFFFF);
		int[] rgb = new int[3];
		p.getRGB(1, 1, rgb);
		assertEquals(16, rgb[1]);
		BufferedImage abgr = new BufferedImage(2, 1, BufferedImage.TYPE_4BYTE_ABGR);
		abgr.setRGB(1, 0, 0xFFFF0000);
		ImageProcessor alpha = new ImageProcessor(abgr);
		// Writing 0 also clears the alpha, so after commit the pixel is fully transparent.
		alpha.setRGB(1, 0, 0x00000000);
		alpha.commit();
		assertEquals(0, abgr.getRGB(1, 0));

		// Each call must be refused: direct int access on a BGR image, byte access on an int
		// image, images of different heights, and an indexed image.
		assertRefused(() -> OperatorHelper.getDirectIntRGBAccess(bgr),
				() -> OperatorHelper.getDirect3ByteBGRAccess(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB)),
				() -> OperatorHelper.checkSameSize(bgr, new BufferedImage(3, 3, BufferedImage.TYPE_3BYTE_BGR)),
				() -> new ImageProcessor(new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_INDEXED)));
	}
}
