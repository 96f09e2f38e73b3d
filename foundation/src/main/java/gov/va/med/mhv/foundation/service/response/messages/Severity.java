package gov.va.med.mhv.foundation.service.response.messages;

import org.apache.commons.lang.enums.Enum;

/**
 * The severity of a <code>Message</code>: "Error" or "Informational". 
 * Severities are equal by name.
 */
public final class Severity extends Enum {

	private static final long serialVersionUID = 3950581542418566530L;

	static final Severity ERROR = new Severity("Error");
	static final Severity INFORMATIONAL = new Severity("Informational");

	private Severity(String name) {
		super(name);
	}

	/**
	 * @param name The name of the severity.
	 * @return The severity of that name, or <code>null</code> if there is none.
	 */
	public static Severity getSeverity(String name) {
		return (Severity) getEnum(Severity.class, name);
	}
}
