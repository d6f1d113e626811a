/*
 * Checks that getMedian tracks additions and negative counts.
 */
package millie.image;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HistogramTest {

	@Test
	public void medianFollowsAddsAndRemovals() {
		Histogram h = new Histogram();
		h.incrementeValue(10);
		h.incrementeValue(20);
		h.incrementeValue(30);
		assertEquals(20, h.getMedian());
		h.addValue(200, 3);
		// 10,20,30,200,200,200: the smallest value with more than half below or at it
		assertEquals(200, h.getMedian());
		h.addValue(200, -2);
		h.addValue(10, -1);
		// 20,30,200
		assertEquals(30, h.getMedian());
		assertEquals(1, h.getValue(200));
		// Eight counts in all; the running sum never passes 4 before index 255, so the fallback
		// return gives 255.
		h.addValue(255, 5);
		assertEquals(255, h.getMedian());
	}
}
