/*
 * Keeps listeners in a Swing EventListenerList, grouped by listener type. Keyed add and remove
 * also record the listener by key in a synchronized map, so it can later be removed by key alone.
 * Unkeyed calls touch only the list.
 */
package millie.listener;

import java.util.Collections;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

public class ListenerList {
	private EventListenerList     list  = new EventListenerList();
	private Map<Object,EventListener> cache = Collections.synchronizedMap(new HashMap());

	/**
	 * A listener added again under a key in use replaces the one of the same type the key held.
	 */
	public <T extends EventListener> void  add(Object key, Class<T> t, T l){
		if(t.isInstance(cache.get(key)))
			remove(key,t);
		list.add(t,l);
		cache.put(key, l);
	}

	public <T extends EventListener> void       remove(Object key,Class<T> t){
		// The map holds one listener per key, whatever its type, so this cast is unchecked.
		T listener = (T)cache.get(key);
		cache.remove(key);
		list.remove(t, listener);
	}

        public <T extends EventListener> void  add(Class<T> t, T l){
		list.add(t,l);
	}

	public <T extends EventListener> void       remove(Class<T> t, T l){
		list.remove(t, l);
	}

    public <T extends EventListener> T[] getListeners(Class<T> t) {
	return list.getListeners(t);
    }



}
