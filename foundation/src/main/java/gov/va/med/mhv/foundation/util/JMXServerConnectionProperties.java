package gov.va.med.mhv.foundation.util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages the connection properties for a JMX server.
 *
 */
public class JMXServerConnectionProperties {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(JMXServerConnectionProperties.class);
	/**
	 * The properties resource that holds configuration details.
	 * This is common to all JMXServerConnection property instances.
	 */
	private static final String RESOURCE_NAME = "/jmx.properties";
	/**
	 * Connection properties for all JMX server types.
	 */
	private static final Map<JMXServerType, JMXServerConnectionProperties> connectionPropertiesMap = createConnectionPropertiesMap();
	/**
	 * Configuration property names.
	 */
	private static final String PROTOCOL_PROPERTY = "jmx.protocol";
	private static final String HOST_PROPERTY = "jmx.host";
	private static final String PORT_PROPERTY = "jmx.port";
	private static final String USER_PROPERTY = "jmx.username";
	private static final String PASSWORD_PROPERTY = "jmx.password";
	private static final String SERVER_PORT_PROPERTY_PREFIX = "jmx.server.port"; 
	/**
	 * Server
	 */
	private final JMXServerType serverType;
	/**
	 * The protocol to use to access the JMX server.
	 */
	private final String protocol;
	/** 
	 * The host name to connect to.
	 */
	private final String host;
	/** 
	 * The port number to connect to.
	 */
	private final int port;
	/**
	 * The user name to use to access the JMX server.
	 */
	private final String userName;
	/**
	 * The password to use to access the JMX server.
	 */
	private final String password;
	/**
	 * The prefix for server type specific property names.
	 * This is the server type name followed by a period.
	 * This is computed once during initialization. 
	 */
	private final String serverTypePrefix;  	

	/**
	 * Factory method used to create connection properties for each server type.
	 * @return The JMX Server connection properties for each server type.
	 */
	private static Map<JMXServerType, JMXServerConnectionProperties> createConnectionPropertiesMap() {
		Map<JMXServerType, JMXServerConnectionProperties> map = new HashMap<JMXServerType,JMXServerConnectionProperties>();
		
		for (JMXServerType serverType : JMXServerType.values()) {
			map.put(serverType, new JMXServerConnectionProperties(serverType));
		}
		return map;
	}
	/**
	 * Returns the <code>JMXServerConnectionProperties</code> instance for a server type.
	 * @param serverType The type of server to get connection properties for/
	 * @return The JMPConnectionProperties instance for the type of server.
	 */
	public static final JMXServerConnectionProperties getInstance(JMXServerType serverType) {
		return connectionPropertiesMap.get(serverType);
	}
	/**
	 * Constructor for JMX server connection properties.
	 * @param serverType The type of the server. Cannot be <code>null</code>.
	 */
	private JMXServerConnectionProperties(JMXServerType serverType) {
		assert serverType != null : "Missing serverType";
		
		this.serverType = serverType;
		this.serverTypePrefix = serverType.getName() + ".";
		
		Properties properties = null;		
		try {
			properties = ConfigurationManager.getConfiguration(RESOURCE_NAME);
		}
		catch (IllegalStateException ex) {
			LOG.error("Using default JMX properties");
			properties = null;
		}
		
		// Determine the configuration values to use.
		// General host/port values are used as a default.  If port has been 
		// specified for this server then use that value instead.
		this.protocol = getProperty(properties, PROTOCOL_PROPERTY, "t3");
		this.host = getProperty(properties, HOST_PROPERTY, extractHost(WebLogicProperties.getManagementServer(), "localhost"));
		final int defaultPort = getIntProperty(properties, PORT_PROPERTY, extractPort(WebLogicProperties.getManagementServer(), 7001));
		this.userName = getProperty(properties, USER_PROPERTY, "weblogic");
		this.password = getProperty(properties, PASSWORD_PROPERTY, "weblogic");
		
		// Extract any port specifications for server names.
		// Port properties are assumed to be in format jmx.server.port.<servername>. The <servername> must follow
		// the final period.
		Map<String,Integer> serverPorts = new HashMap<String, Integer> ();

		if (properties != null) {
			for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
				String key = (String)i.next();
				
				if (key != null && key.startsWith(SERVER_PORT_PROPERTY_PREFIX)) {
					String server = StringUtils.substringAfterLast(key, SERVER_PORT_PROPERTY_PREFIX + ".");
					
					if (StringUtils.isBlank(server)) {
						LOG.warn("Failed to extract server name from property [" + key + "]. Blank string found.");
					}
					if (LOG.isDebugEnabled()) {
						LOG.debug("Found [" + key + "=" + properties.getProperty(key) + "]");
					}
					serverPorts.put(server,  PropertiesUtil.getIntValue(this.serverTypePrefix, properties, key, defaultPort));
				}
			}
		}
		String weblogicName = WebLogicProperties.getName();
		String currentServerName = StringUtils.isBlank(weblogicName) ? "AdminServer" : weblogicName;
		Integer currentServerPort = serverPorts.get(currentServerName);
		port = currentServerPort != null ? currentServerPort.intValue() : defaultPort;
		
