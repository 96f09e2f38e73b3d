/*
 * Mutable message with a key, a severity, and lists of property names and insert values, each list
 * kept in the order added. BaseServiceResponse and SinglePropertyValidator set the severity and
 * key and then add to the lists; Messages then files the message by its severity.
 */
package gov.va.med.mhv.foundation.service.response.messages;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The plain <code>Message</code>. Its properties and inserts are <code>null</code> 
 * until the first one is added.
 */
public class MessageImpl implements Message {

	private static final long serialVersionUID = -6384410384227587313L;

	private String key;
	private Severity severity;
	private Collection<String> properties;
	private Collection<Object> inserts;

	public String getKey() {
		return this.key;
	}

	public Severity getSeverity() {
		return this.severity;
	}

	/**
	 * Returns the held list itself, so a caller that changes it changes this message.
	 */
	public Collection getProperties() {
		return this.properties;
	}

	public Collection getInserts() {
		return this.inserts;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setSeverity(Severity severity) {
		this.severity = severity;
	}

	public void addProperty(String property) {
		if (this.properties == null) {
			this.properties = new ArrayList<String>();
		}
		this.properties.add(property);
	}

	public void addInsert(Object insert) {
		if (this.inserts == null) {
			this.inserts = new ArrayList<Object>();
		}
		this.inserts.add(insert);
	}
}
