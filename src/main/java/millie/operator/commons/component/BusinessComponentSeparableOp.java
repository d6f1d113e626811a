/*
 * Strategy that runs a ComponentSeparableOp's per-channel computation from in to out.
 */
package millie.operator.commons.component;

import millie.image.Image;

public interface BusinessComponentSeparableOp {
	public void compute(Image out, Image in, ComponentSeparableOp op);

	
}
