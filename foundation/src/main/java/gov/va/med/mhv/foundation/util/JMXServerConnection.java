package gov.va.med.mhv.foundation.util;

import java.util.Set;

import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * Defines the contract for managing connections to JMX servers.
 *
 */
public interface JMXServerConnection {
	/**
	 * Connect to the a JMX server.
	 */
	public void connect() throws JMXServerConnectionException;
	/**
	 * Close a JMX server connection.
	 */
	public void close() throws JMXServerConnectionException;
	/**
	 * Returns an instance of an MBean. 
	 * @param name The name of the MBean to return.
	 * @param interfaceClass This class represents the management interface 
	 * of the MBean to return.
	 * @return The MBean
	 */
	public Object getMBean(ObjectName name, Class interfaceClass) 
		throws JMXServerConnectionException;
	/**
	 * Stores the characteristics of an MBean.
	 * @param proxy The MBean proxy with modified characteristics to store.
	 * @param name The name of the MBean to modify.
	 */
	public void store(Object proxy, ObjectName name) 
		throws JMXServerConnectionException;
	/**
	 * Queries for all registered objects.
	 */	
	public Set query();
	/**
	 * Queries for objects matching a patter.
	 * @param pattern Specifies an object name or an object name pattern.
	 * The name might contain wildcards, or be null to query all objects.
	 * @param witness The query expression or null
	 */
	public Set query(ObjectName pattern, QueryExp witness);	
}
