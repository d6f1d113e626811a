package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.image.Histogram;
import millie.se.image.ImageProcessor;
import millie.se.operator.extender.BorderExtender;
import millie.util.ColorUtils;

public class FastBilateralOperator extends SimpleOperator {

	private int rayon;

	private BorderExtender extender;

	public static final int TYPE_LOG = 0;

	public static final int TYPE_LINEAR = 1;

	/**
	 * f_intensity[d] is the weight for an intensity difference d in 0..255, equal to
	 * exp(-(d/threshold)^2). With threshold 20, d = 20 gives exp(-1) ≈ 0.37 and d = 40 gives
	 * exp(-4) ≈ 0.018.
	 */
	private float[] f_intensity = new float[256];

	public FastBilateralOperator(int rayon, float threshold,
			BorderExtender extender) {

		if (rayon < 1) {
			throw new IllegalArgumentException("Median, rayon<1");
		}

		this.rayon = rayon;
		this.extender = extender;

		for (int i = 0; i < 256; i++) {
			double x = (double) i / threshold;
			f_intensity[i] = (float) Math.exp(-x * x);
		}
	}

	/**
	 * rgbT, temp and tempProc are instance fields, so one operator must not run two computes at
	 * once.
	 */
	private int rgbT[] = new int[3];

	BufferedImage temp;

	private void addSubstract(Histogram histogramR, Histogram histogramG,
			Histogram histogramB, BufferedImage im, int startx, int starty,
			int endx, int endy, int sign) {

		for (int j = starty; j <= endy; j++) {
			for (int i = startx; i <= endx; i++) {

				int rgb = im.getRGB(i, j);
				ColorUtils.getRGB(rgb, rgbT);
				histogramR.addValue(rgbT[0], sign);
				histogramG.addValue(rgbT[1], sign);
				histogramB.addValue(rgbT[2], sign);

			}
		}

	}

	ImageProcessor tempProc = null;

	/**
	 * Initialisation de temp
	 */
	public void setup(BufferedImage out, BufferedImage in) {

		// Padding by rayon on every side keeps each (2*rayon+1)-square window around an input
		// pixel inside temp. extender is dereferenced here, so it must not be null.
		temp = extender.extend(in, rayon, rayon, rayon, rayon);
		tempProc = new ImageProcessor(temp);
	}

	@Override
	public void compute(BufferedImage output, BufferedImage input) {

		setup(output, input);

		ImageProcessor outputProc = new ImageProcessor(output);

		/*
		 * Creation du tableau d'histogramme
		 */
		Histogram[][] histograms = new Histogram[input.getWidth()][3];

		// There is one histogram per output column and channel. Column i covers temp columns
		// i..i+2*rayon, and the window slides down row by row.
		for (int i = 0; i < input.getWidth(); i++) {
			for (int canal = 0; canal < 3; canal++) {
				histograms[i][canal] = new Histogram();
			}
		}

		/*
		 * Calcul de l'histogramme initial
		 */
		int rgb, i, j, x, canal;

		int[] tempPixels = tempProc.getPixels();
		int[] outPixels = outputProc.getPixels();

		int outWidth = output.getWidth();
		int tempWidth = temp.getWidth();

		// Seeds every column with temp rows 0..2*rayon-1; output row 0 adds the last row of its
		// window. x runs over temp columns rayon..width-rayon-1, and each histogram is stored at
		// index x - rayon.
		for (x = rayon; x < temp.getWidth() - rayon; x++) {

			for (j = 0; j < 2 * rayon; j++) {

				for (i = x - rayon; i < x + rayon + 1; i++) {
					rgb = tempPixels[i + tempWidth * j];
					ColorUtils.getRGB(rgb, rgbT);

					for (canal = 0; canal < rgbT.length; canal++) {
						histograms[x - rayon][canal].incrementeValue(rgbT[canal]);
					}

				}
			}
		}

		int[] mean = new int[3];

		// Row j adds temp row j+2*rayon and, after row 0, drops row j-1, so the window covers rows
		// j..j+2*rayon, centred on input row j.
		for (j = 0; j < output.getHeight(); j++) {

			for (i = 0; i < output.getWidth(); i++) {

				// The centre pixel of the window, which is input pixel (i, j).
				int intensity = tempPixels[i + rayon + tempWidth * (j + rayon)];
				/*
				 * Ajout des pixels
				 */
				addSubstract(histograms[i][0], histograms[i][1],
						histograms[i][2], temp, i, j + 2 * rayon, i + 2 * rayon,
						j + 2 * rayon,    1);

				/*
				 * Enlever des pixels
				 */
				if (j > 0) {
					addSubstract(histograms[i][0], histograms[i][1],
							histograms[i][2], temp, i, j - 1, i + 2 * rayon,
							j - 1, -1);
				}

				/*
				 * Calcul de la moyenne pondérée par l'écart d'intensité
				 */
				for (canal = 0; canal < 3; canal++) {

					// canal 0, 1 and 2 shift by 16, 8 and 0, matching the R, G, B order of the
					// histograms.
					int colorintensity = 255 & (intensity >> (16 - canal * 8));

					float numerator = 0;
					float denominator = 0;
					for (int k = 0; k < 256; k++) {
						
						// Each bin k is weighted by its count times the weight for |k - centre|.
						// That difference is always within 0..255, so the index fits f_intensity.
						float weight = f_intensity[Math.abs(k - colorintensity)];
					    weight *= histograms[i][canal].getValue(k);
					    
					    numerator += k * weight;
					    
					    denominator += weight;
					}

					float result = colorintensity;
					/*
					 * Sans poids, on garde l'intensité d'origine
					 */
					if (denominator > 0) {
						result = numerator / denominator;
					}

					// Truncated toward zero.
					mean[canal] = (int) result;
				}


				outPixels[i + outWidth * j] =
					ColorUtils.getRGBAndScale(mean[0], mean[1], mean[2]);
			}
		}

		outputProc.commit();
	}
}
