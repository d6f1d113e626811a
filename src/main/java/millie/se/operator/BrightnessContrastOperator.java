package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class BrightnessContrastOperator extends SimpleOperator{

    /**
     * Contrast variation
     */
    private int contrast;

    /**
     * Brightness variation
     */
    private int brightness;

    /**
     * Build an new brightness/contrast operator
     * @param contrast contrast variation needs to be in [-150..150]
     * @param brightness brightness variation needs to be in [-150..150]
     */
    public BrightnessContrastOperator(int contrast, int brightness){

        // Both values must lie in -150..150. The check runs before any field is set.
        if (contrast > 150 || contrast < -150 ||
            brightness > 150 || brightness < -150){
            
            throw new IllegalArgumentException("Bad range for contrast or brightness");
        }

        this.contrast = contrast;
        this.brightness = brightness;
    }

    @Override
    public void compute(BufferedImage output, BufferedImage input) {

        // The table is rebuilt on every call from the stored contrast and brightness.
        LookupOperator op = new LookupOperator(PredefinedLUT.getBrightnessContrastLUT(contrast, brightness));
        op.compute(output, input);

    }
}
