package gov.va.med.mhv.foundation.util;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Builds the one-line description of an object. 
 * A {@link Describeable} appends its own description; see its javadoc for an example.
 */
public class DescriptionBuilder {
	
	private final StringBuilder builder = new StringBuilder();

	/**
	 * Describes an object: a {@link Describeable} by its own description, an object whose class 
	 * does not override <code>toString()</code> by its fields, and any other object by its 
	 * <code>toString()</code>.
	 * @param object The object to describe. May be <code>null</code>.
	 * @return The description.
	 */
	public static String describe(Object object) {
		return new DescriptionBuilder().append(object).toString();
	}

	/**
	 * Opens a nested part of the description.
	 * @param text The text that opens the part, such as "Device=[".
	 */
	public DescriptionBuilder indent(String text) {
		this.builder.append(text);
		return this;
	}

	/**
	 * Closes a nested part of the description.
	 * @param text The text that closes the part, such as "]".
	 */
	public DescriptionBuilder deindent(String text) {
		this.builder.append(text);
		return this;
	}

	/**
	 * Appends the description of an object.
	 * @see #describe(Object)
	 */
	public DescriptionBuilder append(Object object) {
		if (object instanceof Describeable) {
			((Describeable) object).describe(this);
		}
		else if (object != null && !overridesToString(object)) {
			this.builder.append(ReflectionToStringBuilder.toString(object, ToStringStyle.SHORT_PREFIX_STYLE));
		}
		else {
			this.builder.append(object);
		}
		return this;
	}

	@Override
	public String toString() {
		return this.builder.toString();
	}

	private static boolean overridesToString(Object object) {
		try {
			return object.getClass().getMethod("toString").getDeclaringClass() != Object.class;
		}
		catch (NoSuchMethodException ex) {
			return false;
		}
	}
}
