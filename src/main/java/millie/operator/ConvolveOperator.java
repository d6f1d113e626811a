/*
 * Area operator that replaces each sample by the kernel-weighted sum of its neighbourhood. It
 * passes the kernel's four paddings and an optional border extender to AreaOperator.
 */
package millie.operator;

import millie.image.Image;
import millie.image.Kernel;
import millie.operator.commons.area.AreaOperator;
import millie.operator.extender.BorderExtender;

public class ConvolveOperator extends AreaOperator{
	
	private Kernel kernel;
	
	public ConvolveOperator(Kernel k){
		this(k, null);
	}

	public ConvolveOperator(Kernel k, BorderExtender extender){
		super( k.getTopPadding()   , k.getLeftPadding() ,
		 	   k.getRightPadding() , k.getBottomPadding(), extender);
		this.kernel = k;            
	}
		
	public float computeLocalArea(Image in, int i, int j, int canal){
    float t = 0.0f;
    for(int kj=0;kj<kernel.getHeight();kj++) 
      for(int ki=0;ki<kernel.getWidth();ki++) 
					t += kernel.getElement(ki,kj) * in.getPixel(i+(ki-kernel.getXOrigin()),j+(kj-kernel.getYOrigin()),canal);
    return t;
	}
	
}
