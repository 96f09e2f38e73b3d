package gov.va.med.mhv.foundation.dao.exceptions;

/**
 * Unchecked through DataAccessException; the cause is kept when the two-argument constructor is
 * used.
 */
public class NoSuchEntryException extends GenericDataAccessException {

	private static final long serialVersionUID = 9202303987698581601L;

	/**
	 * Constructor NoSuchEntryException.
	 * @param msg
	 * @param ex
	 */
	public NoSuchEntryException(String msg, Throwable ex) {
		super(msg, ex);
	}

	/**
	 * Constructor NoSuchEntryException.
	 * @param msg
	 */
	public NoSuchEntryException(String msg) {
		super(msg);
	}

}
