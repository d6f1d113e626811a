package millie.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.IOException;

import millie.preferences.Preferences;
import millie.se.image.ImageProcessor;

/**
 * Cette classe permet d'avoir des operations sur une image comme creer une nouvelle
 * image, en copier,...
 * 
 * 
 */
public class ImageUtils {

	/**
	 * Cree une image vide de la taille demandee et du type de in. Une image TYPE_CUSTOM, que le
	 * constructeur par type refuse, prend le modele de couleur et le type de raster de in.
	 */
	public static BufferedImage createCompatibleImage(BufferedImage in, int width, int height) {
		if (in.getType() != BufferedImage.TYPE_CUSTOM) {
			return new BufferedImage(width, height, in.getType());
		}
		return new BufferedImage(in.getColorModel(), in.getRaster().createCompatibleWritableRaster(width, height),
				in.isAlphaPremultiplied(), null);
	}

	/**
	 * Copie une image
	 * @param in l'image a copier
	 * @return l'image copiee
	 */
	public static BufferedImage copyImage(BufferedImage in) {
		BufferedImage out = createCompatibleImage(in, in.getWidth(), in.getHeight());
		Graphics2D g = out.createGraphics();
		g.drawImage(in, 0, 0, null);
		g.dispose();
		return out;
	}

	/**
	 * Converti une image dans un autre format
	 */
	public static BufferedImage convertImage(BufferedImage input, int type) {

		BufferedImage copy = new BufferedImage(input.getWidth(),
				input.getHeight(), type);

		Graphics2D g = copy.createGraphics();
		g.drawImage(input, 0, 0, null);
		g.dispose();

		return copy;
	}

	/**
	 * Cree une image avec une couleur de fond et une elipse transparente dont
	 * la taille depend du rayon passe en parametre
	 * 
	 * @param color
	 *            la couleur de fond
	 * @param width
	 *            la largeur de l'image
	 * @param height
	 *            le hauteur de l'image
	 * @param rayon
	 *            la marge autour de l'elipse, exprimee en pourcentage de la
	 *            demi-largeur et de la demi-hauteur
	 * @return l'image creee
	 */
	public static BufferedImage createInternalAlphaOval(Color color, int width,
			int height, int rayon) {
		BufferedImage out = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		ImageProcessor outP = new ImageProcessor(out);
		int oPixels[] = outP.getPixels();
		
		// The oval is drawn in a color different from the fill, so that its pixels can be
		// identified afterwards.
		Color background=Color.BLACK;
		if (background.getRGB()==color.getRGB()){
			background=Color.WHITE;
		}
		Graphics2D g2d = out.createGraphics();
		g2d.setColor(color);
		g2d.fillRect(0, 0, out.getWidth(), out.getHeight());

		// Example: rayon 10 and width 200 give a margin of 10 px on each side and an oval 180 px
		// wide.
		double startX = rayon / 100.0 * width / 2.0;
		double startY = rayon / 100.0 * height / 2.0;
		g2d.setColor(background);
		g2d.fillOval((int) startX, (int) startY,
				(int) (width - 2 * startX), (int) (height - 2 * startY));
		g2d.dispose();

		int backgroundrgb = background.getRGB();
		for (int pos = 0; pos < oPixels.length; pos++) {
			if (oPixels[pos] == backgroundrgb) {
				// Oval pixels become 0, which means fully transparent black in ARGB.
				oPixels[pos] = 0;
			}
		}
		outP.commit();
		return out;
	}

	/**
	 * Cree un image vide de type TYPE_INT_RGB
	 * 
	 * @param width
	 *            largeur de l'image
	 * @param height
	 *            hauteur de l'image
	 * @param type
	 *            type de l'image {@link BufferedImage} (non utilise)
	 * @param color
	 *            couleur de fond de l'image
	 */
	public static BufferedImage createEmptyImage(int width, int height,
			int type, Color color) {
		BufferedImage im = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_RGB);

