/*
 * Checks that a service subclass can combine the inherited copyMessages, hasError and hasInfo
 * helpers. register copies a validation response's messages into a new response and returns early
 * if the "invalid.email.address" error is among them. Otherwise it adds a "registered"
 * informational message unless a "warned" one is already there.
 */
package gov.va.med.mhv.foundation.service.impl;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;

import java.util.Arrays;

import org.junit.Test;

public class AbstractBaseServiceImplTest {

	static class AccountServiceImpl extends AbstractBaseServiceImpl {
		BaseServiceResponse register(BaseServiceResponse validation) {
			BaseServiceResponse response = new BaseServiceResponse();
			// The && short-circuits, so the key check runs only when copyMessages reported that it
			// copied errors.
			if (copyMessages(validation, response) && hasError(response, "invalid.email.address")) {
				return response;
			}
			if (!hasInfo(response, Arrays.asList("warned"))) {
				response.addMessage("Informational", "registered", null);
			}
			return response;
		}
	}

	@Test
	public void usesHasErrorHasInfoAndCopyMessages() {
		AccountServiceImpl service = new AccountServiceImpl();
		BaseServiceResponse invalid = new BaseServiceResponse();
		invalid.addError("invalid.email.address");
		BaseServiceResponse refused = service.register(invalid);
		assertTrue(AbstractBaseServiceImpl.hasError(refused));
		// The early return skipped addMessage, so the refused response has no informational
		// message.
		assertFalse(AbstractBaseServiceImpl.hasInfo(refused));

		BaseServiceResponse registered = service.register(new BaseServiceResponse());
		assertTrue(AbstractBaseServiceImpl.hasInfo(registered, "registered"));
		assertFalse(AbstractBaseServiceImpl.hasError(registered));
		assertNotNull(service.log());
	}
}
