package gov.va.med.mhv.foundation.util;

import org.apache.commons.lang.StringUtils;

/**
 * Static checks of method arguments. Each failed check throws an 
 * <code>IllegalArgumentException</code> that names the argument.
 */
public final class Precondition {

	private Precondition() {
	}

	/**
	 * @param name The name of the argument.
	 * @param value The value of the argument.
	 * @throws IllegalArgumentException if 'value' is <code>null</code>.
	 */
	public static void assertNotNull(String name, Object value) {
		if (value == null) {
			fail("'" + name + "' may not be null");
		}
	}

	/**
	 * @param name The name of the argument.
	 * @param value The value of the argument.
	 * @throws IllegalArgumentException if 'value' is <code>null</code>, empty or whitespace.
	 */
	public static void assertNotBlank(String name, String value) {
		if (StringUtils.isBlank(value)) {
			fail("'" + name + "' may not be blank");
		}
	}

	/**
	 * @param message The message of the exception.
	 * @throws IllegalArgumentException always.
	 */
	public static void fail(String message) {
		throw new IllegalArgumentException(message);
	}
}
