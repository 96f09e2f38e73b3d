/*
 * Contract for a service message. It has a key, a Severity and two growable collections: string
 * properties and arbitrary insert objects, both exposed through untyped Collection getters.
 */
package gov.va.med.mhv.foundation.service.response.messages;

import java.io.Serializable;
import java.util.Collection;

/*
 * Base message class tying common pieces of a message together
 */
public interface Message extends Serializable{

	public final String BEAN_NAME = "Message";
	
	public String getKey();
	
	public Severity getSeverity();
	
	public Collection getProperties();
	
	public Collection getInserts();
	
	public void setKey(String key);
	
	public void setSeverity(Severity severity);
	
	public void addProperty(String property);
	
	public void addInsert(Object insert);
	
}
