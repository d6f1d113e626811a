/*
 * Checks the predefined kernels against fixed coefficients, paddings and sums, and the generated
 * Gaussian and MDIF kernels against their symmetries and totals.
 */
package millie.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PredefinedKernelTest {

	/**
	 * Adds every coefficient; smoothing kernels are expected to total 1 and derivative ones 0.
	 */
	private static float sum(Kernel k) {
		float sum = 0;
		for (int y = 0; y < k.getHeight(); y++)
			for (int x = 0; x < k.getWidth(); x++)
				sum += k.getElement(x, y);
		return sum;
	}

	@Test
	public void fixedKernelsKeepTheirValuesAndPaddings() {
		Kernel sobel = PredefinedKernel.SOBEL_HORIZONTAL;
		assertEquals(-2, sobel.getElement(0, 1), 0);
		assertEquals(1, sobel.getElement(2, 0), 0);
		assertEquals(1, sobel.getTopPadding());
		assertEquals(1, sobel.getRightPadding());
		assertEquals(2, PredefinedKernel.SOBEL_VERTICAL.getElement(1, 2), 0);
		assertEquals(-4, PredefinedKernel.LAPLACE.getElement(1, 1), 0);
		assertEquals(0, sum(PredefinedKernel.LAPLACE), 0);
		Kernel mdif = PredefinedKernel.MDIF;
		assertEquals(2, mdif.getLeftPadding());
		assertEquals(2, mdif.getBottomPadding());
		assertEquals(-3, mdif.getElement(3, 2), 0);
		assertEquals(1, sum(PredefinedKernel.BALANCE_BLUR), 1e-6);
		// getKernelData(null) returns a fresh row-major array, so entry 4 is read through the AWT
		// kernel rather than getElement.
		assertEquals(0.25f, PredefinedKernel.BALANCE_BLUR.getStandardKernel().getKernelData(null)[4], 0);
	}

	@Test
	public void gaussianSumsToOneAndPeaksAtItsCentre() {
		// Radius 2 gives a 5 x 5 kernel with origin (2, 2).
		Kernel g = PredefinedKernel.getGaussianKernel(2, 1.5);
		assertEquals(5, g.getWidth());
		assertEquals(2, g.getXOrigin());
		assertEquals(1, sum(g), 1e-5);
		float centre = g.getElement(2, 2);
		for (int y = 0; y < 5; y++)
			for (int x = 0; x < 5; x++)
				if (x != 2 || y != 2)
					assertTrue(g.getElement(x, y) < centre);
		// (0, 1) and (3, 4) lie at the same distance from the centre (2, 2), so a radially
		// symmetric Gaussian gives them equal weights.
		assertEquals(g.getElement(0, 1), g.getElement(3, 4), 1e-7);
		assertEquals(0.204f, PredefinedKernel.getGaussianKernel(1, 1).getElement(1, 1), 1e-3);
	}

	@Test
	public void mdifSumsToZero() {
		// Every check below relies on the radius 2 layout centred on (2, 2).
		Kernel m = PredefinedKernel.getMDIF(2, 1);
		assertEquals(0, sum(m), 1e-5);
		assertEquals(0, m.getElement(0, 4), 0);
		assertTrue(m.getElement(3, 3) > 0);
		// (1, 1) and (3, 3) mirror each other through the centre, so their weights are expected to
		// be opposite.
		assertEquals(-m.getElement(3, 3), m.getElement(1, 1), 1e-6);
	}

	@Test(expected = IllegalArgumentException.class)
	public void negativeSigmaIsRefused() {
		// A negative sigma must throw rather than build a kernel.
		PredefinedKernel.getGaussianKernel(1, -1);
	}
}
