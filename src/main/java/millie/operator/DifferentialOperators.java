/*
 * Finite-difference derivatives of one channel at pixel (x, y): first and second differences, the
 * mixed derivative, the gradient norm, the Laplacian, and second derivatives along the gradient
 * and along the level line. Central stencils clamp out-of-range neighbours to the nearest edge
 * pixel. The one-sided differences return 0 at the edge they would leave. The higher-order
 * functions build on diffDx, diffDy, diffDxx, diffDyy and diffDxy, and the minmod variants combine
 * the one-sided differences through MathUtils.minmod.
 */
package millie.operator;

import millie.image.Image;
import millie.util.MathUtils;


public class DifferentialOperators{

	public static float diffDx(Image in,int x, int y,int canal){
		int width = in.getWidth();

		// Clamping turns the edge into half a forward or backward difference: at x=0 with pixels
		// 10 and 14 it returns (14-10)/2 = 2.
		int px = x-1;
		int nx = x+1;
		if (px<0) px=0;
		if (nx>=width) nx = width-1;

		return (in.getPixel(nx,y,canal)
				-in.getPixel(px,y,canal))/2f;
	}

	public static float diffDxminmod(Image in,int x, int y,int canal){
		// Combines the backward (P) and forward (N) differences.
		float dmoins = diffDxP(in,x,y,canal);
		float dplus = diffDxN(in,x,y,canal);
		return MathUtils.minmod(dplus,dmoins);
	}


	public static float diffDyminmod(Image in,int x, int y,int canal){
		float dmoins = diffDyP(in,x,y,canal);
		float dplus = diffDyN(in,x,y,canal);
		return MathUtils.minmod(dmoins,dplus);
	}




	public static float diffDxN(Image in,int x, int y,int canal){
		int width = in.getWidth();
		// Forward difference, 0 on the last column.
		if (x+1 >= width ) return 0.0f;
		return  in.getPixel(x+1,y,canal)-in.getPixel(x,y,canal);
	}


	public static float diffDxP(Image in,int x, int y,int canal){
		// Backward difference, 0 on column 0.
		if (x-1 < 0 ) return 0.0f;
		return 	in.getPixel(x,y,canal)-in.getPixel(x-1,y,canal);
	}

	public static float diffDy(Image in,int x, int y,int canal){
		int height = in.getHeight();
		// Vertical counterpart of diffDx, clamped at the top and bottom rows.
		int py = y-1;
		int ny = y+1;
		if(py<0) py = 0;
		if(ny>=height) ny = height-1;
		return (in.getPixel(x,ny,canal)-in.getPixel(x,py,canal))/2f;
	}

	public static float diffDyN(Image in,int x, int y,int canal){
		int height = in.getHeight();
		if (y+1 >= height ) return 0.0f;
		return 	in.getPixel(x,y+1,canal)-in.getPixel(x,y,canal);
	}

	public static float diffDyP(Image in,int x, int y,int canal){
		if (y-1 < 0 ) return 0.0f;
		return 	in.getPixel(x,y,canal)-in.getPixel(x,y-1,canal);
	}


	public static float diffDxx(Image in,int x, int y,int canal){
		int width = in.getWidth();

		int px = x-1;
		int nx = x+1;
		if (px<0) px=0;
		if (nx>=width) nx = width-1;

		// At x=0 px equals x, so the result reduces to p(1)-p(0).
		return in.getPixel(nx,y,canal)+in.getPixel(px,y,canal)-2*in.getPixel(x,y,canal);
	}

	public static float diffDyy(Image in,int x, int y,int canal){
		int height = in.getHeight();

		int py = y-1;
		int ny = y+1;
		if (py<0) py=0;
		if (ny>=height) ny = height-1;

		return in.getPixel(x,ny,canal)+in.getPixel(x,py,canal)-2*in.getPixel(x,y,canal);
	}
	/**
	 * Returns 0 when the squared gradient is below 0.01, as diffDntntC does.
	 */
	public static float diffDnnC(Image in,int x, int y,int canal){

		float fx = diffDx(in,x,y,canal);
		float fy = diffDy(in,x,y,canal);
		float squareGradN = diffSquareGradN(in,x,y,canal);
		if(squareGradN<0.01f){
			return 0;
		}

		// Weights come from the normalised gradient direction. When fx*fx/squareGradN is 1 and fy
		// is 0, lambda1=0, lambda2=1, lambda3=lambda4=0 and the centre weight is -2. The stencil
		// is then the second difference along y, p(x,y-1)+p(x,y+1)-2p(x,y).
		float fx_grad_carre = (fx*fx)/squareGradN;
		float fy_grad_carre = (fy*fy)/squareGradN;
		float fxy_grad_carre = (fx*fy)/squareGradN;
		float lambda0 = 0.5f;
		float lambda1 = 2*lambda0-fx_grad_carre;
		float lambda2 = 2*lambda0 -fy_grad_carre;
		float lambda3 = 0.5f*(-fxy_grad_carre+1-2*lambda0);
		float lambda4 = 0.5f*(1-2*lambda0+fxy_grad_carre);


		int width = in.getWidth();
		int height = in.getHeight();
		int px = x-1;
		int nx = x+1;
		int py = y-1;
		int ny = y+1;
		if (px<0) px=0;
		if (nx>=width) nx = width-1;
		if (py<0) py=0;
		if (ny>=height) ny = height-1;

		// When the two normalised squares add up to 1, the nine weights sum to zero, so a flat
		// neighbourhood gives 0.
		return                                                                   lambda4*in.getPixel(px,py,canal)+ lambda2*in.getPixel(x,py,canal)+lambda3*in.getPixel(nx,py,canal)+
			lambda1*in.getPixel(px,y,canal)-4*lambda0*in.getPixel(x,y,canal)+ lambda1*in.getPixel(nx,y,canal)+
			lambda3*in.getPixel(px,ny,canal)+ lambda2*in.getPixel(x,ny,canal)+lambda4*in.getPixel(nx,ny,canal);

	}


