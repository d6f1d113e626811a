package millie.operator.commons.component;

import millie.image.Image;
import millie.thread.PointSyncThreadGroup;

public class MTBusinessComponentSeparableOp implements
		BusinessComponentSeparableOp {

	public void compute(Image out, Image in, ComponentSeparableOp op) {
	
		int canal = out.getNumComponents();
		
		PointSyncThreadGroup group = new PointSyncThreadGroup();
		
		// One thread per component of out, each calling computeComponent for its own channel.
		for (int i = 0 ;i < canal ; i++) {
			
			group.add(new MTBusinessSeparableComponentOpThread(i,out,in,op));
			
			
		}

		
		group.startAll();
		
		try {
			// Waits for all threads, so every component is written before returning unless the wait
			// is interrupted.
			group.joinAll();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// The caller learns that the image may be incomplete
			Thread.currentThread().interrupt();
		}
			
		
	}


	

}
