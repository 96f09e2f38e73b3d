package gov.va.med.mhv.foundation.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Reads configuration properties resources from the classpath.
 */
public final class ConfigurationManager {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(ConfigurationManager.class);

	private ConfigurationManager() {
	}

	/**
	 * Reads a properties resource from the classpath. The resource is read afresh on every call,
	 * so changes to it are seen by the next call.
	 * @param resourceName The name of the resource, such as "/mpi.properties".
	 * @return The properties held by the resource.
	 * @throws IllegalStateException If the resource is missing or cannot be read.
	 */
	public static Properties getConfiguration(String resourceName) {
		Precondition.assertNotBlank("resourceName", resourceName);
		
		InputStream in = ConfigurationManager.class.getResourceAsStream(resourceName);
		
		if (in == null) {
			throw new IllegalStateException("Resource '" + resourceName + "' not found on the classpath");
		}
		try {
			Properties properties = new Properties();
			properties.load(in);
			
			if (LOG.isDebugEnabled()) {
				LOG.debug("Read " + properties.size() + " properties from '" + resourceName + "'");
			}
			return properties;
		}
		catch (IOException ex) {
			throw new IllegalStateException("Failed to read resource '" + resourceName + "'", ex);
		}
		finally {
			try {
				in.close();
			}
			catch (IOException ex) {
				LOG.warn("Failed to close resource '" + resourceName + "'", ex);
			}
		}
	}
}
