/*
 * Contract for processing a response's Messages, given the response type and the current HTTP
 * request.
 */
package gov.va.med.mhv.foundation.service.response.messages;

import javax.servlet.http.HttpServletRequest;

/*
 * Interface defining Messages Handler
 */
public interface MessagesHandler{
	
	public void handleMessages(Messages messages, Class responseType, HttpServletRequest request);
	
}
