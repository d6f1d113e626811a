package millie.se.operator.photo;

import java.awt.Color;
import java.awt.image.BufferedImage;

import millie.se.image.ImageProcessor;
import millie.se.operator.DesaturateOperator;
import millie.se.operator.ScaleOperator;
import millie.se.operator.SimpleOperator;
import millie.se.operator.UniformNoiseOperator;
import millie.util.ColorUtils;
import millie.util.ImageUtils;

/**
 * Cette classe applique un grain sur une image.
 * 
 */
public class PhotoGrainOperator extends SimpleOperator {

	/**
	 * The label strings match the constant names and are not read in the code shown.
	 */
	public static enum GrainType {
		FINEST("FINEST"), FINE("FINE"), NORMAL("NORMAL"), HIGH("HIGH"), HIGHEST(
				"HIGHEST");

		GrainType(String label) {
			this.label = label;
		}

		String label;

	};

	private GrainType type;

	private int force = 0;

	private int grainSaturation;

	private boolean cache = false;

	private boolean parameterChange = false;

	private BufferedImage lastInput = null;

	private BufferedImage grayImage = null;

	private BufferedImage grain = null;

	/**
	 * Each row is a trapezoid {ll, l, h, hh} for shadows, mid-tones and highlights. Weight rises
	 * from 0 at ll to 1 at l, stays 1 up to h, then falls to 0 at hh.
	 */
	private int[][] tones = { { 5, 30, 75, 100 }, { 10, 50, 200, 240 },
			{ 185, 195, 240, 250 } };

	/**
	 * Opacity per tone row, same order as tones, in percent.
	 */
	private int opacityTone[] = new int[3];

	/**
	 * Cree une instance de {@link PhotoGrainOperator}
	 * 
	 * @param force
	 *            la force du grain [0,128]
	 * @param shadow
	 *            opacite sur les ombres [0,100]
	 * @param mid
	 *            opacite sur les mide-tones [0,100]
	 * @param highlight
	 *            opacite sur les hautes lumieres [0,100]
	 * @param grainSaturation
	 *            saturation du grain [0,100]
	 * @param type
	 *            le type du grain
	 */
	public PhotoGrainOperator(int force, int shadow, int mid, int highlight,
			int grainSaturation, GrainType type) {
		this(force, shadow, mid, highlight, grainSaturation, type, false);
	}

	/**
	 * Cree une instance de {@link PhotoGrainOperator}
	 * 
	 * @param force
	 *            la force du grain [0,128]
	 * @param shadow
	 *            opacite sur les ombres [0,100]
	 * @param mid
	 *            opacite sur les mide-tones [0,100]
	 * @param highlight
	 *            opacite sur les hautes lumieres [0,100]
	 * @param grainSaturation
	 *            saturation du grain [0,100]
	 * @param type
	 *            le type du grain
	 * @param cache
	 *            ne recalculer le grain que si les parametres ou l'image
	 *            d'entree changent
	 */
	public PhotoGrainOperator(int force, int shadow, int mid, int highlight,
			int grainSaturation, GrainType type, boolean cache) {
		if (force < 0 || force > 128)
			throw new IllegalArgumentException("force<0|| force>100 " + force);
		if (shadow < 0 || shadow > 100)
			throw new IllegalArgumentException("shadow<0||shadow>100 " + shadow);
		if (mid < 0 || mid > 100)
			throw new IllegalArgumentException("mid<0||mid>100 " + mid);
		if (highlight < 0 || highlight > 100)
			throw new IllegalArgumentException("highlight<0||highlight>100 "
					+ highlight);
		if (grainSaturation < 0 || grainSaturation > 100)
			throw new IllegalArgumentException("grainSaturation<0||grainSaturation>100 "
					+ grainSaturation);
		// Shadow, mid and highlight opacities are applied pixel by pixel in compute, so they never
		// force the grain to be rebuilt.
		opacityTone[0] = shadow;
		opacityTone[1] = mid;
		opacityTone[2] = highlight;
		this.type = type;
		this.grainSaturation = grainSaturation;
		this.force = force;
		// Forces the first cached compute to build the grain.
		parameterChange = true;
		this.cache = cache;
	}

