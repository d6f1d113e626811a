/*
 * Strategy that fills out from in by calling the area operator's computeLocalArea for each output
 * pixel.
 */
package millie.operator.commons.area;

import millie.image.Image;

public interface BusinessAreaOperator {
	public void compute(Image out, Image in, AreaOperator op) throws Exception;
}
