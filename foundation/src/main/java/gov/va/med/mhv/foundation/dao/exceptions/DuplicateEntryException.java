package gov.va.med.mhv.foundation.dao.exceptions;

/**
 * Unchecked through DataAccessException, so callers are not forced to catch it.
 */
public class DuplicateEntryException extends GenericDataAccessException {

	private static final long serialVersionUID = -2539856174071692827L;

	/**
	 * Constructor DuplicateEntryException.
	 * @param msg
	 * @param ex
	 */
	public DuplicateEntryException(String msg, Throwable ex) {
		super(msg, ex);
	}

	/**
	 * Constructor DuplicateEntryException.
	 * @param msg
	 */
	public DuplicateEntryException(String msg) {
		super(msg);
	}

}
