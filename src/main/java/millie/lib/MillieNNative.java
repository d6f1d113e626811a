package millie.lib;

import millie.util.ColorUtils;

/**
 * Classe représentant la bibliothèque non native de Millie (Java pur)
 * 
 */
class MillieNNative
{
  // Décalages d'indexation du cache précalculé RGB->HSL
  private static final int CACHE_OFFSET = 256;
  /**
   * Cache index is r + g*256 + b*65536, one slot per 24-bit color; r=1, g=2, b=3 gives 1 + 512 +
   * 196608 = 197121.
   */
  private static final int CACHE_OFFSET_SQUARE = CACHE_OFFSET*CACHE_OFFSET;

  /**
   * Each table holds 16,777,216 doubles, 128 MiB, so the three caches take 384 MiB.
   */
  private static double[] RGBtoHCache = null; // Cache de RGB->H
  private static double[] RGBtoSCache = null; // Cache de RGB->S
  private static double[] RGBtoLCache = null; // Cache de RGB->L

  private static boolean cache = false; // Utilisation de cache ?

  /**
   * Transformation HSL d'un tableau d'images au format BGR (3 octets par pixel)
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in Tableau des pixels entrants (base de la transformation)
   * @param size nombre de pixels à transformer
   * @param offset position du premier pixel à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  public static void hslFilterNNativeType3ByteBGR(byte[] out,byte[] in,int offset,int size,int h,int s,int l,int viewType)
  {
    // Only the lengths are compared; a range offset..offset+size past the arrays throws
    // ArrayIndexOutOfBoundsException.
    if(in.length != out.length) throw new IllegalArgumentException("Out length != input length)");

    // A positive s multiplies saturation by 1 + 5*s/100, a negative one divides by it: s=100 gives
    // x6, s=-100 gives /6, s=50 gives x3.5. With lMaxFactor 1.0, l=100 gives x2 and l=-100 gives
    // /2.
    double sMaxFactor = 5.0; // Limite de l'augmentation relative de la saturation par transformation
    double lMaxFactor = 1.0; // Limite de l'augmentation relative de la luminance par transformation

    double[] hsl = new double[3]; // HSL
    int[] rgb = new int[3];       // RGB
    int hslColor;      // Couleur en codage HSL
    // i counts bytes: pixel p occupies bytes 3p to 3p+2.
    for(int i=3*offset;i < 3*offset+3*size;i+=3) // Nous parcourons tous les pixels de l'image à transformer
    {
      ColorUtils.getRGBFrom3ByteBGR(in,i,rgb);
      // The hue shift below uses %, which keeps the sign of the sum, so a negative h can give a
      // negative hue: 10 + (-30) yields -20.
      RGBToHSL(rgb[0],rgb[1],rgb[2],hsl);

      // Calcul de la nouvelle teinte
      hsl[0] = (hsl[0]+h)%360.0;
      
      // Calcul de la nouvelle saturation
      if(s >= 0) hsl[1] = hsl[1]*(1.0+sMaxFactor*(s/100.0));
      else hsl[1] = hsl[1]/(1.0+sMaxFactor*(-s/100.0));

      // Calcul de la nouvelle luminance
      if(l >= 0) hsl[2] = hsl[2]*(1.0+lMaxFactor*(l/100.0));
      else hsl[2] = hsl[2]/(1.0+lMaxFactor*(-l/100.0));
      
      // On s'assure le S et le L doivent etre compris entre 0 et 1
      hsl[1] = between01(hsl[1]);
      hsl[2] = between01(hsl[2]);

      // A viewType outside the four constants leaves 0, a black pixel.
      hslColor = 0;
      switch(viewType)
      {
        case MillieLib.HSL_VIEWTYPE_ALL : // Transformation HSL
          hslColor = ColorUtils.HSLToRGB(hsl);
          break;
        case MillieLib.HSL_VIEWTYPE_H : // Affichage de la teinte seule (S et L fixés à 0.5)
          hslColor = ColorUtils.HSLToRGB(new double[]{hsl[0],0.5,0.5});
          break;
        case MillieLib.HSL_VIEWTYPE_S : // Affichage de S en niveau de gris
          // S was clamped to [0, 1], so the gray level stays within 0..255.
          hslColor = ColorUtils.getRGBColorFromGray((int)(hsl[1]*255));
          break;
        case MillieLib.HSL_VIEWTYPE_L : // Affichage de L en niveau de gris
          hslColor = ColorUtils.getRGBColorFromGray((int)(hsl[2]*255));
          break;
      }
      // Bytes are stored B, G, R: blue at i, red at i+2.
      out[i+2] = (byte)((hslColor >> 16) & 0xFF); // R
      out[i+1] = (byte)((hslColor >> 8)  & 0xFF); // G
      out[i+0] = (byte)((hslColor >> 0)  & 0xFF); // B
    }
  }
  
  /**
   * Transformation HSL d'un tableau d'images au format (a)RGB
   * @param out Tableau des pixels sortant (lieu de la transformation)
   * @param in Tableau des pixels entrants (base de la transformation)
   * @param size nombre de pixels à transformer
   * @param offset position du premier pixel à transformer
   * @param h teinte
   * @param s saturation
   * @param l luminance
   * @param viewType Affichage des composantes HSL
   */
  public static void hslFilterNNativeTypeIntRGB(int[] out,int[] in,int offset,int size,int h,int s,int l,int viewType)
  {
    if(in.length != out.length) throw new IllegalArgumentException("Out length != input length)");

    double sMaxFactor = 5.0; // Limite de l'augmentation relative de la saturation par transformation
    double lMaxFactor = 1.0; // Limite de l'augmentation relative de la luminance par transformation

    double[] hsl = new double[3]; // HSL
    int rgb;       // RGB
    int hslColor;  // Couleur en codage HSL

    for(int i=offset;i < offset+size;i++) // Nous parcourons tous les pixels de l'image à transformer
    {
      rgb = in[i];
      // Only the color bytes feed the conversion; alpha is taken from rgb afterwards.
      RGBToHSL(in[i],hsl);

      // Calcul de la nouvelle teinte
      hsl[0] = (hsl[0]+h)%360.0;
      
      // Calcul de la nouvelle saturation
      if(s >= 0) hsl[1] = hsl[1]*(1.0+sMaxFactor*(s/100.0));
      else hsl[1] = hsl[1]/(1.0+sMaxFactor*(-s/100.0));

      // Calcul de la nouvelle luminance
      if(l >= 0) hsl[2] = hsl[2]*(1.0+lMaxFactor*(l/100.0));
      else hsl[2] = hsl[2]/(1.0+lMaxFactor*(-l/100.0));
      
      // On s'assure le S et le L doivent etre compris entre 0 et 1
      hsl[1] = between01(hsl[1]);
      hsl[2] = between01(hsl[2]);

      hslColor = 0;
      switch(viewType)
      {
        case MillieLib.HSL_VIEWTYPE_ALL : // Transformation HSL
          hslColor = ColorUtils.HSLToRGB(hsl);
          break;
        case MillieLib.HSL_VIEWTYPE_H : // Affichage de la teinte seule (S et L fixés à 0.5)
          hslColor = ColorUtils.HSLToRGB(new double[]{hsl[0],0.5,0.5});
          break;
        case MillieLib.HSL_VIEWTYPE_S : // Affichage de S en niveau de gris
          hslColor = ColorUtils.getRGBColorFromGray((int)(hsl[1]*255));
          break;
        case MillieLib.HSL_VIEWTYPE_L : // Affichage de L en niveau de gris
          hslColor = ColorUtils.getRGBColorFromGray((int)(hsl[2]*255));
          break;
      }
      
      // Adds the input's alpha byte back onto the converted color.
      hslColor += rgb & 0xFF000000; // A
      out[i] = hslColor;
    }
  }
  
