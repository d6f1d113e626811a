/*
 * Notified with a preference key and its new value of type T.
 */
package millie.listener;

import java.util.EventListener;

public interface PreferencesListener<T> extends EventListener{
	public void preferenceChange(String key, T val);
}