		if (LOG.isInfoEnabled()) {
			LOG.info("Server " + currentServerName + " connects to JMX " + serverType.getName() + " using [" + this.protocol + "//" + this.host + ":" + this.port + "]");
		}
		if (LOG.isDebugEnabled()) {
			LOG.debug("[" +
					  "weblogic.Name=" + weblogicName + ";" +
					  WebLogicProperties.MANAGEMENT_SERVER_PROPERTY + "=" + WebLogicProperties.getManagementServer() + "; " +
					  "currentServerName=" + currentServerName + "; " +
			          "serverPorts=" + DescriptionBuilder.describe(serverPorts) + "; " +
			          "defaultPort=" + defaultPort +
					  "]");
		}
	}
	
	/**
	 * Returns JMX Server type.
	 */
	public JMXServerType getServerType() {
		return this.serverType;
	}	
	/**
	 * Returns the name of the resource that holds the connection properties.
	 * @return The resource name.
	 */
	public String getResourceName() {
		return RESOURCE_NAME;
	}
	
	/**
	 * Returns the protocol.
	 */
	public String getProtocol() {
		return this.protocol;
	}
	
	/**
	 * @return Returns the host.
	 */
	public String getHost() {
		return this.host;
	}
	
	/**
	 * Returns the port.
	 */
	public int getPort() {
		return this.port;
	}
	
	/**
	 * Returns the user name.
	 */
	public String getUsername() {
		return this.userName;
	}
	
	/**
	 * Returns the password used to connect to the server.
	 */
	public String getPassword() {
		return this.password;
	}
	/**
	 * Returns the value of a JMX property.
	 * The server type specific property takes precedence over the general one.
	 * @param properties The properties source.
	 * @param name The property name without the prefix.
	 * @param defaultValue The value to use if the property is not found.
	 * @return The property value or the default value if not found.
	 */
	private String getProperty(Properties properties, String name, String defaultValue) {
		defaultValue = PropertiesUtil.getValue(RESOURCE_NAME, properties, name, defaultValue);
		return PropertiesUtil.getValue(RESOURCE_NAME, properties, this.serverTypePrefix + name, defaultValue);
	}
	/**
	 * Returns the integer value of a JMX property.
	 * The server type specific property takes precedence over the general one.
	 * @param properties The properties source.
	 * @param name The property name without the prefix.
	 * @param defaultValue The value to use if the property is not found.
	 * @return The property value, or the default value if not found.
	 */
	private int getIntProperty(Properties properties, String name, int defaultValue) {
		defaultValue = PropertiesUtil.getIntValue(RESOURCE_NAME, properties, name, defaultValue);
		return PropertiesUtil.getIntValue(RESOURCE_NAME, properties, this.serverTypePrefix + name, defaultValue);		
	}
	/**
	 * Extract the host from a value that may include a port number.
	 * @param value The value to extract a host name from.
	 * @param defaultValue The default value to use if no host is found.
	 * @return The host.
	 */
	private String extractHost(String value, String defaultValue) {
		String host = StringUtils.substringBeforeLast(value, ":");
		
		return StringUtils.isBlank(host) ? defaultValue : host;
	}
	/**
	 * Extract the port from a value that may include a host name.
	 * @param value The value to extract a port from.
	 * @param defaultValue The default value to use if a port is not found.
	 * @return The server port number.
	 */
	private int extractPort(String value, int defaultValue) {
		return toInt(StringUtils.substringAfterLast(value, ":"), defaultValue);
	}
	/**
	 * Safely converts a string to an integer.
	 * @param value The string to convert to an integer
	 * @param defaultValue The value to return if 'value' is blank or not a number.
	 * @return The integer equivalent of the string, or default value if conversion failed.
	 */
	private int toInt(String value, int defaultValue) {
		int intValue = defaultValue;
		
		if (!StringUtils.isBlank(value)) {
			try {
				intValue = Integer.parseInt(value);
			}
			catch (NumberFormatException ex) {
				LOG.warn("Failed to extract port from " + value + ". using default value " + defaultValue);
			}
		}
		return intValue;
	}
	
}
