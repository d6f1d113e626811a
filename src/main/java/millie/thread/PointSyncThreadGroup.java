package millie.thread;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Cette classe lance des threads en synchronisations ponctuelles. Elle permet
 * d'avoir des calculs en parallele avec un point de synchronisation. Chaque
 * threads doivent etre identique.
 * 
 * 
 */
public class PointSyncThreadGroup {

	private Set<Thread> threads = new HashSet<Thread>();

	private Object mutex = new Object();

	private ReentrantLock waitLock = new ReentrantLock();

	Condition notFull = waitLock.newCondition();

	private boolean isStarted = false, isFinished = false;
	
	/**
	 * Counts arrivals in the current round. The last thread to arrive resets it to zero for the
	 * next round.
	 */
	private int threadWaiting=0;

	/**
	 * Counts the completed rounds, so a waiting thread leaves only when its own round ends and
	 * not on a spurious wakeup.
	 */
	private int rounds=0;

	/**
	 * Ajoute un thread au groupe
	 * 
	 * @param t
	 *            le thread à ajouter
	 */
	public void add(Thread t) {
		synchronized (mutex) {
			threads.add(t);
		}
	}

	/**
	 * Lance tous les threads
	 */
	public void startAll() {
		synchronized (mutex) {
			if (isStarted)
				throw new IllegalThreadStateException("Started before");
			for (Thread t : threads) {
				t.start();
			}
			isStarted = true;
		}
	}

	/**
	 * Attend que tous les threads demandent une synchronisation. Cette methode
	 * est bloquante
	 * 
	 * @throws InterruptedException
	 *             si le thread est interrompu pendant l'attente
	 */
	public void waitAll(Thread t)throws InterruptedException {
		synchronized(mutex){
			// State is checked under mutex, while counting uses waitLock, so the two locks are
			// never held together.
			if(!isStarted)
				throw new IllegalThreadStateException("Not started");
			if(isFinished)
				throw new IllegalThreadStateException("Is finished");
		}
		waitLock.lock();
		try{
			int round=rounds;
			threadWaiting++;
			// Every thread in the group must call waitAll for the round to complete. Otherwise the
			// others stay blocked.
			if (threadWaiting!=threads.size()){
				try{
					while(round==rounds)
						notFull.await();
				}catch(InterruptedException e){
					// An interrupted thread leaves the round it has not completed
					if(round==rounds)
						threadWaiting--;
					throw e;
				}
			}
			else{
				threadWaiting=0;
				rounds++;
				notFull.signalAll();
			}
		}finally{
			waitLock.unlock();
		}
	}


	/**
	 * Attend que tous les threads soient fini. Cette methode est bloquante.
	 */
	public void joinAll() throws InterruptedException {
		// Iterates without holding mutex, so threads must not be added while joining.
		for (Thread t : threads) {
			t.join();
		}
		synchronized (mutex) {
			isFinished = true;
		}
	}
}
