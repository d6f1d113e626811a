package millie.operator;

import millie.image.Histogram;
import millie.image.Image;
import millie.operator.commons.component.ComponentSeparableOp;
import millie.operator.extender.BorderExtender;

/**
 * Filtre median rapide : un histogramme glissant par colonne, mis a jour ligne
 * par ligne en ajoutant la nouvelle ligne et en retirant l'ancienne.
 *
 */
public class FastMedianOperator extends ComponentSeparableOp {
	/**
	 * Radius of the square window: each output pixel is the median of (2*rayon+1)^2 values.
	 */
	private int rayon;
	private BorderExtender extender;

	public FastMedianOperator(final int rayon, final BorderExtender extender) {
		if (rayon < 1) {
			throw new IllegalArgumentException("Median, rayon<1");
		}
		this.rayon = rayon;
		this.extender = extender;
	}

	private void addSubstract(final Histogram histogram, final Image im, final int canal, final int startx,
			final int starty, final int endx, final int endy, final int sign)
	{
		for (int j = starty; j <= endy; j++) {
			for (int i = startx; i <= endx; i++) {
				final int value = (int) im.getPixel(i, j, canal);
				histogram.addValue(value, sign);
			}
		}
	}

	Image temp;

	@Override
	public void setup(final Image in, final int canal) {
		temp = new Image(in.getNumComponents());
		// Pads the input by rayon on every side so window reads never leave temp; output pixel
		// (x,y) maps to temp pixel (x+rayon, y+rayon).
		extender.extend(temp, in, rayon, rayon, rayon, rayon);
	}

	@Override
	public void computeComponent(final Image out, final Image in, final int canal) {
		// on cree un histogramme par colonne de l'image de sortie
		final Histogram[] histograms = new Histogram[in.getWidth()];
		for (int i = 0; i < in.getWidth(); i++) {
			histograms[i] = new Histogram();
		}

		// on met les donnees dans les histogrammes
		for (int x = rayon; x < temp.getWidth() - rayon; x++) {
			for (int j = 0; j < 2 * rayon + 1; j++) {
				for (int i = x - rayon; i < x + rayon + 1; i++) {
					// Seeds each column histogram with the window for output row 0, that is temp
					// rows 0 to 2*rayon.
					histograms[x - rayon].incrementeValue((int) temp.getPixel(i, j, canal));
				}
			}
		}

		// on calcule le parcours
		// 1/calcul la mediane de la premiere ligne
		for (int x = 0; x < out.getWidth(); x++) {
			final int median = histograms[x].getMedian();
			out.setPixel(x, 0, canal, median);
		}

		// 2/calcul les autres lignes
		for (int j = 1; j < out.getHeight(); j++) {
			for (int i = 0; i < out.getWidth(); i++) {
				// Adds temp row j+2*rayon, the bottom row of the window for output row j; the add
				// must use the same column span as the removal below.
				addSubstract(histograms[i], temp, canal, i, j + 2 * rayon, i + 2 * rayon, j + 2 * rayon, 1);
				// Removes temp row j-1, which was the top row of the previous window, so the
				// histogram holds exactly (2*rayon+1)^2 values again.
				addSubstract(histograms[i], temp, canal, i, j - 1, i + 2 * rayon, j - 1, -1);

				final int median = histograms[i].getMedian();
				out.setPixel(i, j, canal, median);
			}
		}
	}
}
