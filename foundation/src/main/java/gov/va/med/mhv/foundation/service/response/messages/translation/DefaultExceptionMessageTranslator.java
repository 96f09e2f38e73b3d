/*
 * Turns a caught exception into a message on a service response, choosing the message key by
 * exception type.
 */
package gov.va.med.mhv.foundation.service.response.messages.translation;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;

import org.springframework.dao.DataAccessException;

public class DefaultExceptionMessageTranslator implements ExceptionMessageTranslator {

	private static final String DATABASE_EXCEPTION_KEY = "database.exception";
		
	public void translateException(
			BaseServiceResponse response, 
			Exception exception) {
		
		if (exception instanceof DataAccessException) {
			// The exception text is passed as the only insert, so the message template can show
			// it.
			Object[] inserts = {exception.getMessage()};
			response.addMessage("Error", DATABASE_EXCEPTION_KEY, inserts);
		} else {
			response.addError("unknown.exception.occurred");
		}
		
	}
		
}
