package gov.va.med.mhv.foundation.service.response.messages;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The error and informational messages of a service call, each kept in the order added.
 */
public class Messages implements Serializable {

	private static final long serialVersionUID = 2417745235014826359L;

	private final Collection<Message> errorMessages = new ArrayList<Message>();
	private final Collection<Message> informationalMessages = new ArrayList<Message>();

	/**
	 * Adds a message by its severity. A message of any other severity is not kept.
	 */
	public void addMessage(Message message) {
		if (Severity.ERROR.equals(message.getSeverity())) {
			this.errorMessages.add(message);
		}
		else if (Severity.INFORMATIONAL.equals(message.getSeverity())) {
			this.informationalMessages.add(message);
		}
	}

	public boolean hasErrorMessages() {
		return !this.errorMessages.isEmpty();
	}

	public boolean hasInformationalMessages() {
		return !this.informationalMessages.isEmpty();
	}

	public Collection<Message> getErrorMessages() {
		return this.errorMessages;
	}

	public Collection<Message> getInformationalMessages() {
		return this.informationalMessages;
	}
}
