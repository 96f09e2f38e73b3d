/*
 * Contract for recording an exception as messages on a given service response.
 */
package gov.va.med.mhv.foundation.service.response.messages.translation;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;

public interface ExceptionMessageTranslator {

	public void translateException(
			BaseServiceResponse response, 
			Exception exception);
		
}
