/*
 * Base for operators that map each sample value to a new one on its own. compute hands the work to
 * a strategy, which is either given by the caller or taken by default from the factory.
 */
package millie.operator.commons.point;

import millie.image.Image;
import millie.operator.commons.ImageOperator;

public abstract class PointOperator implements ImageOperator {
	private BusinessPointOperator op;
	
	public PointOperator(BusinessPointOperator op) {
		this.op=op;
	}
	
	public PointOperator() {
		op = BusinessPointOperatorFactoy.getInstance();
	}
	
	public void compute(Image out, Image in) throws Exception {
		op.compute(out,in,this);

	}

	abstract public float computePoint(float value);
}
