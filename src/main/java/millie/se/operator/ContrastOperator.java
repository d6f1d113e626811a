/*
 * Contrast adjustment that checks the amount once and, on each compute, builds the contrast table
 * from PredefinedLUT and applies it through LookupOperator.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class ContrastOperator extends SimpleOperator{

    /**
     * Contrast variation
     */
    private int contrast;

    public ContrastOperator(int contrast){

        // Both limits are inclusive: -150 and 150 pass.
        if (contrast > 150 || contrast < -150){
            throw new IllegalArgumentException("Bad range for contrast");
        }

        this.contrast = contrast;
    }

    @Override
    public void compute(BufferedImage output, BufferedImage input) {

        LookupOperator op = new LookupOperator(PredefinedLUT.getContrastLUT(contrast));
        op.compute(output, input);

    }
}
