/*
 * Checks EmailValidator through the Validator interface, with one property name and one value. A
 * valid address yields no messages at all. Anything else yields exactly one error that carries the
 * key, the property name and the rejected value as its insert.
 */
package gov.va.med.mhv.foundation.validate;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.service.response.messages.Message;
import gov.va.med.mhv.foundation.service.response.messages.Messages;

import java.util.Arrays;

import org.junit.Test;

public class EmailValidatorTest {

	private final Validator validator = new EmailValidator();

	private Messages validate(Object value) {
		// Property names and values are parallel arrays. The first argument is passed as null.
		return this.validator.validate(null, new String[] {"email"}, new Object[] {value});
	}

	@Test
	public void validAddressGivesNoMessages() {
		Messages messages = validate("jane.doe@example.org");
		assertFalse(messages.hasErrorMessages());
		assertFalse(messages.hasInformationalMessages());
	}

	@Test
	public void invalidAddressGivesAnErrorNamingTheProperty() {
		Messages messages = validate("jane.doe@");
		assertEquals(1, messages.getErrorMessages().size());
		Message message = messages.getErrorMessages().iterator().next();
		assertEquals("invalid.email.address", message.getKey());
		assertEquals(Arrays.asList("email"), message.getProperties());
		assertEquals(Arrays.asList("jane.doe@"), message.getInserts());
	}

	@Test
	public void nonStringAndNullValuesAreInvalid() {
		assertTrue(validate(Integer.valueOf(42)).hasErrorMessages());
		// A non-String value and a null both produce an error rather than an exception.
		assertTrue(validate(null).hasErrorMessages());
	}
}
