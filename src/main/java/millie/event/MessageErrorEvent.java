package millie.event;

import java.util.EventObject;

/**
 * Message de niveau error envoye aux MessageListener
 */
public class MessageErrorEvent extends EventObject {
	private String message;

	/**
	 * EventObject rejects a null source with IllegalArgumentException; the message is kept as
	 * given.
	 */
	public MessageErrorEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
