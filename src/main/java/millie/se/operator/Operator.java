/*
 * The contract for operators that take an image and return a result image.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

public interface Operator {

	public BufferedImage compute(BufferedImage input);

}
