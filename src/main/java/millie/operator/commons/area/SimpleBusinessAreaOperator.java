/*
 * Computes an area operator in the calling thread, channel by channel and row by row, writing each
 * result into an output shrunk by the padding.
 */
package millie.operator.commons.area;

import millie.image.Image;

public class SimpleBusinessAreaOperator implements BusinessAreaOperator {
	

	public void compute(Image out, Image in, AreaOperator op) throws Exception {
		
		// Channel counts must match because each result is written to out under the same channel
		// index it was read from in.
		if (out.getNumComponents()!=in.getNumComponents()) {
			throw new IllegalArgumentException("AreaOperator::compute");
		}
		
		int leftpadding=op.getLeftPadding();
		int rightpadding=op.getRightPadding();
		int toppadding=op.getTopPadding();
		int bottompadding=op.getBottomPadding();
		int hauteur = in.getHeight();
		
		int largeur = in.getWidth();

		// Out is sized to the padded interior; for example, a width of 10 with left padding 2 and
		// right padding 1 gives an output width of 7.
		out.resize(largeur-(rightpadding+leftpadding),hauteur-(toppadding+bottompadding));
			
		for (int canal=0;canal<in.getNumComponents();canal++) {
			for (int j=toppadding ;j<hauteur-bottompadding;j++){
					for (int i=leftpadding;i<largeur-rightpadding;i++){
						out.setPixel(i-leftpadding, j-toppadding, canal, op.computeLocalArea(in, i, j, canal));
				}					
			}
		}
	}
}
