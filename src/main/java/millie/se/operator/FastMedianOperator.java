/*
 * Median filter over a square window of side 2*rayon+1, run per colour channel. setup pads the
 * input by rayon on every side with the border extender. compute then keeps three 256-bin
 * histograms per output column and slides each column's window down one row at a time, so only one
 * row enters and one leaves per step instead of refilling the window. temp, tempProc and rgbT are
 * instance state that each compute rewrites.
 */
package millie.se.operator;

import java.awt.image.BufferedImage;

import millie.image.Histogram;
import millie.se.image.ImageProcessor;
import millie.se.operator.extender.BorderExtender;
import millie.util.ColorUtils;

public class FastMedianOperator extends SimpleOperator{
	
	private int rayon;
	
	private BorderExtender extender;
	
	public FastMedianOperator(int rayon, BorderExtender extender){
		
		if (rayon<1){
			throw new IllegalArgumentException("Median, rayon<1");
		}
		
		this.rayon = rayon;
		this.extender = extender;
	}
	
	private int rgbT[] = new int[3];

	BufferedImage temp;
	
	private void addSubstract(Histogram histogramR, Histogram histogramG, Histogram histogramB,
					BufferedImage im, int startx, int starty, int endx, int endy, int sign){
			
		for (int j=starty; j<=endy; j++){
			for (int i=startx; i<=endx; i++){
				

	    		int rgb =  im.getRGB(i, j);
				ColorUtils.getRGB(rgb, rgbT);
				histogramR.addValue(rgbT[0], sign);
				histogramG.addValue(rgbT[1], sign);
				histogramB.addValue(rgbT[2], sign);
				
			}
		}
		
	}
	
	ImageProcessor tempProc = null;
	
	/**
	 * Initialisation de temp
	 */
	public void setup(BufferedImage out, BufferedImage in){
		
		temp = extender.extend(in, rayon, rayon, rayon, rayon);
		tempProc = new ImageProcessor(temp);
	}
	
	@Override
	public void compute(BufferedImage output, BufferedImage input) {
	   	
	    setup(output, input);

		// output is indexed with outWidth while the histograms use the input width, so output must
		// have the input's size.
		ImageProcessor outputProc = new ImageProcessor(output);	
		
    	/*
    	 * Creation du tableau d'histogramme 
    	 */
    	Histogram[][] histograms  = new Histogram[input.getWidth()][3];

    	for (int i=0; i<input.getWidth(); i++){
    		for (int canal=0;canal<3; canal++){
    			histograms[i][canal] = new Histogram();
    		}
    	}
    		    	
		/*
		 * Calcul de l'histogramme initial
		 */
		int rgb, i,j,x, canal;
		
		int[] tempPixels = tempProc.getPixels();
		int[] outPixels = outputProc.getPixels();
		
		int outWidth = output.getWidth();
		int tempWidth = temp.getWidth();
		
		// Fills each column's histograms with its whole window for output row 0, which is temp
		// rows 0..2*rayon; column x-rayon covers temp columns x-rayon..x+rayon.
		for (x=rayon; x<temp.getWidth()-rayon; x++){
			
			for (j=0;j<2*rayon + 1;j++){
				
				for (i=x-rayon; i<x+rayon+1;i++){

					rgb = tempPixels[i+tempWidth*j];
					ColorUtils.getRGB(rgb, rgbT);

					for (canal=0;canal<rgbT.length;canal++){
						histograms[x-rayon][canal].incrementeValue(rgbT[canal]);
					}

				}
			}
		}
		
		
		int[] median = new int[3];
		
		for (x=0;x<input.getWidth(); x++){
			
			for (canal=0;canal<3; canal++){
				median[canal] = histograms[x][canal].getMedian();
			}
			
			// Row 0 starts at index 0 of the output array, so x alone is its offset.
			outPixels[x] = ColorUtils.getRGB(median[0], median[1], median[2]);
		}
		
		// For row j the window moves from temp rows j-1..j-1+2*rayon to j..j+2*rayon: row
		// j+2*rayon is added and row j-1 removed. For example, rayon 1 and j 1 add row 3 and drop
		// row 0.
		for (j=1;j<output.getHeight();j++){
			
			for (i=0;i<output.getWidth(); i++){

				/*
				 * Ajout des pixels
				 */
				addSubstract(
						histograms[i][0],
						histograms[i][1],
						histograms[i][2],
						temp,
						i, j + 2*rayon,
						i + 2*rayon, j + 2*rayon,
						1);
				
				/*
				 * Enlever des pixels
				 */
				addSubstract(
						histograms[i][0],
						histograms[i][1],
						histograms[i][2],
						temp,
						i, j-1, 
						i + 2*rayon, j-1,
						-1);
				
				/*
				 * Recalcul du median
				 */
		    	for (canal=0;canal<3; canal++){
		    	    median[canal] = histograms[i][canal].getMedian();
		    	}
		    	
    			outPixels[i + outWidth*j] = ColorUtils.getRGB(median[0], median[1], median[2]);
			}
		}	
		
		
		outputProc.commit();
	}
}
