/*
 * Exercises the float image operators on small images whose expected results can be worked out by
 * hand. It covers convolution with and without a border extender, the slow and fast medians, the
 * bilateral filter, inversion, iterated global operators, mean shift, size doubling and the
 * differential operators. Two helpers build a uniformly filled image and compare two images pixel
 * by pixel with a tolerance.
 */
package millie.operator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import millie.image.Image;
import millie.image.PredefinedKernel;
import millie.operator.commons.area.SimpleBusinessAreaOperator;
import millie.operator.commons.global.GlobalOperator;
import millie.operator.commons.iterative.SimpleBusinessIterativeOp;
import millie.operator.extender.BorderExtenderCopy;

public class OperatorsTest {

	/**
	 * Builds a width by height image with the given number of components, where every sample of
	 * every component equals value.
	 */
	private static Image image(int components, int width, int height, float value) {
		Image im = new Image(components);
		im.resize(width, height);
		for (int c = 0; c < components; c++)
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					im.setPixel(x, y, c, value);
		return im;
	}

	/**
	 * Compares the sizes, then every sample of every component, allowing a difference of 1e-4 for
	 * float rounding.
	 */
	private static void assertSame(Image expected, Image actual) {
		assertEquals(expected.getWidth(), actual.getWidth());
		assertEquals(expected.getHeight(), actual.getHeight());
		for (int c = 0; c < expected.getNumComponents(); c++)
			for (int y = 0; y < expected.getHeight(); y++)
				for (int x = 0; x < expected.getWidth(); x++)
					assertEquals(expected.getPixel(x, y, c), actual.getPixel(x, y, c), 1e-4);
	}

	@Test
	public void convolutionShrinksWithoutExtenderAndKeepsSizeWithIt() throws Exception {
		// one spike of 9 at (2,2): a 3x3 mean spreads 1 over its neighbourhood
		Image in = image(1, 6, 5, 0);
		in.setPixel(2, 2, 0, 9);

		ConvolveOperator shrinking = new ConvolveOperator(PredefinedKernel.MEDIUM_SMOOTH);
		Image out = new Image(1);
		shrinking.compute(out, in);
		// Without an extender a 3x3 kernel has no output for the outer ring, so 6x5 shrinks to
		// 4x3; output (x, y) is centred on input (x+1, y+1).
		assertEquals(4, out.getWidth());
		assertEquals(3, out.getHeight());
		// Output (0,0) is centred on input (1,1), and its window reaches the spike at (2,2),
		// giving 9/9 = 1. Output (2,2) is centred on (3,3), whose window also covers (2,2).
		assertEquals(1, out.getPixel(0, 0, 0), 1e-5);
		assertEquals(1, out.getPixel(2, 2, 0), 1e-5);
		// Output (3,0) is centred on input (4,1), and its window covers x from 3 to 5, so the
		// spike at x=2 is out of reach.
		assertEquals(0, out.getPixel(3, 0, 0), 1e-5);

		Image simple = new Image(1);
		new SimpleBusinessAreaOperator().compute(simple, in, shrinking);
		// The generic area driver, run with the same operator, must give the same output sample
		// for sample.
		assertSame(out, simple);

		Image same = new Image(1);
		new ConvolveOperator(PredefinedKernel.MEDIUM_SMOOTH, new BorderExtenderCopy()).compute(same, in);
		assertEquals(6, same.getWidth());
		assertEquals(5, same.getHeight());
		// With the extender, output coordinates match input coordinates: (1,1) still sees the
		// spike, while (5,4) is too far from it.
		assertEquals(1, same.getPixel(1, 1, 0), 1e-5);
		assertEquals(0, same.getPixel(5, 4, 0), 1e-5);

		// a border pixel sees its edge repeated: 0 0 9 repeated on the left column gives 9*2/9
		Image edge = image(1, 3, 3, 0);
		edge.setPixel(0, 1, 0, 9);
		Image edgeOut = new Image(1);
		new ConvolveOperator(PredefinedKernel.MEDIUM_SMOOTH, new BorderExtenderCopy()).compute(edgeOut, edge);
		assertEquals(2, edgeOut.getPixel(0, 1, 0), 1e-5);
	}

