/*
 * Worker that maps every totalThread-th row, starting at row numThread, through computePoint for
 * each channel; with 4 threads, thread 1 does rows 1, 5, 9 and so on.
 */
package millie.operator.commons.point;

import millie.image.Image;

class BusinessPointOperatorThread extends Thread {
	int numThread;
	int totalThread;
	Image out;
	Image in;
	PointOperator op ;
	
	public BusinessPointOperatorThread(int numThread, int totalThread, Image out, Image in, PointOperator op){
		this.numThread=numThread;
		this.totalThread=totalThread;
		this.out=out;
		this.in=in;
		this.op=op;
	}
	
	public void run() {
		for (int canal=0;canal<in.getNumComponents();canal++) {
			  for (int y=numThread ;y<in.getHeight();y+=totalThread){
				for (int x=0;x<in.getWidth();x++){
						// Each output sample depends only on the input sample at the same place,
						// so rows can be split between threads freely.
						out.setPixel(x, y, canal, op.computePoint(in.getPixel(x, y, canal)));
				}
			}
		}
	}
}
