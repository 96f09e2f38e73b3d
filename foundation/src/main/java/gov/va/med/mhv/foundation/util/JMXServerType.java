package gov.va.med.mhv.foundation.util;

import org.apache.commons.lang.StringUtils;

/**
 * List of JMX server types.
 *
 */
public enum JMXServerType {
	Runtime ("runtime"),
	DomainRuntime ("domainruntime"),
	Edit ("edit");
	
	/**
	 * The server type name.
	 */
	String name = null;
	
	/**
	 * Constructor
	 * @param name The name of the server type name.
	 */
	JMXServerType(String name) {
		assert !StringUtils.isBlank(name) : "Missing ServerType name";
		
		this.name = name;
	}

	/**
	 * Returns name of the server type.
	 */
	public String getName() {
		return this.name;
	}	
}
