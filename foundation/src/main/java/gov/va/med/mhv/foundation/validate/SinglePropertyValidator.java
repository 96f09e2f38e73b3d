package gov.va.med.mhv.foundation.validate;

import gov.va.med.mhv.foundation.service.response.messages.Message;
import gov.va.med.mhv.foundation.service.response.messages.MessageImpl;
import gov.va.med.mhv.foundation.service.response.messages.Messages;
import gov.va.med.mhv.foundation.service.response.messages.Severity;

/**
 * Base class of the validators that check the value of one property.
 */
public abstract class SinglePropertyValidator implements Validator {

	/**
	 * Checks the first property value.
	 * @return No messages when the value is valid; otherwise one error message keyed 
	 * {@link #getMessageKey()}, with the property name as its property and the value as its insert.
	 */
	public Messages validate(Object domainObject, String[] propertyNames, Object[] propertyValues) {
		Messages messages = new Messages();
		Object value = propertyValues[0];
		
		if (!this.isValid(value)) {
			Message message = new MessageImpl();
			message.setSeverity(Severity.getSeverity("Error"));
			message.setKey(this.getMessageKey());
			message.addProperty(propertyNames[0]);
			message.addInsert(value);
			messages.addMessage(message);
		}
		return messages;
	}

	/**
	 * @return <code>true</code> if the value is valid.
	 */
	protected abstract boolean isValid(Object value);

	/**
	 * Returns the Bundle message key to be used in validation messages.
	 */
	protected abstract String getMessageKey();
}
