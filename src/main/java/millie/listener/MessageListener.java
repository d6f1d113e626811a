/*
 * Receives message events, with one callback each for errors, warnings and information.
 */
package millie.listener;

import java.util.EventListener;

import millie.event.MessageErrorEvent;
import millie.event.MessageInfoEvent;
import millie.event.MessageWarningEvent;

public interface MessageListener extends EventListener{
    public void error(MessageErrorEvent me);
    public void warning(MessageWarningEvent me);
    public void info(MessageInfoEvent me);
}
