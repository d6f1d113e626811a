package millie.operator;

import millie.operator.commons.point.PointOperator;

/**
 * Inverse l'image (produit un negatif: 255-valeur).
 *
 */
public class InverseOperator extends PointOperator {
	@Override
	public float computePoint(final float point) {
		// Assumes values in 0..255; other ranges are not clamped.
		return 255 - point;
	}
}
