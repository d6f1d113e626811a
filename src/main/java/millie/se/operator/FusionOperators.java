/*
 * Blends two images, or an image and one colour, pixel by pixel. It offers per-channel modes (add,
 * subtract, maximum, multiply, soft light, overlay, hard light) and a hue/saturation replacement.
 * Image-pair modes hand a computePoint(base, layer) body to DoublePointOperator.compute(in,
 * layer). Single-colour modes use PointOperator.compute(in), with the colour's channels captured
 * as final locals. At opacity 100 the colour variants return their result directly; otherwise they
 * mix it back over the source through opacity. The int overloads of softLight, overlay and
 * hardLight work on one 0-255 channel and are shared by the image and colour variants.
 */
package millie.se.operator;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.util.ColorUtils;
import millie.util.ImageUtils;

public class FusionOperators {

	/**
	 * Fusion basique a l'aide de AlphaComposite
	 * 
	 * @param input
	 * @param layer
	 * @return
	 */
	public static BufferedImage opacity(BufferedImage input, BufferedImage layer, int opacity) {
		// The result is TYPE_INT_RGB whatever the inputs are, so the blend's alpha is not kept
		// when it is copied in.
		BufferedImage output = new BufferedImage(input.getWidth(), input.getHeight(), BufferedImage.TYPE_INT_RGB);
		opacity(output, input, layer, opacity);
		return output;
	}

