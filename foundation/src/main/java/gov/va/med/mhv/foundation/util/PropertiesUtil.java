package gov.va.med.mhv.foundation.util;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers to read typed values from a <code>Properties</code> object. 
 * A <code>null</code> properties object, or an absent key, gives the default value.
 */
public final class PropertiesUtil {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(PropertiesUtil.class);

	private PropertiesUtil() {
	}

	/**
	 * Returns the value of a property.
	 * @param resourceName The name of the resource the properties came from; used in log lines.
	 * @param properties The properties source. May be <code>null</code>.
	 * @param name The property name.
	 * @param defaultValue The value to use if the property is not found.
	 * @return The property value, or the default value if not found.
	 */
	public static String getValue(String resourceName, Properties properties, String name, 
			String defaultValue) {
		
		String value = (properties != null) ? properties.getProperty(name) : null;
		
		return (value != null) ? value : defaultValue;
	}

	/**
	 * Returns the integer value of a property.
	 * A value that is not a number gives the default value and a warning.
	 * @see #getValue(String, Properties, String, String)
	 */
	public static int getIntValue(String resourceName, Properties properties, String name, 
			int defaultValue) {
		
		String value = getValue(resourceName, properties, name, null);
		
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		}
		catch (NumberFormatException ex) {
			LOG.warn("Property '" + name + "' in '" + resourceName + "' is not a number [" + value 
					+ "]. Using default value " + defaultValue);
			return defaultValue;
		}
	}

	/**
	 * Returns the value of the first property whose name matches, ignoring case.
	 * @see #getValue(String, Properties, String, String)
	 */
	public static String getValueIgnoreCase(String resourceName, Properties properties, String name, 
			String defaultValue) {
		
		if (properties != null) {
			for (String key : properties.stringPropertyNames()) {
				if (key.equalsIgnoreCase(name)) {
					return properties.getProperty(key);
				}
			}
		}
		return defaultValue;
	}
}
