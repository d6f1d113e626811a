/*
 * Base for operators whose channels are computed independently. compute checks that channel counts
 * match, calls setup once, sizes an empty output, then lets the strategy call computeComponent per
 * channel.
 */
package millie.operator.commons.component;

import millie.image.Image;
import millie.operator.commons.ImageOperator;

public abstract class ComponentSeparableOp implements ImageOperator {
	BusinessComponentSeparableOp op = BusinessComponentSeparableFactory.getInstance();
	public ComponentSeparableOp() {
	}

	public void compute(Image out, Image in) throws Exception {
		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException("Component != out and in");
		}
		
		// setup runs in the caller's thread before any computeComponent call, so subclasses can
		// prepare shared state there; by default it does nothing.
		setup(in,in.getNumComponents());
		
		// Only an output with a zero dimension takes the input size; an output that is already
		// sized is kept as is.
		if (out.getHeight()==0 || out.getWidth()==0)
			out.resize(in.getWidth(), in.getHeight());
		op.compute(out, in, this);
	}

	public void setup(Image in, int num) {
	}

	abstract public void computeComponent(Image out, Image in, int num);
}