  // Renvoie t si t est compris entre 0 et 1, 0 ou 1 sinon
  private static double between01(double t)
  {
    if(t < 0) return 0;
    else if(t > 1) return 1;
    else return t;
  }

  // Renvoie dans le tableau hsl la transformée HSL de rgb
  private static void RGBToHSL(int r,int g,int b,double[] hsl)
  {
    // cache is set only by init; when true the three tables must already be filled.
    if(cache)
    {
      hsl[0] = RGBtoHCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
      hsl[1] = RGBtoSCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
      hsl[2] = RGBtoLCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
    }
    else
      ColorUtils.RGBToHSL(r,g,b,hsl);
  }

  // Renvoie dans le tableau hsl la transformée HSL de rgb
  private static void RGBToHSL(int rgb,double[] hsl)
  {
    if(cache)
    {
      int r = (rgb >> 16) & 0xFF;
      int g = (rgb >> 8 ) & 0xFF;
      int b = rgb & 0xFF;

      hsl[0] = RGBtoHCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
      hsl[1] = RGBtoSCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
      hsl[2] = RGBtoLCache[r+g*CACHE_OFFSET+b*CACHE_OFFSET_SQUARE];
    }
    else
      ColorUtils.RGBToHSL(rgb,hsl);
  }
  
  /**
   * Initialisation de la bibliothèque : calcul des caches si nécessaire
   * @param cache Cache activé ?
   */
  public static void init(boolean cache)
  {
    // The flag is set before the tables are built; with false the arrays are left as they were.
    MillieNNative.cache = cache;
    if(cache)
    {
      RGBtoHCache = new double[256*256*256];
      RGBtoSCache = new double[256*256*256];
      RGBtoLCache = new double[256*256*256];
      double[] hsl = new double[3];
      int rgb;
      // i, j, k are the r, g, b of the index formula; 16,777,216 conversions run here on each
      // init(true).
      for(int i=0;i < 256;i++)
        for(int j=0;j < 256;j++)
          for(int k=0;k < 256;k++)
          {
            rgb = ColorUtils.getRGB(i,j,k);
            ColorUtils.RGBToHSL(rgb,hsl);
            RGBtoHCache[i+j*CACHE_OFFSET+k*CACHE_OFFSET_SQUARE] = hsl[0];
            RGBtoSCache[i+j*CACHE_OFFSET+k*CACHE_OFFSET_SQUARE] = hsl[1];
            RGBtoLCache[i+j*CACHE_OFFSET+k*CACHE_OFFSET_SQUARE] = hsl[2];
          }
    }
  }

  /**
   * Libération des ressources
   */
  public static void release()
  {
  }
}
