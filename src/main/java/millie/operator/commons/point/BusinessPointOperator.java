/*
 * Strategy that fills out by passing each input sample through a PointOperator.
 */
package millie.operator.commons.point;

import millie.image.Image;

public interface BusinessPointOperator {
	public void compute(Image out, Image in, PointOperator op) throws Exception;
}
