/*
 * Colour balance done with a lookup table: compute turns each of the three parameters into a gain
 * on red, green or blue, fills a 3x256 table, adds an identity alpha table when the input has
 * alpha, and hands the table to LookupOperator to map every pixel.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.se.operator.lut.LookupOperator;
import millie.se.operator.lut.PredefinedLUT;

public class ColorBalanceOperator extends SimpleOperator{

    private double cyanred;
    private double magentagreen;
    private double yellowblue;

    /**
     * Build a colorbalance operator
     * @param cyanred should be >= -100 and <= 100
     * @param magentagreen should be >= -100 and <= 100
     * @param yellowblue should be >= -100 and <= 100
     */
    public ColorBalanceOperator(double cyanred, double magentagreen, double yellowblue){

        // Bounds are inclusive, so -100 and 100 are both accepted.
        if (cyanred < -100 || cyanred > 100){
            throw new IllegalArgumentException("CyanRed parameters <-100 || >100 "+cyanred);
        }

        if (magentagreen < -100 || magentagreen > 100){
            throw new IllegalArgumentException("magentagreen parameters <-100 || >100 "+magentagreen);
        }

        if (yellowblue < -100 || yellowblue > 100){
            throw new IllegalArgumentException("yellowblue parameters <-100 || >100 "+yellowblue);
        }

        this.cyanred = cyanred;
        this.magentagreen = magentagreen;
        this.yellowblue = yellowblue;
        
    }
    
    @Override
    public void compute(BufferedImage output, BufferedImage input) {

        // The gain is 1 + (param/100)*0.3, between 0.7 and 1.3; with cyanred 100 the red entry for
        // 200 is 260, capped to 255, and with cyanred -100 it is 140.
        double factor = 0.3;

        /*
         * Construction du lut
         */
        short[][] lutTable = new short[3][256];

        for (int i=0; i<256; i++){

            /*
             * factor représente le facteur d'augmentation de la balance dans chaque couleur
             */
            int lutR = (int)( i * ((1+(cyanred/100)*factor))  );
            int lutG = (int)( i * ((1+(magentagreen/100)*factor)) );
            int lutB = (int)( i * ((1+(yellowblue/100)*factor)) );

            // The int cast truncates, so 3 at gain 0.7 becomes 2; entries above 255 are capped to
            // keep each one in byte range.
            if (lutR > 255) lutR = 255;
            if (lutG > 255) lutG = 255;
            if (lutB > 255) lutB = 255;

            if (lutR < 0) lutR = 0;
            if (lutG < 0) lutG = 0;
            if (lutB < 0) lutB = 0;

            lutTable[0][i] = (short)lutR;
            lutTable[1][i] = (short)lutG;
            lutTable[2][i] = (short)lutB;

        }

        // An input with alpha gets a fourth, identity table for its alpha band, so alpha passes
        // through unchanged while the three colour tables apply.
        if (input.getColorModel().hasAlpha()){
            short[][] temp = new short[4][256];
            temp[0] = lutTable[0];
            temp[1] = lutTable[1];
            temp[2] = lutTable[2];
            temp[3] = PredefinedLUT.getIdemLUT();
            lutTable = temp;
        }

        /*
         * On construit le lut operator
         */
        LookupOperator op = new LookupOperator(lutTable);
        op.compute(output, input);

    }
}
