package gov.va.med.mhv.foundation.util;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Set;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.ObjectName;
import javax.management.PersistentMBean;
import javax.management.QueryExp;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A concrete implementation of a JMXServerConnection.
 *
 */
public final class JMXServerConnectionImpl implements JMXServerConnection {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(JMXServerConnectionImpl.class);
	/**
	 * The prefix for the JMX service path.
	 */
	private static final String SERVICE_URL_PATH_PREFIX = "/jndi/weblogic.management.mbeanservers.";
	/**
	 * Server type.
	 */
	private JMXServerType serverType = null;
	/**
	 * The instance holds the connection to the JMX server.
	 */
	private JMXConnector connector = null;
	/**
	 * The connections to the server.
	 */
	private MBeanServerConnection connection = null;
	/**
	 * The URL used to connect to the JMX server.
	 */
	private JMXServiceURL url = null; 
	/**
	 * Connection properties.
	 */
	private final JMXServerConnectionProperties properties;

	public JMXServerConnectionImpl(JMXServerType serverType) {
		Precondition.assertNotNull("serverType", serverType);

		this.serverType = serverType;
		this.properties = JMXServerConnectionProperties.getInstance(serverType);
		
		if (this.properties == null) {
			Precondition.fail("No JMX connection properties available for server type '" + serverType.getName() + "'");
		}
	}
	/**
	 * Connect to the a remote JMX server.
	 */
	public void connect() throws JMXServerConnectionException {
		try {
			url = new JMXServiceURL(properties.getProtocol(), properties.getHost(), properties.getPort(),
				SERVICE_URL_PATH_PREFIX + serverType.getName());
			
			Hashtable <String,String>h = new Hashtable<String, String>();
			h.put(Context.SECURITY_PRINCIPAL, properties.getUsername());
			h.put(Context.SECURITY_CREDENTIALS, properties.getPassword());
			h.put(JMXConnectorFactory.PROTOCOL_PROVIDER_PACKAGES, "weblogic.management.remote");	
			connector = JMXConnectorFactory.connect(url, h);	
			connection = connector.getMBeanServerConnection();
		}
		catch (IOException ex) {
			throw new JMXServerConnectionException("Failed to connect to JMX " + serverType.getName() + " server using [" + url + "]. "
					+ "Verify properties in configuration file " + properties.getResourceName() + ".", ex);
		}
		
		if (connection == null) {
			LOG.error("Failed to connect to JMX " + serverType.getName() + " server using [" + url + "]");
		}
		else if (LOG.isDebugEnabled()) {
			LOG.debug("Connected to server using [" + url + "]");			
		}
	}	 
	/**
	 * Close a JMX server connection.
	 */
	public void close() throws JMXServerConnectionException {
		if (connector != null) {
			try {
				connector.close();
			} 
			catch (IOException ex) {
				throw new JMXServerConnectionException("Failed to close JMX connector for [" + url + "]", ex);
			}
		}
	}	
	/**
	 * Returns an instance of an MBean. 
	 * @param name The name of the MBean to return.  It cannot be <code>null</code>.  
	 * @param clazz This class represents the management interface 
	 * of the MBean to return.
	 * @return The MBean
	 * @throws IllegalArgumentException if 'name' or 'clazz' are <code>null</code>.
	 */
	public Object getMBean(ObjectName name, Class clazz) 
		throws JMXServerConnectionException {
		
		Precondition.assertNotNull("name", name);
		Precondition.assertNotNull("clazz", clazz);
		
		if (connection == null) {
			throw new JMXServerConnectionException("Not connected.");
		}
		return MBeanServerInvocationHandler.newProxyInstance(connection, name, clazz, true);		
	}	
	/**
	 * Stores the characteristics of an MBean.
	 * @param proxy The MBean proxy with modified characteristics to store.
	 * @param name The name of the MBean to modify.
	 */
	public void store(Object proxy, ObjectName name)
		throws JMXServerConnectionException {
		
		try {
			final String STORE_METHOD = "store";	
			MBeanServerInvocationHandler handler = new MBeanServerInvocationHandler(connection, name);
			Method method = PersistentMBean.class.getDeclaredMethod(STORE_METHOD);
			
			handler.invoke(proxy, method, new Object[]{});
		}
		catch (SecurityException ex) {
			throw new JMXServerConnectionException("Failed to store mbean '" + name + "'", ex);
		} 
		catch (NoSuchMethodException ex) {
			throw new JMXServerConnectionException("Failed to store mbean '" + name + "'", ex);
		} 
		catch (Throwable ex) {
			throw new JMXServerConnectionException("Failed to store mbean '" + name + "'", ex);
		}
	}
	/**
	 * @see JMXServerConnection#query()
	 */
	public Set query() {
		return query(null,null);                                                                                                                            
	}	
	/**
	 * @see JMXServerConnection#query(ObjectName, QueryExp)
	 */
	public Set query(ObjectName pattern, QueryExp witness) {
		if (connection == null) {
			throw new JMXServerConnectionException("Not connected");
		}
		try {
			return connection.queryNames(pattern, witness);
		} 
		catch (IOException ex) {
			throw new JMXServerConnectionException("Failed to query beans", ex);
		}		
	}	
}
