/*
 * Stand-in for the t3 JMX client of the WebLogic server, which no registry serves.
 * It connects with the JDK's own RMI connector to the stand-in server in weblogic.standin.
 */
package weblogic.management.remote.t3;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorProvider;
import javax.management.remote.JMXServiceURL;
import javax.naming.Context;

/**
 * Found by <code>JMXConnectorFactory</code> for the protocol t3 under the provider package
 * <code>weblogic.management.remote</code>. A URL <code>service:jmx:t3://HOST:PORT/jndi/NAME</code>
 * is served by the RMI connector at <code>service:jmx:rmi:///jndi/rmi://HOST:PORT/NAME</code>.
 */
public class ClientProvider implements JMXConnectorProvider {

    private static final String JNDI_PREFIX = "/jndi/";

    public JMXConnector newJMXConnector(JMXServiceURL serviceURL, Map<String, ?> environment)
            throws IOException {
        String path = serviceURL.getURLPath();
        int jndi = path.indexOf(JNDI_PREFIX);
        if (jndi < 0) {
            throw new MalformedURLException("No " + JNDI_PREFIX + " name in " + serviceURL);
        }
        String name = path.substring(jndi + JNDI_PREFIX.length());
        JMXServiceURL rmiURL = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://" 
                + serviceURL.getHost() + ":" + serviceURL.getPort() + "/" + name);

        Map<String, Object> env = new HashMap<String, Object>();
        if (environment != null) {
            env.put(JMXConnector.CREDENTIALS, new String[] {
                    (String) environment.get(Context.SECURITY_PRINCIPAL), 
                    (String) environment.get(Context.SECURITY_CREDENTIALS)});
        }
        return JMXConnectorFactory.newJMXConnector(rmiURL, env);
    }
}
