/*
 * Provides fixed convolution kernels (edge detectors, a Laplacian and averaging blurs) and builds
 * Gaussian and MDIF kernels on demand. Each Kernel is given a width, a height, an anchor at
 * (radius, radius) and row-major float data, where entry (x, y) sits at x + y*width. getMDIF
 * starts from the normalised output of getGaussianKernel, weights each entry by kx+ky and then
 * rescales the result. The constants are shared instances, and Kernel has setElement, so changing
 * one changes it for every caller.
 */
package millie.image;

/**
 * Noyaux de convolution prédéfinis
 * 
 */
public class PredefinedKernel
{
  /**
   * Sobel vertical
   */
  public static final Kernel SOBEL_VERTICAL = new Kernel(3, 3, 1, 1, new float[]{-1, -2, -1,
                                                                                 0, 0, 0,
                                                                                 1, 2, 1});

  /**
   * Sobel horizontal
   */
  public static final Kernel SOBEL_HORIZONTAL = new Kernel(3, 3, 1, 1, new float[]{-1, 0, 1,
                                                                                   -2, 0, 2,
                                                                                   -1, 0, 1});
  
  /**
   * Prewitt vertical
   */
  public static final Kernel PREWITT_VERTICAL = new Kernel(3, 3, 1, 1, new float[]{-1, -1, -1,
                                                                                   0, 0, 0,
                                                                                   1, 1, 1});

  /**
   * Prewitt horizontal
   */
  public static final Kernel PREWITT_HORIZONTAL = new Kernel(3, 3, 1, 1, new float[]{-1, 0, 1,
                                                                                     -1, 0, 1,
                                                                                     -1, 0, 1});
  
  /**
   * Laplace
   */
  public static final Kernel LAPLACE = new Kernel(3, 3, 1, 1, new float[]{0, 1, 0,
                                                                          1, -4, 1,
                                                                          0, 1, 0});

  /**
   * MDIF
   */
  public static final Kernel MDIF = new Kernel(5, 5, 2, 2, new float[]{0, 1, 0, -1, 0,
                                                                       1, 2, 0, -2, -1,
                                                                       1, 3, 0, -3, -1,
                                                                       1, 2, 0, -2, -1,
                                                                       0, 1, 0, -1, 0});

  /**
   * Floutage
   */
  public static final Kernel MEDIUM_SMOOTH = new Kernel(3, 3, 1, 1, new float[]{0.11111111f, 0.11111111f, 0.11111111f,
                                                                                 0.11111111f, 0.11111111f, 0.11111111f,
                                                                                 0.11111111f, 0.11111111f, 0.11111111f});
 
  /**
   * Floutage très léger
   */
  public static final Kernel WEAK_BLUR = new Kernel(3, 3, 1, 1, new float[]{0.0f,  0.05f,  0.0f,
                                                                            0.05f, 0.8f,   0.05f,
                                                                            0.0f,  0.05f,  0.0f});
 
  /**
   * Floutage équilibré
   */
  public static final Kernel BALANCE_BLUR = new Kernel(3, 3, 1, 1, new float[]{0.0625f, 0.125f, 0.0625f,
                                                                               0.125f,  0.25f,  0.125f,
                                                                               0.0625f, 0.125f, 0.0625f});
  
  /**
   * Renvoie un noyau de convolution gaussien
   * @param rayon Rayon du noyau gaussien
   * @param sigma Ecart-type de la loi gaussienne
   * @return Noyau de convolution gaussien (de taille 2*rayon+1)
   * @throws IllegalArgumentException si sigma &lt; 0
   */
  public static Kernel getGaussianKernel(int rayon, double sigma)
  {
    // Only a negative sigma is rejected; rayon is used as given.
    if(sigma < 0)
      throw new IllegalArgumentException("KernelGaussian : sigma negative");
    // Sum of the raw exponentials, used afterwards as the normalising divisor.
    float gaussianKernelFactor = 0;
    int width = 2*rayon+1;
    int height = 2*rayon+1;
    float data[] = new float[width * height];
    for(int ky = -rayon;ky <= rayon;ky++)
      for(int kx = -rayon;kx <= rayon;kx++)
      {
        // Unnormalised weight exp(-d²/2σ²). For sigma 1, (1,0) gives about 0.6065 and (1,1) gives
        // about 0.3679.
        double e = Math.exp(-(kx*kx+ky*ky)/(2.0*sigma*sigma));
        gaussianKernelFactor += e;
        // Shifting by rayon maps offsets -rayon..rayon onto indices 0..width-1.
        data[(kx+rayon) + (ky+rayon)*(width)] = (float)e;
      }
    // Dividing by the sum makes all entries add up to 1. For rayon 1 and sigma 1 the sum is about
    // 1 + 4*0.6065 + 4*0.3679 = 4.8976, so the centre becomes about 0.2042.
    for(int ky = 0;ky < height;ky++)
      for(int kx = 0;kx < width;kx++)
        data[kx + ky*(width)] /= gaussianKernelFactor;
    // The anchor is the centre cell, so the kernel is symmetric around the pixel it is applied to.
    return new Kernel(width, height, rayon, rayon, data);
  }

  /**
   * MDIF
   * @param rayon Rayon du noyau gaussien
   * @param sigma Ecart-type de la loi gaussienne
   * @return Noyau de convolution MDIF (de taille 2*rayon+1)
   * @throws IllegalArgumentException si sigma &lt; 0
   */
  public static Kernel getMDIF(int rayon, double sigma)
  {
    if(sigma < 0)
      throw new IllegalArgumentException("KernelGaussian : sigma negative");

    // A fresh kernel is built and modified in place, so no shared constant is touched.
    Kernel gauss = getGaussianKernel(rayon, sigma);
    float total = 0.0f;
    for(int ky = -rayon;ky <= rayon;ky++)
      for(int kx = -rayon;kx <= rayon;kx++)
      {
        float value = gauss.getElement(kx + rayon, ky + rayon);
        // The weight kx+ky is 0 on the anti-diagonal, negative towards the top-left and positive
        // towards the bottom-right.
        value *= ky+kx;
        // Only positive entries are summed. Their mirror entries under (kx,ky)→(-kx,-ky) have the
        // same Gaussian value and the opposite sign.
        if(value > 0)
          total += value;
        gauss.setElement(kx + rayon, ky + rayon, value);
      }
    
    for(int ky = -rayon;ky <= rayon;ky++)
      for(int kx = -rayon;kx <= rayon;kx++)
      {
        float value = gauss.getElement(kx + rayon, ky + rayon);
        // This scales the positive entries to sum to 1. By that mirror symmetry the negative ones
        // sum to -1, so the whole kernel sums to about zero.
        value *= 1.0f/total;
        gauss.setElement(kx + rayon, ky + rayon, value);
      }
    return gauss;
  }
}
