/*
 * Tests the barrier of PointSyncThreadGroup. Added threads start together, and each waitAll call
 * blocks until its round has all its arrivals. joinAll waits for the threads to end, and an
 * interrupted waiter drops out without counting toward its round.
 */
package millie.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class PointSyncThreadGroupTest {

	@Test
	public void threadsMeetAtWaitAllAndJoinAllWaitsForThem() throws Exception {
		final PointSyncThreadGroup group = new PointSyncThreadGroup();
		final AtomicInteger arrived = new AtomicInteger();
		final List<Integer> seen = new ArrayList<Integer>();
		List<Thread> threads = new ArrayList<Thread>();
		for (int i = 0; i < 3; i++) {
			Thread t = new Thread() {
				public void run() {
					try {
						// Each round passes two barriers. The first lets every thread count its
						// arrival; the second stops a fast thread from counting its next round
						// before the others have read.
						for (int round = 1; round <= 2; round++) {
							arrived.incrementAndGet();
							group.waitAll(this);
							synchronized (seen) {
								// Subtracting the earlier rounds' arrivals makes both rounds
								// expect 3: in round 2 the counter reads 6, and 6 - 3 = 3.
								seen.add(arrived.get() - 3 * (round - 1));
							}
							group.waitAll(this);
						}
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			};
			threads.add(t);
			group.add(t);
		}
		group.startAll();
		group.joinAll();
		for (Thread t : threads)
			assertFalse(t.isAlive());
		// every thread saw the three arrivals of its round before going on
		assertEquals("[3, 3, 3, 3, 3, 3]", seen.toString());
		try {
			// A Thread can be started only once, so restarting the group throws.
			group.startAll();
			throw new AssertionError("started twice");
		} catch (IllegalThreadStateException e) {
			// refused
		}
	}

	@Test
	public void anInterruptedThreadLeavesItsRound() throws Exception {
		PointSyncThreadGroup group = new PointSyncThreadGroup();
		// Two members make a round of two arrivals, yet these threads have empty bodies and never
		// call waitAll.
		group.add(new Thread());
		group.add(new Thread());
		group.startAll();
		Thread interrupted = waiter(group);
		assertEquals(Thread.State.WAITING, settle(interrupted));
		interrupted.interrupt();
		interrupted.join();
		// the round still needs two arrivals
		Thread second = waiter(group);
		assertEquals(Thread.State.WAITING, settle(second));
		group.waitAll(Thread.currentThread());
		second.join();
	}

	private static Thread waiter(final PointSyncThreadGroup group) {
		Thread t = new Thread() {
			public void run() {
				try {
					group.waitAll(this);
				} catch (InterruptedException e) {
					// leaves the group
				}
			}
		};
		t.start();
		return t;
	}

	/** The state a thread is in once it no longer runs */
	private static Thread.State settle(Thread t) {
		// Yields until the thread leaves NEW and RUNNABLE, which for a waiter means it is parked
		// in waitAll or has ended.
		while (t.getState() == Thread.State.NEW || t.getState() == Thread.State.RUNNABLE)
			Thread.yield();
		return t.getState();
	}
}
