package gov.va.med.mhv.foundation.util;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for JMX object names.
 */
public final class ObjectNameUtil {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(ObjectNameUtil.class);

	private ObjectNameUtil() {
	}

	/**
	 * Creates the object name of an MBean.
	 * @param name The name to use.
	 * @param defaultName The name to use when 'name' is malformed.
	 * @return The object name of 'name', or of 'defaultName' when 'name' is malformed.
	 * @throws IllegalArgumentException if 'defaultName' is malformed too.
	 */
	public static ObjectName createBeanName(String name, String defaultName) {
		try {
			return new ObjectName(name);
		}
		catch (MalformedObjectNameException ex) {
			LOG.error("Malformed bean name '" + name + "'. Using '" + defaultName + "'", ex);
		}
		try {
			return new ObjectName(defaultName);
		}
		catch (MalformedObjectNameException ex) {
			throw new IllegalArgumentException("Malformed bean name '" + defaultName + "'", ex);
		}
	}
}
