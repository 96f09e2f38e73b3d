package gov.va.med.mhv.foundation.service.response;

import gov.va.med.mhv.foundation.service.response.messages.Message;
import gov.va.med.mhv.foundation.service.response.messages.MessageImpl;
import gov.va.med.mhv.foundation.service.response.messages.Messages;
import gov.va.med.mhv.foundation.service.response.messages.Severity;

import java.io.Serializable;

/**
 * Base class of the responses that services return. A response carries the 
 * error and informational messages of the call.
 * <p>
 * Subclasses need a public no-argument constructor, because 
 * {@link gov.va.med.mhv.foundation.service.aspects.ServiceExceptionHandler} creates
 * the declared response type of a failed service method.
 */
public class BaseServiceResponse implements Serializable {

	private static final long serialVersionUID = -4315069420574282947L;

	private final Messages messages = new Messages();

	public BaseServiceResponse() {
	}

	/**
	 * @return The messages of this response. Never <code>null</code>.
	 */
	public Messages getMessages() {
		return this.messages;
	}

	/**
	 * Adds a message.
	 * @param severity The name of the severity: "Error" or "Informational".
	 * @param key The message key.
	 * @param inserts The values inserted into the message text. May be <code>null</code>.
	 */
	public void addMessage(String severity, String key, Object[] inserts) {
		Message message = new MessageImpl();
		message.setSeverity(Severity.getSeverity(severity));
		message.setKey(key);
		
		if (inserts != null) {
			for (Object insert : inserts) {
				message.addInsert(insert);
			}
		}
		this.messages.addMessage(message);
	}

	/**
	 * Adds an error message without inserts.
	 * @param key The message key.
	 */
	public void addError(String key) {
		this.addMessage("Error", key, null);
	}
}
