package gov.va.med.mhv.foundation.util;

public class JMXServerConnectionFactory {
	/**
	 * The singleton instance.
	 */
	private static final JMXServerConnectionFactory instance = new JMXServerConnectionFactory();
	/**
	 * Returns the <code>JMXServerconnectionFactory</code> instance.
	 * @return The JMXServerConnectionFactory singleton.
	 */	
	public static final JMXServerConnectionFactory getInstance() {
		return instance;
	}	
	/**
	 * Creates a new <code>JMXServerConnectionFactory</code>
	 */
	private JMXServerConnectionFactory() {
	}
	public JMXServerConnection getConnection(JMXServerType serverType) {
		return new JMXServerConnectionImpl(serverType);
	}
}
