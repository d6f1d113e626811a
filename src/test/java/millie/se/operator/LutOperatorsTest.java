/*
 * Checks the tone operators and lookup tables on one- or two-pixel images, where expected values
 * are worked out per channel. It covers inversion, gamma, contrast, brightness and contrast,
 * channel selection and colour balance. Lookup tables are applied to RGB, ARGB, gray and indexed
 * images, with alpha kept and an indexed image staying indexed. It also reads three tables from
 * properties text, builds darkening and lightening tables, and requires out-of-range parameters to
 * throw IllegalArgumentException.
 */
package millie.se.operator;

import static millie.se.operator.TestImages.assertRefused;
import static millie.se.operator.TestImages.channel;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import millie.se.operator.lut.LUTDarkeningAndLighteningImpl;
import millie.se.operator.lut.LUTHelper;
import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class LutOperatorsTest {

	private static final int RGB = BufferedImage.TYPE_INT_RGB;
	private static final int ARGB = BufferedImage.TYPE_INT_ARGB;

	@Test
	public void toneOperatorsMapEachChannel() {
		// Each channel becomes 255 minus itself: 0x10, 0x20, 0x30 become 0xEF, 0xDF, 0xCF.
		assertEquals(0xEFDFCF, rgb(new InverseOperator().compute(filled(RGB, 2, 2, 0x102030)), 1, 1));
		// Gamma 2 on 64 matches 255 * (64/255)^(1/2) ≈ 127.7, truncated to 127.
		assertEquals(127, channel(new GammaOperator(2).compute(filled(RGB, 2, 2, 0x404040)), 0, 0, 0));
		assertEquals(127, channel(new ContrastOperator(0).compute(filled(RGB, 1, 1, 0x808080)), 0, 0, 1));
		// contrast 50: alpha 1.5, beta -64
		BufferedImage bc = new BrightnessContrastOperator(50, 0).compute(filled(RGB, 1, 1, 0x00C880));
		// 200*1.5 - 64 = 236 = 0xEC, 0 gives -64 clamped to 0, and 128*1.5 - 64 = 128 = 0x80.
		assertEquals(0x00EC80, rgb(bc, 0, 0));

		ChannelsOperator channels = new ChannelsOperator();
		channels.setRedSelected(false);
		// With red deselected the red channel is zeroed and the other two channels are kept.
		assertEquals(0x002030, rgb(channels.compute(filled(RGB, 1, 1, 0x102030)), 0, 0));

		BufferedImage balanced = new ColorBalanceOperator(100, 0, -100)
				.compute(filled(ARGB, 1, 1, 0x80C8C8C8));
		// Red is pushed up to 0xFF and blue down to 0x8C, green is untouched, and alpha 0x80 must
		// be kept.
		assertEquals(0xFFC88C, rgb(balanced, 0, 0));
		assertEquals(0x80, channel(balanced, 0, 0, 3));
	}

	@Test
	public void lookupTablesOnRgbArgbAndIndexedImages() {
		LookupOperator one = new LookupOperator(PredefinedLUT.getInvertLUT());
		assertEquals(0xEFDFCF, rgb(one.compute(filled(RGB, 1, 1, 0x102030)), 0, 0));
		BufferedImage argb = one.compute(filled(ARGB, 1, 1, 0x40102030));
		assertEquals(0xEFDFCF, rgb(argb, 0, 0));
		assertEquals(0x40, channel(argb, 0, 0, 3));

		short[] nul = PredefinedLUT.getNullLUT();
		short[] inv = PredefinedLUT.getInvertLUT();
		// One table per channel: red is inverted, green is zeroed and blue is left as it is.
		LookupOperator three = new LookupOperator(new short[][] { inv, nul, PredefinedLUT.getIdemLUT() });
		// one operator on an image with alpha, then on one without
		assertEquals(0xEF0030, rgb(three.compute(filled(ARGB, 1, 1, 0xFF102030)), 0, 0));
		assertEquals(0xEF0030, rgb(three.compute(filled(RGB, 1, 1, 0x102030)), 0, 0));
		assertEquals(0xEFDFCF, rgb(one.compute(filled(RGB, 1, 1, 0x102030)), 0, 0));
		// A one-band gray image takes the single table directly on its sample: 0x10 becomes 0xEF.
		BufferedImage gray = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_GRAY);
		gray.getRaster().setSample(0, 0, 0, 0x10);
		assertEquals(0xEF, one.compute(gray).getRaster().getSample(0, 0, 0));

		// the default palette holds the 0x33 steps, so the inverted colour keeps its value
		BufferedImage indexed = filled(BufferedImage.TYPE_BYTE_INDEXED, 2, 1, 0x336699);
		BufferedImage out = one.compute(indexed);
		// The output stays indexed, and 0x336699 inverts to 0xCC9966.
		assertEquals(BufferedImage.TYPE_BYTE_INDEXED, out.getType());
		assertEquals(0xCC9966, rgb(out, 1, 0));
		// Red 0x33 becomes 0xCC, green is zeroed and blue 0x99 is kept.
		assertEquals(0xCC0099, rgb(three.compute(indexed), 0, 0));
	}

	@Test
	public void lutHelperReadsThreeTablesFromProperties() {
		StringBuilder text = new StringBuilder();
		// Each key holds 256 values separated by semicolons and ends with a newline; only the
		// green table is reversed.
		for (String name : new String[] { "redLut", "greenLut", "blueLut" }) {
			text.append(name).append('=');
			for (int i = 0; i < 256; i++)
				text.append(name.equals("greenLut") ? 255 - i : i).append(i < 255 ? ";" : "\n");
		}
		short[][] lut = new LUTHelper()
				.getLUT(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.ISO_8859_1)));
		// Red and blue pass through, while green 0x20 maps to 255 - 32 = 0xDF.
		assertEquals(0x10DF30, rgb(new LookupOperator(lut).compute(filled(RGB, 1, 1, 0x102030)), 0, 0));
	}

	@Test
	public void darkeningAndLighteningTables() {
		short[] idem = PredefinedLUT.getIdemLUT();
		LUTDarkeningAndLighteningImpl impl = new LUTDarkeningAndLighteningImpl();
		short[][] lighten = impl.getLightenLut(new short[][] { idem, idem, idem }, 100);
		// 0 + 2^6 and 128 + 2^4, truncated after floating powers of two
		assertEquals(64, lighten[0][0], 1);
		assertEquals(144, lighten[2][128], 1);
		short[][] darken = impl.getDarkenLut(new short[][] { idem, idem, idem }, 100);
		// Darkening at 100 sends 255 to about 128 and keeps 0 at 0; at 0 the identity table is
		// left as it is, so 200 stays 200.
		assertEquals(128, darken[1][255], 1);
		assertEquals(0, darken[1][0]);
		assertEquals(200, impl.getDarkenLut(new short[][] { idem }, 0)[0][200]);
	}

	@Test
	public void outOfRangeParametersAreRefused() {
		// Contrast 151, brightness -151, green balance 101 and a contrast table of -200 are each
		// expected to throw.
		assertRefused(() -> new ContrastOperator(151), () -> new BrightnessContrastOperator(0, -151),
				() -> new ColorBalanceOperator(0, 101, 0), () -> PredefinedLUT.getContrastLUT(-200));
	}
}
