package millie.operator.commons;

import millie.image.Image;

/**
 * Opérateur d'image générique.
 *
 */
public
interface ImageOperator {
	/**
	 * Calcul le résultat image de l'opérateur image.
	 * @param out Image out.
	 * @param in Image in.
	 * @throws Exception 
	 */
	public void compute(Image out, Image in) throws Exception;
}
