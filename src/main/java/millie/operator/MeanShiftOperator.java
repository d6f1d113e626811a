package millie.operator;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import millie.image.Image;
import millie.operator.commons.ImageOperator;

/**
 * Fabrique une image segmentee avec l'algorithme du Mean-Shift.
 *
 * Le mean shift est une methode de mode seeking. Il ne faut pas la confondre
 * avec un algorithme de clustering, bien que les poids et la fenetre de
 * recherche correspondent a un parametre de clustering : le niveau de
 * granularite.
 *
 *
 */
public class MeanShiftOperator implements ImageOperator {
	private int size = 0;
	private double sigma = 0.0;
	private static final int MAXLOOP = 100;
	private static final double EPSILON = 0.1;
	/**
	 * Spatial window radius, copied from size on each compute.
	 */
	private int SAMPLINGSIZE = 0;
	/**
	 * Colour-space window half-width, sigma rounded to the nearest integer; for example sigma 7.6
	 * gives 8.
	 */
	private int SUPPORTSIZE = 0;
	private double[] WEIGHT = null;

	// espace de 3 dimensions
	private class Feature {
		int[] feature;
		double density;
	}

	private int fimage[][][] = null;
	private Map<Integer, Feature> localfspace = null;

	public MeanShiftOperator(final int sigma, final int size) {
		this.sigma = sigma;
		this.size = size;
	}

	@Override
	public void compute(final Image out, final Image in) throws Exception {
		System.err.println(in.getNumComponents());
		if (in.getNumComponents() != 1 && in.getNumComponents() != 3 && in.getNumComponents() != 4) {
			throw new IllegalArgumentException("Num components for image have to be : 1, 3 or 4");
		}

		SAMPLINGSIZE = size;
		SUPPORTSIZE = (int) (0.5 + sigma);

		// Calcul des poids
		WEIGHT = new double[1 + 2 * SAMPLINGSIZE * SAMPLINGSIZE];
		for (int d = 0; d < WEIGHT.length; d++) {
			// Integer division makes the weight step down: with size 4, d 0..3 gives 1.0 and d
			// 4..7 gives 0.5. size 0 throws ArithmeticException.
			WEIGHT[d] = 1.0 / (1.0 + d / SAMPLINGSIZE);
		}

		localfspace = new HashMap<Integer, Feature>();
		fimage = new int[in.getWidth()][in.getHeight()][];

		for (int y = 0; y < in.getHeight(); y++) {
			for (int x = 0; x < in.getWidth(); x++) {
				// Grey images are replicated on three channels, so the colour space is always 3D;
				// a fourth component is ignored.
				final int[] rgb = new int[3];
				if (in.getNumComponents() == 1) {
					rgb[0] = (int) in.getPixel(x, y, 0);
					rgb[1] = rgb[0];
					rgb[2] = rgb[0];
				} else {
					rgb[0] = (int) in.getPixel(x, y, 0);
					rgb[1] = (int) in.getPixel(x, y, 1);
					rgb[2] = (int) in.getPixel(x, y, 2);
				}

				fimage[x][y] = rgb;
			}
		}

		final double debug_step = 10 * in.getHeight() / 100.0;
		double debug_hl = 0;

		// Execution
		for (int y = 0; y < in.getHeight(); y++) {
			if (y >= debug_hl) {
				debug_hl += debug_step;
			}

			for (int x = 0; x < in.getWidth(); x++) {
				final int[] mode = meanshift(in, x, y);
				if (out.getNumComponents() == 1) {
					out.setPixel(x, y, 0, mode[0]);
				} else {
					out.setPixel(x, y, 0, mode[0]);
					out.setPixel(x, y, 1, mode[1]);
					out.setPixel(x, y, 2, mode[2]);
				}
			}
		}
	}

	public int getRGB32(final int[] rgb) {
		final int alpha = 255;
		final int r = rgb[0] & 0xFF;
		final int g = rgb[1] & 0xFF;
		final int b = rgb[2] & 0xFF;
		return (alpha << 24) + (r << 16) + (g << 8) + b;
	}

	private int fhash(final int[] feat) {
		// Packs three 8-bit values into one key. Distinct colours only get distinct keys while
		// every value stays within 0..255.
		return (feat[0] << 16) | (feat[1] << 8) | feat[2];
	}

