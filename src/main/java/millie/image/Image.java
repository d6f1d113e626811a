package millie.image;

import millie.util.DataBufferFloat;

/**
 * Image de flottants : numComponents canaux de width x height valeurs,
 * rangées canal par canal puis ligne par ligne
 * 
 */
public class Image
{
  private int numComponents;
  private int width = 0;
  private int height = 0;
  /**
   * An empty buffer matches the initial 0 x 0 size.
   */
  private DataBufferFloat data = new DataBufferFloat(0);

  /**
   * Crée une image vide (0 x 0)
   * @param numComponents Nombre de canaux
   */
  public Image(int numComponents)
  {
    this.numComponents = numComponents;
  }

  /**
   * Copie profonde d'une image
   * @param in Image à copier
   */
  public Image(Image in)
  {
    this(in.numComponents);
    setImage(in);
  }

  public int getNumComponents()
  {
    return numComponents;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public float getPixel(int x, int y, int canal)
  {
    return data.getElement(index(x, y, canal));
  }

  public void setPixel(int x, int y, int canal, float v)
  {
    data.setElement(index(x, y, canal), v);
  }

  /**
   * Redimensionne l'image ; les anciennes valeurs ne sont pas conservées
   */
  public void resize(int width, int height)
  {
    this.width = width;
    this.height = height;
    // Example: 3 channels at 4 x 2 give 24 floats.
    data.resize(numComponents * width * height);
  }

  /**
   * Prend la taille, les canaux et les valeurs d'une autre image
   * @param in Image source
   */
  public void setImage(Image in)
  {
    // The channel count is replaced too, so this image takes the source's.
    numComponents = in.numComponents;
    width = in.width;
    height = in.height;
    data = new DataBufferFloat(in.data);
  }

  private int index(int x, int y, int canal)
  {
    // Only x and y are checked here.
    if(x < 0 || x >= width || y < 0 || y >= height)
      throw new IllegalArgumentException("Image : pixel (" + x + "," + y + ") out of bounds");
    // Example: in a 4 x 3 image, x 3, y 2, channel 1 is at (1 * 3 + 2) * 4 + 3 = 23.
    return (canal * height + y) * width + x;
  }
}
