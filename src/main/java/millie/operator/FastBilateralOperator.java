/*
 * Per-channel smoothing that replaces each pixel by a weighted average of its (2r+1)x(2r+1)
 * window. Each neighbour is weighted by exp(-(d/threshold)^2), where d is its intensity distance
 * from the centre. setup builds the border-extended copy that computeComponent reads, so setup
 * must run first. Window contents live in one histogram per output column, moved down one row at a
 * time. Intensities are truncated to int, and the weight table has 256 entries, so values outside
 * 0 to 255 fall outside it.
 */
package millie.operator;

import millie.image.Histogram;
import millie.image.Image;
import millie.operator.commons.component.ComponentSeparableOp;
import millie.operator.extender.BorderExtender;

public class FastBilateralOperator extends ComponentSeparableOp{

	private int rayon;
	private BorderExtender extender;


  public final static int TYPE_LOG = 0;
  public final static int TYPE_LINEAR = 1;

	private float f_intensity[] = new float[256];

  Image temp;



  public FastBilateralOperator(int rayon, float threshold,BorderExtender extender){

    if (rayon<1) throw new IllegalArgumentException("Median, rayon<1");

    this.rayon = rayon;
    this.extender=extender;



	for(int i=0;i<256;++i){
		// Example: a threshold of 10 and a distance of 10 give exp(-1), about 0.37.
		double x = (double)i/threshold;
		f_intensity[i] = (float) Math.exp(-x*x);
	}
  }



	private void addSubstract(Histogram h, Image im, int c,int startx , int starty, int endx, int endy, int signe){

		for (int j=starty;j<=endy;++j){
			for (int i=startx;i<=endx;++i){
				int v = (int)im.getPixel(i,j,c);
				h.addValue(v,signe);
			}
		}
	}

	@Override
	public void setup(Image in, int canal){
		temp= new Image(in.getNumComponents());
		extender.extend(temp,in,rayon,rayon,rayon,rayon);
	}


    @Override
	public void computeComponent(Image out, Image in, int c){

		Histogram h[] = new Histogram[in.getWidth()];
		for( int i=0;i<in.getWidth();++i){
			h[i]=new Histogram();
		}

		for(int x=rayon;x<temp.getWidth()-rayon;++x){
			// Preloads rows 0 to 2r-1 of each column's window; the loop below adds row 2r at j=0.
			for(int j=0;j<2*rayon;++j){
				for(int i=x-rayon;i<x+rayon+1;++i){
					h[x-rayon].incrementeValue((int) temp.getPixel(i,j,c));
				}
			}
        }

		for (int j=0;j<out.getHeight();++j){
			for (int i=0;i<out.getWidth();++i){
				int intensity = (int)temp.getPixel(i+rayon,j+rayon,c);
					addSubstract(h[i],temp,c,i,j+2*rayon,i+2*rayon,j+2*rayon,1);
				if(j>0)
					addSubstract(h[i],temp,c,i,j-1,i+2*rayon,j-1,-1);

				float n=0;
				float d=0;
				for (int k=0;k<256;++k ){

					float w = f_intensity[Math.abs(k-intensity)]*h[i].getValue(k);
					n+=k*w;
					d+=w;
				}
				float result = intensity;
				if (d>0){
					result = n/d;
				}


				out.setPixel(i,j,c,result);
			}
		}
	}


}