	private Collection<Feature> buildfspace(final Image in, final int x, final int y, final int window) {

		final int miny = Math.max(y - window, 0);
		final int maxy = Math.min(y + window, in.getHeight() - 1);
		final int minx = Math.max(x - window, 0);
		final int maxx = Math.min(x + window, in.getWidth() - 1);

		// The map is reused for every pixel, so the returned values view is valid only until the
		// next call.
		localfspace.clear();
		for (int yk = miny; yk <= maxy; yk++) {
			for (int xk = minx; xk <= maxx; xk++) {
				/* calcul de la distance uv = [ukyk] - [uxyx] */
				/* ajout des couleurs aux poids */
				final int[] feature = fimage[xk][yk];
				/* Poids = d(k) */
				final double density = WEIGHT[(xk - x) * (xk - x) + (yk - y) * (yk - y)];
				final int fid = fhash(feature);
				Feature f = localfspace.get(fid);
				if (f == null) {
					f = new Feature();
					f.feature = feature;
					localfspace.put(fid, f);
				}
				f.density += density;
			}
		}
		return localfspace.values();
	}

	private double[] MSVector(final double[] vector, final Collection<Feature> features) {
		final double[] mh = new double[3];
		double wsum = 0;

		// Only features inside a cube of half-width SUPPORTSIZE around the current position,
		// clipped to 0..255, contribute.
		final int minf0 = (int) Math.max(vector[0] - SUPPORTSIZE, 0);
		final int maxf0 = (int) Math.min(vector[0] + SUPPORTSIZE, 255);
		final int minf1 = (int) Math.max(vector[1] - SUPPORTSIZE, 0);
		final int maxf1 = (int) Math.min(vector[1] + SUPPORTSIZE, 255);
		final int minf2 = (int) Math.max(vector[2] - SUPPORTSIZE, 0);
		final int maxf2 = (int) Math.min(vector[2] + SUPPORTSIZE, 255);

		for (final Feature f : features) {
			if (f.feature[0] >= minf0 && f.feature[0] <= maxf0 && f.feature[1] >= minf1 && f.feature[1] <= maxf1
					&& f.feature[2] >= minf2 && f.feature[2] <= maxf2) {
				// Poids
				final double w = f.density;
				// Moyenne ponderee au rang k + 1
				mh[0] += w * f.feature[0];
				mh[1] += w * f.feature[1];
				mh[2] += w * f.feature[2];
				wsum += w;
			}
		}
		// When no feature is in range, mh stays zero, so the shift stops.
		if (wsum > 0) {
			/* moyenne ponderee M(k + 1) - X(k) */
			mh[0] = mh[0] / wsum - vector[0];
			mh[1] = mh[1] / wsum - vector[1];
			mh[2] = mh[2] / wsum - vector[2];
		}

		return mh;
	}

	private int[] meanshift(final Image in, final int x, final int y) {
		// This is the shared fimage array, not a copy, so writing the mode back changes colours
		// read by later pixels' windows.
		final int[] feature = fimage[x][y];
		final Collection<Feature> fspace = buildfspace(in, x, y, SAMPLINGSIZE);
		double[] mode = new double[3];

		double[] mh = null;
		double mhnorm = 0;
		mode[0] = feature[0];
		mode[1] = feature[1];
		mode[2] = feature[2];
		mh = MSVector(mode, fspace);
		mhnorm = mh[0] * mh[0] + mh[1] * mh[1] + mh[2] * mh[2];
		int loop = 0;
		// tant que mh ne se stabilise pas ou qu'on depasse la limite de maxloop
		while (mhnorm > EPSILON && loop < MAXLOOP) {
			if (loop >= MAXLOOP / 2) {
				System.out.println(x + "," + y + " [" + loop + "]= " + Arrays.toString(mode) + " mx:" + Arrays.toString(mh)
						+ " " + mhnorm);
			}
			// Ajouter mh a la position de base
			mode[0] += mh[0];
			mode[1] += mh[1];
			mode[2] += mh[2];
			// calculer une nouvelle valeur de mh
			mh = MSVector(mode, fspace);
			// calculer sa norme
			mhnorm = mh[0] * mh[0] + mh[1] * mh[1] + mh[2] * mh[2];
			loop++;
		}

		// Assignation de mode aux couleurs du pixel original
		feature[0] = (int) (0.5 + mode[0]);
		feature[1] = (int) (0.5 + mode[1]);
		feature[2] = (int) (0.5 + mode[2]);
		return feature;
	}
}
