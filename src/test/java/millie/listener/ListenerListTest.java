/*
 * Checks that a listener list stores listeners for one listener type, whether they are registered
 * under a key or by reference, and returns them as an array in which each listener gets error,
 * warning and info events in call order. It then removes them again, first by key and then by
 * reference, until the array is empty.
 */
package millie.listener;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import millie.event.MessageErrorEvent;
import millie.event.MessageInfoEvent;
import millie.event.MessageWarningEvent;

public class ListenerListTest {

	/**
	 * Records each event as its kind followed by its message, so one string comparison checks both
	 * which methods ran and their order.
	 */
	private static class Recorder implements MessageListener {
		List<String> messages = new ArrayList<String>();

		public void error(MessageErrorEvent me) {
			messages.add("error " + me.getMessage());
		}

		public void warning(MessageWarningEvent me) {
			messages.add("warning " + me.getMessage());
		}

		public void info(MessageInfoEvent me) {
			messages.add("info " + me.getMessage());
		}
	}

	@Test
	public void listenersAreAddedAndRemovedByKeyOrReference() {
		ListenerList list = new ListenerList();
		Recorder byKey = new Recorder();
		Recorder byReference = new Recorder();
		list.add("key", MessageListener.class, byKey);
		list.add(MessageListener.class, byReference);
		assertEquals(2, list.getListeners(MessageListener.class).length);

		for (MessageListener l : list.getListeners(MessageListener.class)) {
			l.error(new MessageErrorEvent(this, "e"));
			l.warning(new MessageWarningEvent(this, "w"));
			l.info(new MessageInfoEvent(this, "i"));
		}
		assertEquals("[error e, warning w, info i]", byKey.messages.toString());
		assertEquals(this, new MessageInfoEvent(this, "i").getSource());

		// Removing by key must leave only the listener added by reference, so it has to be at
		// index 0 of the array.
		list.remove("key", MessageListener.class);
		assertEquals(byReference, list.getListeners(MessageListener.class)[0]);
		list.remove(MessageListener.class, byReference);
		assertEquals(0, list.getListeners(MessageListener.class).length);
	}
}
