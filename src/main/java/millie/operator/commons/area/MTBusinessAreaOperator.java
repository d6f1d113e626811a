/*
 * Runs an area operator with a fixed number of threads, each computing interleaved rows of the
 * same output image.
 */
package millie.operator.commons.area;

import millie.image.Image;
import millie.thread.PointSyncThreadGroup;

public class MTBusinessAreaOperator implements BusinessAreaOperator {
	private int totalThreads;

	public MTBusinessAreaOperator(int totalThreads) {

		// At least one thread is required, otherwise no row would ever be computed.
		if (totalThreads < 1)
			throw new IllegalArgumentException("Total Thread <1");
		this.totalThreads = totalThreads;
	}

	public void compute(Image out, Image in, AreaOperator op) throws Exception {

		if (out.getNumComponents() != in.getNumComponents()) {
			throw new IllegalArgumentException(
					"PointOperator : num components problem");

		}

		int leftpadding = op.getLeftPadding();
		int rightpadding = op.getRightPadding();
		int toppadding = op.getTopPadding();
		int bottompadding = op.getBottomPadding();
		int hauteur = in.getHeight();
		int largeur = in.getWidth();

		// The output loses the padding on every side: a 100×80 input with a padding of 1 all round
		// gives a 98×78 output. It is sized once here, before any worker writes into it.
		out.resize(largeur - (rightpadding + leftpadding), hauteur
				- (toppadding + bottompadding));

		// MT
		PointSyncThreadGroup group = new PointSyncThreadGroup();
		for (int i = 0; i < totalThreads; i++) {
			group.add(new BusinessAreaOperatorThread(i, totalThreads, out, in,
					op));
		}

		group.startAll();
		group.joinAll();

	}
}
