package gov.va.med.mhv.foundation.validate;

/**
 * Single-value validator which tests if the property is a valid email address.
 */
public class EmailValidator extends SinglePropertyValidator {
	
	@Override
	protected boolean isValid(Object value) {
		boolean result;
		// A null value passes the cast, and Commons Validator treats null as invalid. Any
		// non-String is reported invalid rather than throwing.
		try {
			// Leverage Apache Commons Validator implementation of EmailValidator.
			String email = (String)value;
			result = org.apache.commons.validator.EmailValidator.getInstance().isValid(email);
		}
		catch (ClassCastException cce) {
			// Value is not a String, so it is invalid.
			result = false;
		}
		return result;
	}
	
	/**
	 * Returns the Bundle message key to be used in validation messages.
	 */
	@Override
	protected String getMessageKey() {
		return "invalid.email.address";
	}
}
