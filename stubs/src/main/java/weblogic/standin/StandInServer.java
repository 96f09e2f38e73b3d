/*
 * Stand-in for the WebLogic server, which is not rebuilt: it serves only the user lockout 
 * manager over JMX, for AccountSecurityManager and the t3 client in weblogic.management.remote.t3.
 */
package weblogic.standin;

import java.io.IOException;
import java.rmi.NoSuchObjectException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.remote.JMXAuthenticator;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXPrincipal;
import javax.management.remote.JMXServiceURL;
import javax.security.auth.Subject;

/**
 * An RMI registry on a port and an MBean server holding one {@link LockoutManager}, served by 
 * the JDK's JMX RMI connector under the runtime, domain runtime and edit names of the server.
 * <p>
 * Usage: <code>StandInServer [port [user password [threshold duration]]]</code>, by default
 * <code>7001 weblogic weblogic 5 30</code>.
 */
public class StandInServer {

    /**
     * The name AccountSecurityManager uses by default.
     */
    public static final String LOCKOUT_MANAGER_NAME = "Security:Name=myrealmUserLockoutManager";

    private static final String[] SERVER_NAMES = {"runtime", "domainruntime", "edit"};

    private final Registry registry;
    private final MBeanServer mbeanServer = MBeanServerFactory.newMBeanServer();
    private final List<JMXConnectorServer> connectorServers = new ArrayList<JMXConnectorServer>();

    /**
     * Starts the server.
     * @param port The port of the RMI registry.
     * @param user The only user accepted.
     * @param password The password of that user.
     * @param lockoutManager The MBean to serve.
     */
    public StandInServer(int port, final String user, final String password, 
            LockoutManager lockoutManager) throws Exception {
        
        this.mbeanServer.registerMBean(lockoutManager, new ObjectName(LOCKOUT_MANAGER_NAME));
        this.registry = LocateRegistry.createRegistry(port);

        Map<String, Object> env = new HashMap<String, Object>();
        env.put(JMXConnectorServer.AUTHENTICATOR, new JMXAuthenticator() {
            public Subject authenticate(Object credentials) {
                if (!(credentials instanceof String[]) 
                        || !Arrays.equals((String[]) credentials, new String[] {user, password})) {
                    throw new SecurityException("Invalid user or password");
                }
                Subject subject = new Subject();
                subject.getPrincipals().add(new JMXPrincipal(user));
                return subject;
            }
        });
        for (String name : SERVER_NAMES) {
            JMXServiceURL url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + port 
                    + "/weblogic.management.mbeanservers." + name);
            JMXConnectorServer connectorServer = 
                JMXConnectorServerFactory.newJMXConnectorServer(url, env, this.mbeanServer);
            connectorServer.start();
            this.connectorServers.add(connectorServer);
        }
    }

    /**
     * Stops the connector servers and the registry.
     */
    public void stop() throws IOException {
        for (JMXConnectorServer connectorServer : this.connectorServers) {
            connectorServer.stop();
        }
        try {
            UnicastRemoteObject.unexportObject(this.registry, true);
        }
        catch (NoSuchObjectException ex) {
            // already stopped
        }
    }

    public static void main(String[] args) throws Exception {
        int port = (args.length > 0) ? Integer.parseInt(args[0]) : 7001;
        String user = (args.length > 2) ? args[1] : "weblogic";
        String password = (args.length > 2) ? args[2] : "weblogic";
        long threshold = (args.length > 4) ? Long.parseLong(args[3]) : 5;
        long duration = (args.length > 4) ? Long.parseLong(args[4]) : 30;

        new StandInServer(port, user, password, new LockoutManager(threshold, duration));
        System.out.println("Stand-in WebLogic JMX server on port " + port + ", lockout threshold " 
                + threshold + ", duration " + duration + " minutes");
    }
}
