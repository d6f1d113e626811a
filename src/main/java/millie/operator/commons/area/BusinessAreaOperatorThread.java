/*
 * Worker thread that computes an interleaved share of the rows of an area operator's output. All
 * workers write into the same out image, and each touches only its own rows.
 */
package millie.operator.commons.area;

import millie.image.Image;

class BusinessAreaOperatorThread extends Thread {
	int numThread;
	int totalThread;
	Image out;
	Image in;
	AreaOperator op;

	public BusinessAreaOperatorThread(int numThread, int totalThread,
			Image out, Image in, AreaOperator op) {
		this.numThread = numThread;
		this.totalThread = totalThread;
		this.out = out;
		this.in = in;
		this.op = op;
	}

	public void run() {
		int leftpadding = op.getLeftPadding();
		int rightpadding = op.getRightPadding();
		int toppadding = op.getTopPadding();
		int bottompadding = op.getBottomPadding();
		int hauteur = in.getHeight();
		int largeur = in.getWidth();

		for (int canal = 0; canal < in.getNumComponents(); canal++) {
			// Thread numThread takes every totalThread-th row, starting at toppadding+numThread.
			// With toppadding 1 and 4 threads, thread 2 handles rows 3, 7, 11 and so on, so no two
			// threads write the same row.
			for (int j = toppadding + numThread; j < hauteur - bottompadding; j += totalThread) {
				for (int i = leftpadding; i < largeur - rightpadding; i++) {
					// Input coordinates are shifted back by the padding so the output starts at
					// (0,0).
					out.setPixel(i - leftpadding, j - toppadding, canal,
							op.computeLocalArea(in, i, j, canal));
				}
			}
		}

	}
}
