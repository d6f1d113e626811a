package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.exceptions.NotImplementedException;

public class MotionBlurOperator extends SimpleOperator {

	/**
	 * Both parameters are ignored.
	 */
	public MotionBlurOperator(float distance, float angle) {
	}

	@Override
	public void compute(BufferedImage dst, BufferedImage src) {

		// Any call to compute throws.
		throw new NotImplementedException("Not implemented");
	}

}
