/*
 * Tests the reflection helpers of MillieUtils, which tell whether a class has a given superclass
 * or implements a given interface. Also tests the bounds, copying and resizing of DataBufferFloat.
 */
package millie.util;

import static millie.se.operator.TestImages.assertRefused;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.EventListener;

import org.junit.Test;

import millie.listener.MessageListener;
import millie.se.operator.GrayOperator;
import millie.se.operator.Operator;
import millie.se.operator.PointOperator;
import millie.se.operator.SimpleOperator;

public class MillieUtilsTest {

	@Test
	public void superClassesAndImplementations() {
		assertTrue(MillieUtils.hasSuperClass(GrayOperator.class, SimpleOperator.class));
		assertTrue(MillieUtils.hasSuperClass(GrayOperator.class, PointOperator.class));
		// A class is not counted as its own superclass.
		assertFalse(MillieUtils.hasSuperClass(GrayOperator.class, GrayOperator.class));
		assertFalse(MillieUtils.hasSuperClass(Operator.class, Object.class));

		abstract class Listener implements MessageListener {
		}
		// through the superinterface of MessageListener
		assertTrue(MillieUtils.isImplementation(Listener.class, EventListener.class));
		assertTrue(MillieUtils.isImplementation(SimpleOperator.class, Operator.class));
		// interfaces of superclasses are not walked
		assertFalse(MillieUtils.isImplementation(GrayOperator.class, Operator.class));
	}

	@Test
	public void dataBufferFloatBoundsAndResize() {
		DataBufferFloat buffer = new DataBufferFloat(3);
		buffer.setElement(2, 1.5f);
		// The clone keeps 1.5 after the original changes, while the copy constructor below sees
		// the current 7.
		DataBufferFloat copy = buffer.clone();
		buffer.setElement(2, 7f);
		assertEquals(1.5f, copy.getElement(2), 0);
		assertEquals(7f, new DataBufferFloat(buffer).getElement(2), 0);

		buffer.resize(2);
		assertEquals(2, buffer.getSize());
		// Shrinking to 2 and growing again pads the new elements with zero.
		buffer.resize(5);
		assertEquals(0f, buffer.getElement(4), 0);
		// Each of these must be refused: index 5 lies past size 5, and negative indexes and sizes
		// are rejected too.
		assertRefused(() -> buffer.getElement(5), () -> buffer.setElement(-1, 0), () -> buffer.resize(-1),
				() -> new DataBufferFloat(-2));
	}
}
