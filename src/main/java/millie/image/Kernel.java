/*
 * Holds convolution coefficients in a flat row-major array plus an origin that marks the
 * coefficient lying over the output pixel. The four padding getters give how many rows or columns
 * reach past the origin on each side, the same shape BorderExtender.extend takes.
 */
package millie.image;

/**
 * Noyau de convolution : width x height coefficients rangés ligne par ligne,
 * centré sur (xOrigin, yOrigin)
 * 
 */
public class Kernel
{
  private int width;
  private int height;
  private int xOrigin;
  private int yOrigin;
  private float[] data;

  public Kernel(int width, int height, int xOrigin, int yOrigin, float[] data)
  {
    this.width = width;
    this.height = height;
    this.xOrigin = xOrigin;
    this.yOrigin = yOrigin;
    // The caller's array is kept as it is, so setElement writes into it.
    this.data = data;
  }

  public int getWidth()
  {
    return width;
  }

  public int getHeight()
  {
    return height;
  }

  public int getXOrigin()
  {
    return xOrigin;
  }

  public int getYOrigin()
  {
    return yOrigin;
  }

  public float getElement(int x, int y)
  {
    // Row-major index: in a 3 wide kernel, (2, 1) is entry 5.
    return data[x + y * width];
  }

  public void setElement(int x, int y, float v)
  {
    data[x + y * width] = v;
  }

  public int getTopPadding()
  {
    return yOrigin;
  }

  public int getLeftPadding()
  {
    return xOrigin;
  }

  public int getRightPadding()
  {
    // Width 5 with xOrigin 2 leaves 2 columns to the right.
    return width - 1 - xOrigin;
  }

  public int getBottomPadding()
  {
    return height - 1 - yOrigin;
  }

  /**
   * Renvoie le noyau java.awt équivalent (pour ConvolveOp)
   */
  public java.awt.image.Kernel getStandardKernel()
  {
    // Only size and data are passed, so the AWT kernel uses its own origin, not xOrigin and
    // yOrigin.
    return new java.awt.image.Kernel(width, height, data);
  }
}