	@Override
	public void compute(BufferedImage output, BufferedImage input) {

		// Without cache the grain and gray image are rebuilt on every call. With cache,
		// parameterChange must still run so that lastInput gets recorded.
		if ((cache && parameterChange(input)) || !cache) {
			precompute(input);
		}
		ImageProcessor inputp = new ImageProcessor(input);
		ImageProcessor grayInputp = new ImageProcessor(grayImage);
		ImageProcessor grainp = new ImageProcessor(grain);
		ImageProcessor outputp = new ImageProcessor(output);

		// All four arrays are indexed by the same position, so output must have the input's
		// dimensions. The grain is scaled to the input size in precompute.
		int[] inputPixels = inputp.getPixels();
		int[] grayInputPixels = grayInputp.getPixels();
		int[] grainPixels = grainp.getPixels();
		int[] outputPixels = outputp.getPixels();

		int[] iRGB = new int[3];
		int[] grainRGB = new int[3];

		for (int pos = 0; pos < inputPixels.length; pos++) {
			// Only the low byte is read, which suffices because the desaturated image has equal
			// channels.
			int gray = grayInputPixels[pos] & 0xFF;
			ColorUtils.getRGB(inputPixels[pos], iRGB);
			ColorUtils.getRGB(grainPixels[pos], grainRGB);

			float factor = 0;

			for (int posTone = 0; posTone < tones.length; posTone++) {
				int tone[] = tones[posTone];
				float temp = 0;

				int ll = tone[0], l = tone[1], h = tone[2], hh = tone[3];

				// Example for gray 20: the shadow row gives (20-5)/(30-5)=0.6, and the mid row
				// gives (20-10)/(50-10)=0.25, each then scaled by its opacity.
				if (gray >= ll && gray <= hh) {
					if (gray >= l && gray <= h)
						temp = 1;
					if ((gray >= ll && gray < l))
						temp = (float) (gray - ll) / (l - ll);
					if ((gray > h && gray < hh))
						temp = (float) (hh - gray) / (hh - h);
					temp *= opacityTone[posTone] / 100f;

					factor += temp;
					// Once the sum passes 1 it is clamped below anyway, so the remaining rows
					// cannot change the result.
					if (factor > 1)
						break;
				}
			}
			if (factor > 1)
				factor = 1;

			// The grain was drawn on a 128 gray background, so grain minus 128 is a signed offset
			// around zero.
			int r = (int) (iRGB[0] + (grainRGB[0] - 128) * factor);
			int g = (int) (iRGB[1] + (grainRGB[1] - 128) * factor);
			int b = (int) (iRGB[2] + (grainRGB[2] - 128) * factor);
			outputPixels[pos]=ColorUtils.getRGBAndScale(r, g, b);
		}

		outputp.commit();
	}

	/**
	 * A null type throws NullPointerException at the switch.
	 */
	private void precompute(BufferedImage input) {
		float factor = 1;
		switch (type) {
		case FINEST:
			factor = 1;
			break;
		case FINE:
			factor = 1.5f;
			break;
		case NORMAL:
			factor = 2;
			break;
		case HIGH:
			factor = 2.5f;
			break;
		case HIGHEST:
			factor = 3;
			break;
		}

		// The noise is made at a reduced size and scaled back up, so a larger factor gives coarser
		// grain. Example: 1000 px wide with HIGHEST gives 333 px, stretched back to 1000. An input
		// smaller than factor gives a size of 0, which BufferedImage rejects.
		int width = (int) (input.getWidth() / factor);
		int height = (int) (input.getHeight() / factor);

		grain = ImageUtils.createEmptyImage(width, height,
				BufferedImage.TYPE_INT_RGB, Color.GRAY);

		grain = new UniformNoiseOperator(force, false).compute(grain);
		// A grain saturation of 100 means no desaturation, and 0 means fully gray grain.
		grain = new DesaturateOperator(100 - grainSaturation).compute(grain);
		grain = new ScaleOperator(input.getWidth(), input.getHeight(),
				ScaleOperator.Type.BICUBIC).compute(grain);
		grayImage = new DesaturateOperator(100).compute(input);
	}

	/*
	 * renvoie true si les parametres ou l'image d'entree ont change depuis le
	 * dernier appel, et memorise l'image d'entree.
	 */
	private boolean parameterChange(BufferedImage input) {
		boolean state = parameterChange;
		// Inputs are compared by reference, so new pixels in the same image object do not trigger
		// a rebuild.
		if (input != lastInput)
			state = true;
		lastInput = input;
		// The flag is consumed here, so each change triggers exactly one rebuild.
		parameterChange = false;
		return state;
	}

	/**
	 * 
	 * @param shadow
	 *            shadow tone [0,100]
	 */
	public void setShadow(int shadow) {
		if (this.opacityTone[0] == shadow)
			return;
		this.opacityTone[0] = shadow;
	}

	/**
	 * 
	 * @param highlight
	 *            highlight tone [0,100]
	 */
	public void setHighlight(int highlight) {
		if (this.opacityTone[2] == highlight)
			return;
		this.opacityTone[2] = highlight;
	}

	/**
	 * 
	 * @param mid
	 *            mid tone [0,100]
	 */
	public void setMid(int mid) {
		if (this.opacityTone[1] == mid)
			return;
		this.opacityTone[1] = mid;
	}

	/**
	 * 
	 * @param type
	 *            le type de grain
	 */
	public void setGrainType(GrainType type) {
		if (this.type == type)
			return;
		this.type = type;
		parameterChange = true;
	}

	public void setForce(int force) {
		if (this.force == force)
			return;
		this.force = force;
		parameterChange = true;
	}

	public void setSaturation(int saturation) {
		if (saturation == this.grainSaturation)
			return;
		this.grainSaturation = saturation;
		parameterChange = true;
	}

}
