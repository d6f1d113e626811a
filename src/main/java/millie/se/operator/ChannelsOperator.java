package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

/**
 * Eliminate or keep one canal (or any combinations)
 */
public class ChannelsOperator extends SimpleOperator{

    /**
     * Selected channels point at the shared idemLUT array and unselected ones at nullLUT. The same
     * arrays are shared between channels, never copied per channel.
     */
    private short[] nullLUT = null;
    private short[] idemLUT = null;
    private short[] redLUT = null;
    private short[] greenLUT = null;
    private short[] blueLUT = null;

    public ChannelsOperator(){
        nullLUT = PredefinedLUT.getNullLUT();
        idemLUT = PredefinedLUT.getIdemLUT();
        // All three channels start selected, so each maps through idemLUT until a setter changes
        // it.
        setRedSelected(true);
        setBlueSelected(true);
        setGreenSelected(true);
    }

    @Override
    public void compute(BufferedImage output, BufferedImage input) {

        // Exactly three tables are passed, in R, G, B order.
        new LookupOperator(new short[][]{redLUT, greenLUT, blueLUT}).compute(output, input);

    }

    /**
     * Whether or not to select red channel
     * @param redSelected
     */
    public void setRedSelected(boolean redSelected) {

        if (redSelected){
            redLUT = idemLUT;
        }else{
            redLUT = nullLUT;
        }
    }

    /**
     * Whether or not to select green channel
     * @param greenSelected
     */
    public void setGreenSelected(boolean greenSelected) {

        if (greenSelected){
            greenLUT = idemLUT;
        }else{
            greenLUT = nullLUT;
        }
    }

    /**
     * Whether or not to select blue channel
     * @param blueSelected
     */
    public void setBlueSelected(boolean blueSelected) {

        if (blueSelected){
            blueLUT = idemLUT;
        }else{
            blueLUT = nullLUT;
        }
    }
}
