/*
 * Thread that computes a single channel of a component-separable operator, letting channels run
 * side by side.
 */
package millie.operator.commons.component;

import millie.image.Image;

class MTBusinessSeparableComponentOpThread extends Thread {
	int canal;
	Image out;
	Image in;
	ComponentSeparableOp op ;
	
	public MTBusinessSeparableComponentOpThread(int canal, Image out, Image in, ComponentSeparableOp op) {
		this.canal = canal;
		this.out = out;
		this.in = in;
		this.op = op;
		
		
	}

	public void run() {
		op.computeComponent(out, in, canal);
		
	}
}
