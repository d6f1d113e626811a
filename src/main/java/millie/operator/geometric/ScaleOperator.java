package millie.operator.geometric;

import millie.image.Image;

/**
 * Mise a l'echelle au plus proche voisin.
 *
 */
public class ScaleOperator {

	/**
	 * out devient (int)(largeur*xFactor) x (int)(hauteur*yFactor), avec
	 * out(x,y) = in((int)(x/xFactor), (int)(y/yFactor)).
	 */
	public static void compute(final Image out, final Image in, final double xFactor, final double yFactor) {
		// The cast truncates: width 5 with factor 0.5 gives 2.
		out.resize((int) (in.getWidth() * xFactor), (int) (in.getHeight() * yFactor));
		// Uses out's channel count, so in needs at least as many.
		for (int n = 0; n < out.getNumComponents(); n++) {
			for (int j = 0; j < out.getHeight(); j++) {
				for (int i = 0; i < out.getWidth(); i++) {
					// Factor 2: i 0 and 1 read x 0, i 2 and 3 read x 1.
					out.setPixel(i, j, n, in.getPixel((int) (i / xFactor), (int) (j / yFactor), n));
				}
			}
		}
	}
}
