/*
 * Checks the fusion operators on uniform images, so one pixel stands for the whole result and
 * expected values follow from per-channel arithmetic on 0..255 samples. It covers opacity mixing,
 * colour fusion, add, subtract, maximum, multiply, soft light, hard light and overlay, including
 * the forms that take a colour and an opacity. Out-of-range opacity or factor arguments must throw
 * IllegalArgumentException.
 */
package millie.se.operator;

import static millie.se.operator.TestImages.assertRefused;
import static millie.se.operator.TestImages.channel;
import static millie.se.operator.TestImages.filled;
import static millie.se.operator.TestImages.rgb;
import static org.junit.Assert.assertEquals;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class FusionOperatorsTest {

	private static BufferedImage image(int rgb) {
		return filled(BufferedImage.TYPE_INT_RGB, 3, 2, rgb);
	}

	@Test
	public void opacityAndColour() {
		// 40 percent of white over black: 255 * 0.4 = 102.
		BufferedImage blended = FusionOperators.opacity(image(0x000000), image(0xFFFFFF), 40);
		assertEquals(102, channel(blended, 2, 1, 0), 1);
		// At opacity 0 the first image comes back unchanged.
		assertEquals(0x102030, rgb(FusionOperators.opacity(image(0x102030), image(0xFFFFFF), 0), 0, 0));

		// hue and saturation of red, lightness of the gray
		assertEquals(0xFF0101, rgb(FusionOperators.color(image(0x808080), 0xFF0000, 100), 1, 1));
		BufferedImage half = FusionOperators.color(image(0x808080), 0xFF0000, 50);
		// At 50 the result lies halfway between the gray and the full colour result: (0x80 + 0xFF)
		// / 2 ≈ 0xC0 for red and (0x80 + 0x01) / 2 ≈ 0x40 for green.
		assertEquals(0xC0, channel(half, 0, 0, 0), 1);
		assertEquals(0x40, channel(half, 0, 0, 1), 1);
	}

	@Test
	public void arithmeticFusions() {
		BufferedImage a = image(0xC83250);
		BufferedImage b = image(0x6450FF);
		// With factor 2 the sum is halved and truncated: (200+100)/2 = 150, (50+80)/2 = 65,
		// (80+255)/2 = 167.
		assertEquals(0x9641A7, rgb(FusionOperators.add(a, b, 2), 0, 0));
		// With factor 1 the sums are clamped: 300 and 335 become 255, while 130 is kept.
		assertEquals(0xFF82FF, rgb(FusionOperators.add(a, b, 1), 0, 0));
		// Plain subtraction clamps at 0: 200-100 = 100, while 50-80 and 80-255 give 0; the form
		// with true gives the absolute differences 100, 30 and 175.
		assertEquals(0x640000, rgb(FusionOperators.substract(a, b), 1, 1));
		assertEquals(0x641EAF, rgb(FusionOperators.substract(a, b, true), 1, 1));
		// Maximum is taken per channel: 0xC8 from a, 0x50 and 0xFF from b.
		assertEquals(0xC850FF, rgb(FusionOperators.maximum(a, b), 2, 0));
		// 200*100/256, 50*80/256, 80*255/256
		assertEquals(0x4E0F4F, rgb(FusionOperators.mult(a, b), 0, 1));
	}

	@Test
	public void lightFusions() {
		BufferedImage base = image(0x804064);
		BufferedImage layer = image(0x00FFC8);
		// dark layer: f1^2; light layer: towards sqrt(f1)
		BufferedImage soft = FusionOperators.softLight(base, layer);
		// Red: base 128 with layer 0 gives 128*128/255 ≈ 64. Green: base 64 with layer 255 gives
		// sqrt(64/255) * 255 ≈ 127, truncated.
		assertEquals(64, channel(soft, 0, 0, 0));
		assertEquals(127, channel(soft, 0, 0, 1));
		assertEquals(rgb(soft, 0, 0), rgb(FusionOperators.softLight(base, 0x00FFC8, 100), 0, 0));

		// hard light: a layer below 128 multiplies, above it screens
		BufferedImage hard = FusionOperators.hardLight(image(0x646464), image(0x40FF80));
		// Layer 64 multiplies: 2*100*64/256 = 50. Layer 255 screens to 255. Layer 128 sits at the
		// switch, where both branches give about 100, hence the tolerance of 1.
		assertEquals(50, channel(hard, 0, 0, 0));
		assertEquals(255, channel(hard, 0, 0, 1));
		assertEquals(100, channel(hard, 0, 0, 2), 1);

		// overlay is hard light with the base choosing the branch
		BufferedImage over = FusionOperators.overlay(image(0x40FF80), image(0x646464));
		// Swapping the two images and using overlay must reproduce the hard light result.
		assertEquals(rgb(hard, 1, 1), rgb(over, 1, 1));
		assertEquals(rgb(over, 0, 0), rgb(FusionOperators.overlay(image(0x40FF80), 0x646464, 100), 0, 0));
		// at opacity 0 the colour forms give the input back
		assertEquals(0x40FF80, rgb(FusionOperators.overlay(image(0x40FF80), 0x646464, 0), 2, 1));
		assertEquals(0x804064, rgb(FusionOperators.softLight(base, 0x000000, 0), 2, 1));
	}

	@Test
	public void refusedOpacityAndFactor() {
		// Opacities 101 and -1, add factor 101 and colour opacity 120 are each expected to throw
		// IllegalArgumentException.
		assertRefused(() -> FusionOperators.opacity(image(0), image(0), 101),
				() -> FusionOperators.opacity(image(0), image(0), -1),
				() -> FusionOperators.add(image(0), image(0), 101),
				() -> FusionOperators.color(image(0), 0xFF0000, 120));
	}
}
