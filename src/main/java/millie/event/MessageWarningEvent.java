package millie.event;

import java.util.EventObject;

/**
 * Message de niveau warning envoye aux MessageListener
 */
public class MessageWarningEvent extends EventObject {
	private String message;

	/**
	 * EventObject rejects a null source with IllegalArgumentException; the message is kept as
	 * given.
	 */
	public MessageWarningEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