		Graphics2D g = im.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, im.getWidth(), im.getHeight());
		g.dispose();
		return im;

	}

	
	/**
	 * Converti un bufferedImage dans un TYPE_INT_RGB si il supporte l'alpha,
	 * elle renvoie un TYPE_INT_ARGB.
	 * 
	 * @param in
	 *            l'image à convertir
	 * @return une image de type TYPE_INT_RGB equivalente a in
	 */
	public static BufferedImage convertToRGBIntImage(BufferedImage in) {
		BufferedImage temp;
		// Images with alpha go to TYPE_INT_ARGB so that transparency is kept.
		if (in.getColorModel().hasAlpha()) {
			temp = new BufferedImage(in.getWidth(), in.getHeight(),
					BufferedImage.TYPE_INT_ARGB);
		} else {
			temp = new BufferedImage(in.getWidth(), in.getHeight(),
					BufferedImage.TYPE_INT_RGB);
		}
		Graphics2D g = temp.createGraphics();
		g.drawImage(in, 0, 0, null);
		g.dispose();
		return temp;
	}



	/**
	 * Permet de convertir une image dans un format qui peut etre traître par MILLIE
	 * 
	 * @param in
	 *            l'image a convertir
	 * @return l'image passe en entrée si elle est correct sinon elle la convert
	 *         dans un format correct
	 */
	public static BufferedImage convertIntoValidBufferedImage(BufferedImage in) {

		if (in.getType() == BufferedImage.TYPE_CUSTOM) {
			return ImageUtils.convertToRGBIntImage(in);
		} else if (in.getType() == BufferedImage.TYPE_BYTE_GRAY) {
			// Identity palette, so gray level i maps to RGB (i, i, i).
			byte cmap[] = new byte[256];
			for (int i = 0; i < 256; i++) {
				cmap[i] = (byte) i;
			}
			IndexColorModel gray = new IndexColorModel(8, cmap.length, cmap,
					cmap, cmap);

			BufferedImage bg = new BufferedImage(in.getWidth(), in.getHeight(),
					BufferedImage.TYPE_BYTE_INDEXED, gray);

			Graphics2D g2d = bg.createGraphics();
			g2d.drawImage(in, AffineTransform.getTranslateInstance(0, 0), null);
			in.flush();
			g2d.dispose();

			// The result is a three-channel image with the same gray values.
			BufferedImage out = new BufferedImage(in.getWidth(),
					in.getHeight(), BufferedImage.TYPE_3BYTE_BGR);

			g2d = out.createGraphics();
			g2d.drawImage(bg, 0, 0, null);
			bg.flush();
			g2d.dispose();
			return out;
		} else if (Preferences.getBooleanProperty("imageio.converttorgb")&&( in.getType()!= BufferedImage.TYPE_INT_ARGB && in.getType()!= BufferedImage.TYPE_INT_RGB)) {
			return convertToRGBIntImage(in);
		}
		return in;

	}

	/**
	 * Renvoie l'image contenue dans le presse-papier, convertie dans un format
	 * valide.
	 * 
	 * @return l'image contenu dans le presse-papier, ou null s'il n'y en a pas
	 */
	public static BufferedImage getCurrentToolkitImage() {
		BufferedImage im = null;
		Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard()
				.getContents(null);
		try {
			// Null is returned when the clipboard is empty, holds no image, or reading fails.
			if (t == null) {
				return null;
			}
			if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
				java.awt.Image data = (java.awt.Image) t
						.getTransferData(DataFlavor.imageFlavor);
				BufferedImage cp;
				if (data instanceof BufferedImage) {
					cp = (BufferedImage) data;
				} else {
					// Some platforms give an Image that is not a BufferedImage: it is drawn into one
					cp = new BufferedImage(data.getWidth(null), data.getHeight(null),
							BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = cp.createGraphics();
					g.drawImage(data, 0, 0, null);
					g.dispose();
				}
				im = convertIntoValidBufferedImage(cp);
			}
		} catch (UnsupportedFlavorException e1) {

			e1.printStackTrace();
		} catch (IOException e2) {

			e2.printStackTrace();
		}
		return im;
	}

}
