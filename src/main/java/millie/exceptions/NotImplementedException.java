package millie.exceptions;

/**
 * Levee par une fonctionnalite non implementee
 */
public class NotImplementedException extends RuntimeException {

	/**
	 * Unchecked, so methods can throw it without declaring it.
	 */
	public NotImplementedException() {
		super();
	}

	public NotImplementedException(String message) {
		super(message);
	}
}
