package millie.se.image;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import millie.se.operator.helper.OperatorHelper;
import millie.util.ColorUtils;

/**
 * ImageProcessor permet :<ul>
 * <li>D'obtenir un tableau contenant les pixels de l'image</li>
 * <li>De gérer un image avec un canal alpha plus facilement</li>
 * </ul>
 *
 * Pour des raisons de performance, ImageProcessor devrait toujours
 * être utilisé en écriture sur une image en lecture
 * car toutes les modifications sont répercutées directement sur le tableau
 * de valeurs. Pour appliquer les modifications sur l'image, la méthode
 * commit doit être appelée.
 * 
 * Par contre, suivant le type de l'image d'entrée, il pourra y avoir une création
 * d'une autre image pour traiter les données.
 */
public class ImageProcessor{

    /**
     * L'image que l'on va modifier
     */
    private BufferedImage image;

    /**
     * L'image valide au sens où :<ul>
     * <li>Elle ne possède pas un modèle de couleur Index</li>
     * <li>Son type correspond complétement à la situation : alpha ou non</li>
     * <li>La partie raster correspond à l'image image</li>
     * </ul>
     * Il n'y a pas besoin d'appeler la méthode commit pour
     * que les changements soient pris en compte
     */
    private BufferedImage valid;

    /**
     * Tableau de valeurs représentants les pixels de l'image
     * valid. Chaque valeur contient les 3 composantes RGB sur 3 octets
     * et si besoin est, l'octet alpha
     */
    private int[] pixels;

    /**
     * Largeur de l'image
     */
    private int width;

    /**
     * Hauteur de l'image
     */
    private int height;

    /**
     * Contruit un traitement d'une image sans passer par une copie intermédiaire
     * si c'est possible.
     * @param image
     * @exception IllegalArgumentException in if the image type is a TYPE_BYTE_INDEXED
     */
    public ImageProcessor(BufferedImage image){

        // Indexed images are rejected before any field is set. Every other type is either used
        // directly or converted below.
        int type = image.getType();

        if (type == BufferedImage.TYPE_BYTE_INDEXED){
            throw new IllegalArgumentException("Type index\u00e9 non ger\u00e9 par ImageProcessor");
        }

        this.image = image;

        // For these two types valid is the caller's image itself, so commit has nothing to draw
        // back. Any other type gets a converted copy of the same width and height.
        if (type == BufferedImage.TYPE_INT_RGB ||
            type == BufferedImage.TYPE_INT_ARGB){

            valid = image;

        }else{
            /*
             * On  applique l'image sur un type d'image conforme
             */
            if (image.getColorModel().hasAlpha()){
                // The copy keeps an alpha channel only when the source colour model has one.
                // Otherwise no alpha is stored.
                valid = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
            }else{
                valid = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
            }

            // Drawing the source into the blank copy converts its pixels to packed int RGB or
            // ARGB. The caller's image is not changed until commit.
            Graphics2D g2d = valid.createGraphics();
            g2d.drawImage(image, 0, 0, null);
            g2d.dispose();

        }
        
        // Dimensions are read from valid, which always has the source's width and height.
        width = valid.getWidth();
        height = valid.getHeight();

        pixels = OperatorHelper.getDirectIntRGBAccess(valid);
    }

    /**
     * retourne la largeur de l'image
     */
    public int getWidth() {
       return width;
    }

    /**
     * retourne la hauteur de l'image
     */
    public int getHeight() {
        return height;
    }


    public int[] getPixels() {
        return pixels;
    }


    public void setRGB(int x, int y, int rgb){
        // Row-major index with no bounds check on x. Callers keep 0 <= x < width, since x = width
        // lands on the first pixel of row y+1 instead of throwing.
        pixels[x + y*width] = rgb;
    }

    public void setRGB(int x, int y, int r, int g, int b){
        // Components are added, not masked, so each must lie in 0..255 or it carries into the next
        // byte. For example, r=1, g=2, b=3 gives 0x010203, while g=256 adds 1 to red. The alpha
        // byte is left at 0.
        pixels[x + y*width] = (r<<16) + (g<<8) + b;
    }

    /**
     * Limits a channel to 0..255 so the shifts in setRGB stay within one byte. For example, -5
     * gives 0 and 300 gives 255.
     */
    private int clamp(int x){
        if (x<0) return 0;
        if (x>255) return 255;
        return x;
    }

    public void setAndClampRGB(int x, int y, int r, int g, int b){
        setRGB(x,y, clamp(r), clamp(g), clamp(b));
    }
    
    public void setAndClampRGBA(int x, int y, int r, int g, int b, int a){
        setRGB(x,y, clamp(r), clamp(g), clamp(b), clamp(a));
    }
    
    /**
     * set la valeur du pixel (x,y) dans le tableau de valeur
     */
    public void setRGB(int x, int y, int r, int g, int b, int a){
        // Alpha goes in the top byte: a=255, r=16, g=32, b=48 gives 0xFF102030. With a >= 128 the
        // int is negative but holds the same bits.
        pixels[x + y*width] = (a<<24) + (r<<16) + (g<<8) + b;
    }

    /**
     * Retourne la valeur du pixel (x,y)
     * @param x
     * @param y
     * @return la valeur du pixel x,y
     */
    public int getRGB(int x, int y) {
        return pixels[x + y*width];
    }
    
    
    /**
     * get RGB value of pixel at coordinate (x,y) and put it in rgbT array
     * @param x
     * @param y
     * @param rgbT an array to put channels value. The length of this array should be only 3 or 4
     */
    public void getRGB(int x, int y, int[] rgbT) {
        // A 3-element array receives R, G, B. Any other length is passed to getRGBA.
        int rgb = getRGB(x,y);
        if (rgbT.length == 3){
            ColorUtils.getRGB(rgb, rgbT);
        }else{
            ColorUtils.getRGBA(rgb, rgbT);
        }
    }

    /**
     * Get HSL value of pixel at coordinate (x,y) and put it in hsl array
     * @param x
     * @param y
     * @param hsl
     */
    public void getHSL(int x, int y, double[] hsl) {
        int rgb = getRGB(x,y);
        ColorUtils.RGBToHSL(rgb, hsl);
    }
    
    public void setHSL(int x, int y, double[] hsl) {
        setRGB(x,y,ColorUtils.HSLToRGB(hsl));
    }
    
    /**
     * Permet de répercuter les changements sur l'image d'origine.
     * Cela dessine le buffer valid sur le buffer image. Pour
     * vraiment répercuter les changements, l'image ne doit pas
     * être en lecture seule.
     */
    public void commit() {
        // Only a converted copy needs drawing back. The source rule replaces what image holds,
        // alpha included, instead of blending partly transparent pixels over it.
        if (image != valid){
            Graphics2D g2d = image.createGraphics();
            g2d.setComposite(AlphaComposite.Src);
            g2d.drawImage(valid, 0, 0, null);
            g2d.dispose();
        }
    }

}