	@Test
	public void mediansRemoveALoneSpikeAndAgree() throws Exception {
		// The spike is in channel 1 only; among the nine values of its window, eight are 50, so
		// the median puts the spike back to 50.
		Image spike = image(3, 7, 6, 50);
		spike.setPixel(3, 2, 1, 200);
		Image median = new Image(3);
		new MedianOperator(1, new BorderExtenderCopy()).compute(median, spike);
		assertSame(image(3, 7, 6, 50), median);

		Image pattern = new Image(2);
		pattern.resize(9, 7);
		for (int c = 0; c < 2; c++)
			for (int y = 0; y < 7; y++)
				for (int x = 0; x < 9; x++)
					pattern.setPixel(x, y, c, (x * 37 + y * 91 + c * 13) % 256);
		Image slow = new Image(2);
		new MedianOperator(1, new BorderExtenderCopy()).compute(slow, pattern);
		Image fast = new Image(2);
		new FastMedianOperator(1, new BorderExtenderCopy()).compute(fast, pattern);
		assertSame(slow, fast);
	}

	@Test
	public void bilateralKeepsAFlatImageFlat() throws Exception {
		Image flat = image(3, 6, 5, 120);
		Image out = new Image(3);
		new FastBilateralOperator(2, 20, new BorderExtenderCopy()).compute(out, flat);
		// On a flat image every neighbour has the same value, so whatever weights the filter uses,
		// each output must equal the input.
		assertSame(flat, out);
	}

	@Test
	public void pointGlobalAndIterativeOperators() throws Exception {
		Image in = image(3, 4, 3, 0);
		in.setPixel(1, 2, 0, 10);
		Image inverse = new Image(3);
		new InverseOperator().compute(inverse, in);
		// Inversion gives 255 minus the sample: 10 becomes 245, and the untouched zeros become
		// 255.
		assertEquals(245, inverse.getPixel(1, 2, 0), 0);
		assertEquals(255, inverse.getPixel(0, 0, 2), 0);

		GlobalOperator plusOne = new GlobalOperator() {
			@Override
			public float computePoint(Image im, int x, int y, int canal) {
				return im.getPixel(x, y, canal) + 1;
			}
		};
		Image three = new Image(3);
		// Three passes of plus one turn the 10 into 13; the two passes below turn 0 into 2, so the
		// pass count given to compute is the number of times the operator is applied.
		new SimpleBusinessIterativeOp(plusOne).compute(three, in, 3);
		assertEquals(13, three.getPixel(1, 2, 0), 0);
		Image two = new Image(3);
		new SimpleBusinessIterativeOp(plusOne).compute(two, in, 2);
		assertEquals(2, two.getPixel(0, 0, 1), 0);
		// the input itself is left alone
		assertEquals(10, in.getPixel(1, 2, 0), 0);
	}

