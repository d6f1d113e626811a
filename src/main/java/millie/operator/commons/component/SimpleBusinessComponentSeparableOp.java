/*
 * Calls computeComponent for each channel of out in turn, all in the calling thread.
 */
package millie.operator.commons.component;

import millie.image.Image;

public class SimpleBusinessComponentSeparableOp implements
		BusinessComponentSeparableOp {

	public void compute(Image out, Image in, ComponentSeparableOp op) {
		for (int canal=0;canal<out.getNumComponents();canal++) {	
			op.computeComponent(out, in, canal);	
		}
	}
}
