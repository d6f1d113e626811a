/*
 * Doubles an image in both directions by edge-directed interpolation: each pass scales by 2 along
 * one axis and refills interior odd columns from the neighbour pair that differs least. A
 * transpose lets that same pass serve the other axis, so interpolationDouble runs pass, transpose,
 * pass, transpose, and out keeps the input's orientation.
 */
package millie.operator;

import java.awt.geom.Point2D;

import millie.image.Image;
import millie.operator.geometric.ScaleOperator;

/**
 * Simple interpolation doubling the image size.
 *
 *
 */
public class InterpolationDouble {

	private static void interpolationDoubleVertical(final Image out, final Image in) {

		ScaleOperator.compute(out, in, 2.0, 1.0);

		for (int n = 0; n < out.getNumComponents(); n++) {

			for (int j = 1; j < out.getHeight() - 1; j++) {

				for (int i = 1; i < out.getWidth() - 1; i++) {

					// Border rows and columns are skipped; only odd columns are rewritten, each
					// from its even neighbours at i-1 and i+1.
					if (i % 2 == 1) {

						final double pE = out.getPixel(i + 1, j, n);
						final double pW = out.getPixel(i - 1, j, n);
						final double pNW = out.getPixel(i - 1, j - 1, n);
						final double pSW = out.getPixel(i - 1, j + 1, n);
						final double pSE = out.getPixel(i + 1, j + 1, n);
						final double pNE = out.getPixel(i + 1, j - 1, n);

						// Example: E/W 100/20 differ by 80, NE/SW 60/64 by 4, NW/SE 10/200 by 190,
						// so NE/SW wins and the pixel becomes 62; on ties the earlier pair wins.
						final Point2D[] points = new Point2D[] { new Point2D.Double(pE, pW),
								new Point2D.Double(pNE, pSW), new Point2D.Double(pNW, pSE) };

						// find the min distance
						double min = Math.abs(points[0].getX() - points[0].getY());
						int posMin = 0;

						for (int point = 0; point < points.length; point++) {

							final double distance = Math.abs(points[point].getX() - points[point].getY());

							if (distance < min) {
								min = distance;
								posMin = point;
							}

						}

						out.setPixel(i, j, n,
								(float) (points[posMin].getX() + points[posMin].getY()) / 2);

					}

				}

			}

		}

	}

	private static void flip(final Image out, final Image in) {
		// Transpose: pixel (i, j) of out takes the value at (j, i) of in.
		out.resize(in.getHeight(), in.getWidth());

		for (int n = 0; n < out.getNumComponents(); n++) {
			for (int j = 0; j < out.getHeight(); j++) {
				for (int i = 0; i < out.getWidth(); i++) {
					out.setPixel(i, j, n, in.getPixel(j, i, n));
				}
			}
		}

	}

	/**
	 * Interpolation entre deux points.
	 *
	 * Copy, Grow by 2, interpolate, Flip, Interpolate, Flip
	 *
	 **/
	public static void interpolationDouble(final Image out, final Image in) {

		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException("Components");
		}

		final Image temp2 = new Image(in.getNumComponents());
		final Image temp1 = new Image(in.getNumComponents());

		// image (x2)
		interpolationDoubleVertical(temp1, in);
		// image symetrique
		flip(temp2, temp1);

		// temp1 can be reused because its first result has already been copied into temp2.
		interpolationDoubleVertical(temp1, temp2);

		flip(out, temp1);

	}
}
