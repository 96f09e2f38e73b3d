package gov.va.med.mhv.foundation.util;

public class JMXServerConnectionException extends RuntimeException {

	private static final long serialVersionUID = 6645426383414437985L;

	/**
	 * Constructs a JMXServerConnectionException with <code>null</code> as its error detail message.
	 */
	public JMXServerConnectionException() {
		super();
	}

	/**
	 * Constructs a JMXServerConnectionException with the specified detail message.
	 * @param message The detail message (which is saved for later retrieval by the {@link #getMessage()} method).
	 */
	public JMXServerConnectionException(String message) {
		super(message);
	}

	/**
	 * Constructs a JMXServerConnectionException with the specified detail message and cause.
	 * 
	 * @param message
	 *            the detail message (which is saved for later retrieval
	 *            by the {@link #getMessage()} method).
	 * @param cause
	 *            the cause (which is saved for later retrieval
	 *            by the {@link #getCause()} method).
	 */	
	public JMXServerConnectionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a JMXServerConnectionException with the specified cause and a detail message closely
	 * related to the cause.
	 * @param cause The cause (which is saved for later retrieval by the {@link #getCause()} method).
	 */
	public JMXServerConnectionException(Throwable cause) {
		super(cause);
	}

}
