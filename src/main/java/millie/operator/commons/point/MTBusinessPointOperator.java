/*
 * Runs a point operator with a fixed number of worker threads, each handling interleaved rows of
 * the same output image.
 */
package millie.operator.commons.point;

import millie.image.Image;
import millie.thread.PointSyncThreadGroup;

public class MTBusinessPointOperator implements BusinessPointOperator {

	private int totalThreads;

	public MTBusinessPointOperator(int totalThreads) {
		// A zero or negative count is refused, since no thread would then process any row.
		if (totalThreads<1) {
			throw new IllegalArgumentException("Total Thread <1");
		}
		this.totalThreads = totalThreads;
		
	}

	public void compute(Image out, Image in, PointOperator op) throws Exception {
		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException(
					"PointOperator : num components problem");
		}
		// Out takes the input size once here, before any worker writes into it.
		out.resize(in.getWidth(), in.getHeight());

		// MT 
		
		PointSyncThreadGroup group = new PointSyncThreadGroup();
		for (int i = 0 ; i < totalThreads; i++) {
			group.add(new BusinessPointOperatorThread(i, totalThreads, out, in,op));
		}
		

		group.startAll();
		group.joinAll();
		
	}

}