	/**
	 * Fusion basique.
	 * 
	 * @param out
	 * @param input
	 * @param layer
	 * @param opacity
	 */
	public static void opacity(BufferedImage out, BufferedImage input, BufferedImage layer, int opacity) {
		// Values outside 0-100 are rejected before any drawing, so out is left untouched. The
		// color, softLight and overlay methods reach this check only when their opacity is not
		// 100.
		if (opacity > 100 || opacity < 0) {
			throw new IllegalArgumentException("Opacity >100 or <0 : " + opacity);
		}
		// Converts a percentage to a composite alpha. For example, 40 gives 0.4, so where layer is
		// opaque each channel becomes 0.6 × input + 0.4 × layer.
		float opF = opacity / 100f;
		int width = input.getWidth();
		int height = input.getHeight();

		// The blend is built in a scratch ARGB buffer sized from input, and layer is drawn at the
		// origin, so any part of layer beyond that size is clipped.
		BufferedImage output = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = output.createGraphics();
		g2.drawImage(input, null, 0, 0);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opF));
		g2.drawImage(layer, null, 0, 0);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC));
		g2.dispose();

		// The finished blend is drawn at out's origin with the default composite; if out is
		// larger, its remaining area is left as it was.
		Graphics2D g3 = out.createGraphics();
		g3.drawImage(output, null, 0, 0);
		g3.dispose();

	}

	/**
	 * colorization de tous les pixels a une couleur donnee. On conserve luminosite et saturation.
	 * 
	 * 
	 * @param input
	 * @param rgb
	 * @param opacity
	 * @return
	 */
	public static BufferedImage color(BufferedImage input, int rgb, int opacity) {
		// Works on a copy, so input stays unchanged and is still available as the base for the
		// opacity blend below.
		BufferedImage output = ImageUtils.copyImage(input);
		double[] hsl = new double[3];
		double[] hslMask = new double[3];
		// Only the hue and saturation of the target colour are used; its lightness is ignored.
		ColorUtils.RGBToHSL(rgb, hslMask);

		ImageProcessor inputProc = new ImageProcessor(input);
		int[] pixels = inputProc.getPixels();
		ImageProcessor outputProc = new ImageProcessor(output);
		int[] outPixels = outputProc.getPixels();
		// Each pixel keeps its own lightness component but takes the target hue and saturation.
		for (int i = 0; i < pixels.length; i++) {
			int rgbc = pixels[i];
			ColorUtils.RGBToHSL(rgbc, hsl);
			hsl[0] = hslMask[0]; // vraie colorisation
			hsl[1] = hslMask[1];
			outPixels[i] = ColorUtils.HSLToRGB(hsl);
		}
		// Called after the loop and before output is returned or blended, so those steps see the
		// edited pixel array.
		outputProc.commit();

		if (opacity == 100) {
			return output;
		}

		// input is the base and the colourised copy is the layer, so opacity 30 keeps 70% of the
		// original colour.
		return opacity(input, output, opacity);
	}

	/**
	 * Adds the red, green and blue channels of the two pixels and divides each sum by factor,
	 * clamping at 255. With factor 1 the sum saturates (200 + 100 = 300, clamped to 255); with
	 * factor 2 it is the average (150).
	 */
	private static class AddPointOperator extends DoublePointOperator {

		private int factor;

		public AddPointOperator(int factor) {
			this.factor = factor;
		}

		@Override
		public int computePoint(int rgb, int rgb2) {
			int r = (((rgb >> 16) & 0xFF) + ((rgb2 >> 16) & 0xFF)) / factor;
			int g = (((rgb >> 8) & 0xFF) + ((rgb2 >> 8) & 0xFF)) / factor;
			int b = (((rgb >> 0) & 0xFF) + ((rgb2 >> 0) & 0xFF)) / factor;

			if (r > 255) {
				r = 255;
			}
			if (g > 255) {
				g = 255;
			}
			if (b > 255) {
				b = 255;
			}

			return ColorUtils.getRGB(r, g, b);
		
		}
	}

	public static BufferedImage add(BufferedImage in, BufferedImage layer, int factor) {
		if (factor < 0 || factor > 100) {
			throw new IllegalArgumentException("Add fusion : factor = " + factor);
		}
		return new AddPointOperator(factor).compute(in, layer);
	}

	/**
	 * Subtracts layer from in on all four channels, alpha included. Without reverse, negative
	 * results clamp to 0 (50 − 120 gives 0); with reverse they become the absolute difference
	 * (70).
	 */
	public static BufferedImage substract(BufferedImage in, BufferedImage layer, final boolean reverse) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = (((rgb >> 16) & 0xFF) - ((rgb2 >> 16) & 0xFF));
				int g = (((rgb >> 8) & 0xFF) - ((rgb2 >> 8) & 0xFF));
				int b = (((rgb >> 0) & 0xFF) - ((rgb2 >> 0) & 0xFF));
				int a = (((rgb >> 24) & 0xFF) - ((rgb2 >> 24) & 0xFF));

				if (!reverse) {
					if (r < 0) {
						r = 0;
					}
					if (g < 0) {
						g = 0;
					}
					if (b < 0) {
						b = 0;
					}
					if (a < 0) {
						a = 0;
					}
				} else {
					if (r < 0) {
						r = -r;
					}
					if (g < 0) {
						g = -g;
					}
					if (b < 0) {
						b = -b;
					}
					if (a < 0) {
						a = -a;
					}

				}

				return ColorUtils.getRGB(r, g, b, a);
			}
		}.compute(in, layer);
	}

	/**
	 * The clamping variant, the same as calling with reverse set to false.
	 */
	public static BufferedImage substract(BufferedImage in, BufferedImage layer) {
		return substract(in, layer, false);
	}

	/**
	 * Keeps the brighter value of red, green and blue separately, so the result can mix channels
	 * from both pixels.
	 */
	public static BufferedImage maximum(BufferedImage in, BufferedImage layer) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = Math.max(((rgb >> 16) & 0xFF), ((rgb2 >> 16) & 0xFF));
				int g = Math.max(((rgb >> 8) & 0xFF), ((rgb2 >> 8) & 0xFF));
				int b = Math.max(((rgb >> 0) & 0xFF), ((rgb2 >> 0) & 0xFF));

				return ColorUtils.getRGB(r, g, b);
			}
		}.compute(in, layer);
	}

	/**
	 * Image obtenue une image qui resulte de la multiplication des deux canaux.<br>
	 * Couleurs plus sombres que multiply Respect de la luminosite de l'image du dessous
	 * 
	 * @param in
	 * @param layer
	 * @return
	 */
	public static BufferedImage mult(BufferedImage in, BufferedImage layer) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = ((rgb >> 16) & 0xFF) * ((rgb2 >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF) * ((rgb2 >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF) * ((rgb2 >> 0) & 0xFF);

				// Dividing by 256 rather than 255 keeps products in 0-254. For example, 255 × 255
				// = 65025 gives 254, so white on white ends one step below white.
				r /= 256;
				g /= 256;
				b /= 256;
				if (r > 255) {
					r = 255;
				}
				if (g > 255) {
					g = 255;
				}
				if (b > 255) {
					b = 255;
				}
				return ColorUtils.getRGB(r, g, b);
			}
		}.compute(in, layer);
	}

	/**
	 * Similaire à hardlight mais plus doux evite passer a 0 ou a 255. .single R/G/B component of pixel
	 * 
	 * @param in
	 * @param layer
	 * @return
	 */

	public static BufferedImage softLight(BufferedImage in, BufferedImage layer) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = ((rgb >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF);
				int r2 = ((rgb2 >> 16) & 0xFF);
				int g2 = ((rgb2 >> 8) & 0xFF);
				int b2 = ((rgb2 >> 0) & 0xFF);
				// Each channel pair goes through softLight(int, int), with the base pixel's
				// channel first and the layer's channel second.
				return ColorUtils.getRGB(FusionOperators.softLight(r, r2), FusionOperators.softLight(g, g2),
						FusionOperators.softLight(b, b2));
			}
		}.compute(in, layer);
	}

	public static BufferedImage softLight(BufferedImage in, final int color, int opacity) {
		final int r2 = (color >> 16) & 0xFF;
		final int g2 = (color >> 8) & 0xFF;
		final int b2 = (color >> 0) & 0xFF;
		// Uses the same formula as the image variant, with the fixed colour as the layer; r2, g2
		// and b2 are captured by the anonymous operator, which is why they are final.
		BufferedImage output = new PointOperator() {
			@Override
			public int computePoint(int rgb) {
				int r = ((rgb >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF);
				return ColorUtils.getRGB(FusionOperators.softLight(r, r2), FusionOperators.softLight(g, g2),
						FusionOperators.softLight(b, b2));
			}
		}.compute(in);

		if (opacity == 100) {
			return output;
		} else {
			return opacity(in, output, opacity);
		}
	}

	/**
	 * Applies soft light to 0-255 values, with c1 as the base and c2 as the blend. A blend below
	 * half darkens c1 by (1 − 2·f2)·f1·(1 − f1); otherwise c1 is lightened towards softLightD(f1).
	 * For example, with c1 128 and c2 255, f1 ≈ 0.502 and softLightD gives √0.502 ≈ 0.708, so the
	 * result is 180 after truncation.
	 */
	public static int softLight(int c1, int c2) {
		float f1 = c1 / 255f;
		float f2 = c2 / 255f;
		float out = 0;
		if (f2 < 0.5) {
			out = f1 - (1 - 2 * f2) * f1 * (1f - f1);
		} else {
			out = f1 + (2 * f2 - 1) * (softLightD(f1) - f1);
		}
		// The value is truncated toward zero before scaleIn0255, so 0.99 × 255 = 252.45 gives 252.
		return ColorUtils.scaleIn0255((int) (out * 255f));
	}

	/**
	 * The curve for the lightening branch: a cubic below 0.25 and a square root from 0.25 up.
	 */
	private static float softLightD(float x) {
		if (x < 0.25f) {
			return ((16 * x - 12) * x + 4) * x;
		} else {
			return (float) Math.sqrt(x);
		}
	}

	/**
	 * 
	 * @see hardlight
	 * @param in
	 * @param layer
	 * @return
	 */
	public static BufferedImage overlay(BufferedImage in, BufferedImage layer) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = ((rgb >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF);
				int r2 = ((rgb2 >> 16) & 0xFF);
				int g2 = ((rgb2 >> 8) & 0xFF);
				int b2 = ((rgb2 >> 0) & 0xFF);
				return ColorUtils.getRGB(FusionOperators.overlay(r, r2), FusionOperators.overlay(g, g2),
						FusionOperators.overlay(b, b2));
			}
		}.compute(in, layer);
	}

	public static BufferedImage overlay(BufferedImage in, final int color, int opacity) {
		final int r2 = (color >> 16) & 0xFF;
		final int g2 = (color >> 8) & 0xFF;
		final int b2 = (color >> 0) & 0xFF;
		BufferedImage output = new PointOperator() {
			@Override
			public int computePoint(int rgb) {
				int r = ((rgb >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF);
				return ColorUtils.getRGB(FusionOperators.overlay(r, r2), FusionOperators.overlay(g, g2),
						FusionOperators.overlay(b, b2));
			}
		}.compute(in);

		if (opacity == 100) {
			return output;
		} else {
			return opacity(in, output, opacity);
		}
	}

	/**
	 * Overlay is hard light with the roles swapped: the base c1 picks the branch and c2 is the
	 * value scaled.
	 */
	public static int overlay(int c1, int c2) {
		return hardLight(c2, c1);
	}

	/**
	 * c2 picks the branch. Below half, the result is doubled multiply (2·f1·f2); otherwise it is
	 * screen of f1 with 2·f2 − 1. For example, with c1 100 and c2 200, f1 ≈ 0.392 and 2·f2 − 1 ≈
	 * 0.569, screen gives 1 − 0.608 × 0.431 ≈ 0.738, and the result is 188.
	 */
	public static int hardLight(int c1, int c2) {
		float f1 = c1 / 255f;
		float f2 = c2 / 255f;
		float out = 0f;
		if (f2 < 0.5) {
			out = f1 * f2 * 2f;
		} else {
			out = screen(f1, 2 * f2 - 1);
		}
		return ColorUtils.scaleIn0255((int) (255f * out));
	}

	/**
	 * Multiplies the two complements and inverts the product, so on 0-1 the result is never darker
	 * than either input.
	 */
	private static float screen(float f1, float f2) {
		return 1 - (1 - f1) * (1 - f2);
	}

	/**
	 * Multiply de chaque canal si la top layer est plus claire. screen de chaque canal de la top layer sinon
	 * 
	 * @param in
	 * @param layer
	 * @return
	 */
	public static BufferedImage hardLight(BufferedImage in, BufferedImage layer) {
		return new DoublePointOperator() {
			@Override
			public int computePoint(int rgb, int rgb2) {
				int r = ((rgb >> 16) & 0xFF);
				int g = ((rgb >> 8) & 0xFF);
				int b = ((rgb >> 0) & 0xFF);
				int r2 = ((rgb2 >> 16) & 0xFF);
				int g2 = ((rgb2 >> 8) & 0xFF);
				int b2 = ((rgb2 >> 0) & 0xFF);
				// The base pixel's channel is c1 and the layer's is c2, so the layer decides
				// between the multiply and screen branches.
				return ColorUtils.getRGB(FusionOperators.hardLight(r, r2), FusionOperators.hardLight(g, g2),
						FusionOperators.hardLight(b, b2));
			}
		}.compute(in, layer);
	}
}
