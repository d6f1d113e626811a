package millie.operator.commons.area;

import millie.image.Image;
import millie.operator.commons.ImageOperator;
import millie.operator.extender.BorderExtender;

/**
 * AreaOperator parent de l'arborscence millie.operator.commons.area.
 *
 */
public abstract
class AreaOperator implements ImageOperator {
	/**
	 * Each instance gets its own multithreaded strategy from the factory default, which runs four
	 * threads.
	 */
	private BusinessAreaOperator op = BusinessAreaOperatorFactory.getInstance();
	private BorderExtender extender = null;
	private int toppadding;
	private int leftpadding;
	private int rightpadding;
	private int bottompadding;
	
	/** Constructeur de l'opérateur à fenêtre.
	 * @param toppadding Nombre de pixel de padding en haut.
	 * @param leftpadding Nombre de pixel de padding à gauche.
	 * @param rightpadding Nombre de pixel de padding à droite.
	 * @param bottompadding Nombre de pixel de padding en bas.
	 * @param extender Bordure "in".
	 */
	public AreaOperator(int toppadding, int leftpadding, int rightpadding, int bottompadding, BorderExtender extender) {
		this.extender=extender;
		this.toppadding = toppadding;
		this.leftpadding=leftpadding;
		this.rightpadding=rightpadding; this.bottompadding=bottompadding;
	}
	
	@Override
	public void compute(Image out, Image in) throws Exception {
		// Without an extender, out shrinks by the padding on each side. With one, the input is
		// first grown by the same padding.
		if (this.extender == null)
			op.compute(out, in, this);
		else {
			compute(out,in,extender);
		}
	}
	
	public void compute(Image out, Image in, BorderExtender extender) throws Exception {
		// The temporary image has in's component count, so the component check in op.compute is
		// still made against the count of in.
		Image tempo = new Image(in.getNumComponents());
		extender.extend(tempo, in, getTopPadding(), getLeftPadding(), getRightPadding(), getBottomPadding());
		op.compute(out, tempo, this);
	}
	
	public int getTopPadding() {
		return toppadding;
	}
	
	public int getBottomPadding() {
		return bottompadding;
	}
	
	public int getLeftPadding() {
		return leftpadding;
	}
	
	public int getRightPadding() {
		return rightpadding;
	}
	
	/**
	 * Calcul pixel d'une région.
	 * 
	 * @param in Image.
	 * @param x Abcisse.
	 * @param y Ordonnée.
	 * @param canal Canal à calculer.
	 * @return Composante de l'image à fenêtre.
	 */
	public abstract float computeLocalArea(Image in, int x, int y, int canal);
}
