/*
 * Inverts the image's channels through the lookup table from PredefinedLUT.getInvertLUT, which
 * LookupOperator applies from input into output.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class InverseOperator extends SimpleOperator {


	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		short[] lut = PredefinedLUT.getInvertLUT();
		LookupOperator op = new LookupOperator(lut);
		op.compute(output, input);
	}

}