	@Test
	public void meanShiftMergesCloseColours() throws Exception {
		Image in = image(3, 6, 6, 100);
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 3; x++)
				for (int c = 0; c < 3; c++)
					in.setPixel(x, y, c, (x + y) % 2 == 0 ? 104 : 100);
		for (int y = 0; y < 6; y++)
			for (int c = 0; c < 3; c++)
				in.setPixel(5, y, c, 220);
		Image out = new Image(in);
		new MeanShiftOperator(10, 2).compute(out, in);
		float merged = out.getPixel(0, 0, 0);
		// The merged value must differ from both 100 and 104, so the checkerboard is expected to
		// collapse to one colour in between rather than snap to either input value.
		assertNotEquals(100, merged, 0.5);
		assertNotEquals(104, merged, 0.5);
		for (int y = 0; y < 6; y++)
			for (int x = 0; x < 3; x++)
				assertEquals(merged, out.getPixel(x, y, 0), 1);
		// The 220 column is expected to stay exactly as it was.
		assertEquals(220, out.getPixel(5, 3, 1), 0);
	}

	@Test
	public void interpolationDoublesBothSizes() {
		Image in = image(1, 3, 2, 40);
		in.setPixel(2, 1, 0, 80);
		Image out = new Image(1);
		// A 3x2 image becomes 6x4, and the two opposite corners keep their own values exactly.
		InterpolationDouble.interpolationDouble(out, in);
		assertEquals(6, out.getWidth());
		assertEquals(4, out.getHeight());
		assertEquals(40, out.getPixel(0, 0, 0), 0);
		assertEquals(80, out.getPixel(5, 3, 0), 0);
	}

	@Test
	public void differentialsOnARampAndAFlatArea() {
		// v = 3x + 2y
		Image ramp = new Image(1);
		ramp.resize(5, 4);
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 5; x++)
				ramp.setPixel(x, y, 0, 3 * x + 2 * y);
		// Central difference at x=2, y=1: (v(3,1) - v(1,1)) / 2 = (11 - 5) / 2 = 3. In y the same
		// difference gives (9 - 5) / 2 = 2.
		assertEquals(3, DifferentialOperators.diffDx(ramp, 2, 1, 0), 1e-6);
		assertEquals(2, DifferentialOperators.diffDy(ramp, 2, 1, 0), 1e-6);
		// At the left border the missing neighbour counts as the pixel itself: (v(1,1) - v(0,1)) /
		// 2 = (5 - 2) / 2 = 1.5.
		assertEquals(1.5f, DifferentialOperators.diffDx(ramp, 0, 1, 0), 1e-6);
		// At the last column, and at the top row for diffDyP below, the expected value is exactly
		// 0, so the neighbour outside the image is taken as equal to the pixel.
		assertEquals(0, DifferentialOperators.diffDxN(ramp, 4, 1, 0), 0);
		assertEquals(0, DifferentialOperators.diffDyP(ramp, 2, 0, 0), 0);
		assertEquals(3, DifferentialOperators.diffDxminmod(ramp, 2, 1, 0), 1e-6);
		// The gradient norm is sqrt(3^2 + 2^2) = sqrt(13).
		assertEquals(Math.sqrt(13), DifferentialOperators.diffGradN(ramp, 2, 1, 0), 1e-5);
		// A linear ramp has no second derivatives, so the Laplacian and the second derivative
		// along the gradient are both 0.
		assertEquals(0, DifferentialOperators.diffLaplace(ramp, 2, 1, 0), 1e-6);
		assertEquals(0, DifferentialOperators.diffDnnC(ramp, 2, 1, 0), 1e-4);

		// v = x * x curves along its gradient only: across it the second derivative is 0
		Image bowl = new Image(1);
		bowl.resize(5, 3);
		for (int y = 0; y < 3; y++)
			for (int x = 0; x < 5; x++)
				bowl.setPixel(x, y, 0, x * x);
		// Along x the second difference at x=2 is 9 - 2*4 + 1 = 2, and the gradient points along
		// x.
		assertEquals(2, DifferentialOperators.diffDnn(bowl, 2, 1, 0), 1e-5);
		assertEquals(0, DifferentialOperators.diffDntnt(bowl, 2, 1, 0), 1e-5);

		Image flat = image(1, 3, 3, 7);
		// On a flat area the gradient is zero and its direction undefined; both direction-based
		// second derivatives must still give exactly 0.
		assertEquals(0, DifferentialOperators.diffDnnC(flat, 1, 1, 0), 0);
		assertEquals(0, DifferentialOperators.diffDntntC(flat, 1, 1, 0), 0);
	}
}
