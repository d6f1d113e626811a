package millie.event;

import java.util.EventObject;

/**
 * Message de niveau info envoye aux MessageListener
 */
public class MessageInfoEvent extends EventObject {
	private String message;

	/**
	 * EventObject rejects a null source with IllegalArgumentException; the message is kept as
	 * given.
	 */
	public MessageInfoEvent(Object source, String message) {
		super(source);
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
