/*
 * Applies gamma through the lookup table from PredefinedLUT.getGammaLUT, which LookupOperator uses
 * to write output from input.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class GammaOperator extends SimpleOperator {

	private double gamma;


	/**
	 * GammaOperator : i -> i^gamma
	 * 0<gamma<-5
	 * 
	 * @param gamma
	 */
	public GammaOperator(double gamma) {
		if (gamma < -5 && gamma > 0) {
			throw new IllegalArgumentException("Gamma <-5 or >0 : " + gamma);
		}
		this.gamma = gamma;
	}


	@Override
	public void compute(BufferedImage output, BufferedImage input) {
		// The table is rebuilt from the stored gamma on every compute call.
		short[] lut = PredefinedLUT.getGammaLUT(gamma);
		LookupOperator op = new LookupOperator(lut);
		op.compute(output, input);
	}

}