	/**
	 * Same weights and stencil as diffDnnC, computed in double, though the cut-off is still the
	 * float 0.01f.
	 */
	public static double diffDntntC(Image in,int x, int y,int canal){

		double fx = diffDx(in,x,y,canal);
		double fy = diffDy(in,x,y,canal);
		double squareGradN = diffSquareGradN(in,x,y,canal);
		if(squareGradN<0.01f){
			return 0;
		}
		double fx_grad_carre = (fx*fx)/squareGradN;
		double fy_grad_carre = (fy*fy)/squareGradN;
		double fxy_grad_carre = (fx*fy)/squareGradN;
		double lambda0 = 0.5;
		double lambda1 = 2*lambda0-fx_grad_carre;
		double lambda2 = 2*lambda0 -fy_grad_carre;
		double lambda3 = 0.5*(-fxy_grad_carre+1-2*lambda0);
		double lambda4 = 0.5*(1-2*lambda0+fxy_grad_carre);


		int width = in.getWidth();
		int height = in.getHeight();
		int px = x-1;
		int nx = x+1;
		int py = y-1;
		int ny = y+1;
		if (px<0) px=0;
		if (nx>=width) nx = width-1;
		if (py<0) py=0;
		if (ny>=height) ny = height-1;

		return                                                                   lambda4*in.getPixel(px,py,canal)+ lambda2*in.getPixel(x,py,canal)+lambda3*in.getPixel(nx,py,canal)+
			lambda1*in.getPixel(px,y,canal)-4*lambda0*in.getPixel(x,y,canal)+ lambda1*in.getPixel(nx,y,canal)+
			lambda3*in.getPixel(px,ny,canal)+ lambda2*in.getPixel(x,ny,canal)+lambda4*in.getPixel(nx,ny,canal);



	}




	public static float diffDxy(Image in,int x, int y,int canal){
		int width = in.getWidth();
		int height = in.getHeight();
		int px = x-1;
		int nx = x+1;
		int py = y-1;
		int ny = y+1;
		if (px<0) px=0;
		if (nx>=width) nx = width-1;
		if (py<0) py=0;
		if (ny>=height) ny = height-1;

		// A quarter of the difference between the two diagonals, with the same edge clamping.
		return (1/4f)*(in.getPixel(nx,ny,canal)
			+in.getPixel(px,py,canal)
			-in.getPixel(px,ny,canal)
			-in.getPixel(nx,py,canal));
	}


	public static float diffGradN(Image in,int x, int y,int canal){
		// Gradient magnitude from the central differences.
		return  (float)Math.sqrt(MathUtils.square(diffDx( in,x, y, canal))
			+MathUtils.square(diffDy( in,x, y,  canal)));
	}

  public static float diffGradNminmod(Image in,int x, int y,int canal){
	return  (float)Math.sqrt(MathUtils.square(diffDxminmod( in,x, y, canal))
		+MathUtils.square(diffDyminmod( in,x, y,  canal)));
  }

	/**
	 * Sum of the two clamped second differences.
	 */
	public static float diffLaplace(Image in,int x, int y,int canal){

		return diffDxx(in,x, y, canal) + diffDyy(in,x, y, canal);
	}


	public static float diffSquareGradN(Image in,int x, int y,int canal){
		// Squared gradient without the square root; the C-suffixed functions compare against it,
		// and the nn and ntnt functions divide by it.
		return  MathUtils.square(diffDx( in,x, y, canal))
			+MathUtils.square(diffDy( in,x, y,  canal));
	}

	public static float diffDnn(Image in,int x, int y,int canal){
		float norme = diffSquareGradN( in,x, y, canal);
	   float dx= diffDx(  in, x,  y, canal);
	   float dy= diffDy(  in, x,  y, canal);

	   float dxx= diffDxx(  in,  x,  y,  canal);
	   float dyy= diffDyy(  in,  x,  y,  canal);
	   float dxy= diffDxy(  in,  x,  y,  canal);
	   // Second derivative along the gradient: (dx²dxx + dy²dyy + 2dxdydxy)/|grad|².
	   float temp= (  MathUtils.square(dx)*dxx+MathUtils.square(dy)*dyy+2*dx*dy*dxy  );
	   // The 1e-8 term keeps a zero gradient from dividing by zero; there temp is 0 too, so the
	   // result is 0.
	   return (float)(temp/(norme+0.00000001));
   	}


	public static float diffDntnt(Image in,int x, int y,int canal){
		float norme = diffSquareGradN( in,x, y, canal);
		// Points with a norm below 0.001 return 0 instead of dividing by a near-zero norm.
		if(norme<0.001f) return 0.0f;
	   float dx= diffDx(  in, x,  y, canal);
	   float dy= diffDy(  in, x,  y, canal);

	   float dxx= diffDxx(  in,  x,  y,  canal);
	   float dyy= diffDyy(  in,  x,  y,  canal);
	   float dxy= diffDxy(  in,  x,  y,  canal);
	   // The tangent direction (-dy, dx): the squares trade places and the cross term turns negative.
	   float temp= (  MathUtils.square(dy)*dxx+MathUtils.square(dx)*dyy-2*dx*dy*dxy  );
	   return (temp/norme);
   	}



}
