package millie.util;

/**
 * Cette classe regroupe les operations sur les couleurs : pixels packes en
 * 0xAARRGGBB et conversions RGB/HSL (H en degres [0,360[, S et L en [0,1]).
 * 
 * 
 */
public class ColorUtils {

	/**
	 * Packe r, g et b (0..255) sans octet alpha
	 */
	public static int getRGB(int r, int g, int b) {
		// No masking: values outside 0..255 spill into the next byte, so 256 as r sets bit 24;
		// getRGBAndScale bounds first.
		return (r << 16) | (g << 8) | b;
	}

	/**
	 * Packe r, g, b et a (0..255)
	 */
	public static int getRGB(int r, int g, int b, int a) {
		// a of 128 or more gives a negative int; unpacking masks it back.
		return (a << 24) | getRGB(r, g, b);
	}

	/**
	 * Remplit rgb3 avec R, G, B
	 */
	public static void getRGB(int rgb, int[] rgb3) {
		// The arithmetic shift copies the sign bit; & 0xFF removes it.
		rgb3[0] = (rgb >> 16) & 0xFF;
		rgb3[1] = (rgb >> 8) & 0xFF;
		rgb3[2] = rgb & 0xFF;
	}

	/**
	 * Remplit rgba avec R, G, B, A
	 */
	public static void getRGBA(int rgb, int[] rgba) {
		getRGB(rgb, rgba);
		// Example: 0x80102030 gives A 128.
		rgba[3] = (rgb >> 24) & 0xFF;
	}

	/**
	 * Packe r, g et b apres les avoir bornes a 0..255
	 */
	public static int getRGBAndScale(int r, int g, int b) {
		return getRGB(scaleIn0255(r), scaleIn0255(g), scaleIn0255(b));
	}

	/**
	 * Borne v a 0..255
	 */
	public static int scaleIn0255(int v) {
		if (v < 0)
			return 0;
		if (v > 255)
			return 255;
		return v;
	}

	public static int getRGBColorFromGray(int gray) {
		return getRGB(gray, gray, gray);
	}

	/**
	 * Pixel d'un tableau 3 octets BGR : B en i, G en i+1, R en i+2
	 */
	public static int getRGBFrom3ByteBGR(byte[] p, int i) {
		// & 0xFF turns signed bytes into 0..255: byte -1 gives 255.
		return getRGB(p[i + 2] & 0xFF, p[i + 1] & 0xFF, p[i] & 0xFF);
	}

	public static void getRGBFrom3ByteBGR(byte[] p, int i, int[] rgb3) {
		rgb3[0] = p[i + 2] & 0xFF;
		rgb3[1] = p[i + 1] & 0xFF;
		rgb3[2] = p[i] & 0xFF;
	}

	public static void RGBToHSL(int rgb, double[] hsl) {
		RGBToHSL((rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF, hsl);
	}

	public static void RGBToHSL(int r, int g, int b, double[] hsl) {
		double rf = r / 255.0;
		double gf = g / 255.0;
		double bf = b / 255.0;
		double max = Math.max(rf, Math.max(gf, bf));
		double min = Math.min(rf, Math.min(gf, bf));
		double d = max - min;
		double l = (max + min) / 2;
		double h = 0;
		double s = 0;
		// Gris : teinte et saturation nulles
		if (d > 0) {
			// Example: pure red (1, 0, 0) gives l 0.5, d 1, s 1 / (1 + 0) = 1.
			s = l > 0.5 ? d / (2 - max - min) : d / (max + min);
			// Adding 6 keeps h in [0, 6[: magenta (1, 0, 1) gives -1 + 6 = 5, so 300 degrees.
			if (max == rf)
				h = (gf - bf) / d + (gf < bf ? 6 : 0);
			else if (max == gf)
				h = (bf - rf) / d + 2;
			else
				h = (rf - gf) / d + 4;
			h *= 60;
		}
		hsl[0] = h;
		hsl[1] = s;
		hsl[2] = l;
	}

	/**
	 * Renvoie le RGB (sans alpha) de hsl ; une teinte negative est prise comme teinte + 360
	 */
	public static int HSLToRGB(double[] hsl) {
		double h = hsl[0];
		// Only one turn is added: hues from -360 up map into [0, 360[.
		if (h < 0)
			h += 360;
		double s = hsl[1];
		double l = hsl[2];
		if (s == 0) {
			// Example: l 0.5 gives 127.5, rounded to 128.
			int gray = (int) Math.round(l * 255);
			return getRGBColorFromGray(gray);
		}
		double q = l < 0.5 ? l * (1 + s) : l + s - l * s;
		double p = 2 * l - q;
		h /= 360;
		// R, G and B sample the hue at h + 1/3, h and h - 1/3.
		return getRGB(hueToComponent(p, q, h + 1 / 3.0), hueToComponent(p, q, h),
				hueToComponent(p, q, h - 1 / 3.0));
	}

	private static int hueToComponent(double p, double q, double t) {
		// A single wrap is enough for t in [-1/3, 4/3].
		if (t < 0)
			t += 1;
		if (t > 1)
			t -= 1;
		double c;
		if (t < 1 / 6.0)
			c = p + (q - p) * 6 * t;
		else if (t < 1 / 2.0)
			c = q;
		else if (t < 2 / 3.0)
			c = p + (q - p) * (2 / 3.0 - t) * 6;
		else
			c = p;
		// Example: red with s 1, l 0.5 gives q 1, p 0, so R 255, G 0, B 0.
		return (int) Math.round(c * 255);
	}
}
