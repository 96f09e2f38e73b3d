package gov.va.med.mhv.foundation.dao.exceptions;

import org.springframework.dao.DataAccessException;

/**
 * Wrapper exception for specific, therefore very few exceptions should
 * extend this class. It's intent is for very general reuse case where
 * creating a distinct exception is overkill.
 */
public class GenericDataAccessException extends DataAccessException {

	/**
	 * Keep this value fixed; changing it breaks deserialization of instances already serialized.
	 */
	private static final long serialVersionUID = 8045441037232028420L;

	/**
	 * Constructor GenericDataAccessException.
	 * @param msg
	 * @param ex
	 */
	public GenericDataAccessException(String msg, Throwable ex) {
		super(msg, ex);
	}

	/**
	 * Constructor GenericDataAccessException.
	 * @param msg
	 */
	public GenericDataAccessException(String msg) {
		// DataAccessException is unchecked, so neither constructor makes callers declare this
		// exception.
		super(msg);
	}

}
