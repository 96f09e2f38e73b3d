/*
 * Holds the LDAP host, port, bind DN and password as one instance built when the class is
 * initialised, so every caller of getInstance sees the same values. The constructor asks
 * ConfigurationManager for the resource. If that throws IllegalStateException, the properties stay
 * null and each PropertiesUtil lookup falls back to its default. A port value that is not a number
 * also falls back to 389, with a warning from PropertiesUtil. The fields are final, so this
 * instance never picks up a later change to the resource.
 */
package gov.va.med.mhv.foundation.dao.ldap;

import gov.va.med.mhv.foundation.util.ConfigurationManager;
import gov.va.med.mhv.foundation.util.PropertiesUtil;

import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The settings of the LDAP server, read once from the classpath resource 
 * <code>/ldap.properties</code>. Without it, the server is localhost:389, bound anonymously.
 */
public final class LdapEnvironment {

    private static final Log LOG = LogFactory.getLog(LdapEnvironment.class);

    private static final String RESOURCE_NAME = "/ldap.properties";

    /*
     * Configuration property names:
     */
    private static final String HOST_PROPERTY = "ldap.host";
    private static final String PORT_PROPERTY = "ldap.port";
    private static final String BIND_DN_PROPERTY = "ldap.bind.dn";
    private static final String PASSWORD_PROPERTY = "ldap.bind.password";

    /**
     * Created during class initialisation. LOG is declared above it and so is already set when the
     * constructor logs through it.
     */
    private static final LdapEnvironment instance = new LdapEnvironment();

    private final String host;
    private final int port;
    private final String bindDn;
    private final String password;

    public static LdapEnvironment getInstance() {
        return instance;
    }

    private LdapEnvironment() {
        // Left null when the resource is missing or unreadable; PropertiesUtil then treats every
        // property as absent.
        Properties properties = null;
        try {
            properties = ConfigurationManager.getConfiguration(RESOURCE_NAME);
        }
        catch (IllegalStateException ex) {
            LOG.error("Using default LDAP properties");
        }
        this.host = PropertiesUtil.getValue(RESOURCE_NAME, properties, HOST_PROPERTY, "localhost");
        this.port = PropertiesUtil.getIntValue(RESOURCE_NAME, properties, PORT_PROPERTY, 389);
        // The bind DN and password default to null when unset.
        this.bindDn = PropertiesUtil.getValue(RESOURCE_NAME, properties, BIND_DN_PROPERTY, null);
        this.password = PropertiesUtil.getValue(RESOURCE_NAME, properties, PASSWORD_PROPERTY, null);

        if (LOG.isInfoEnabled()) {
            // Logs the bind DN but never the password.
            LOG.info("LDAP server [" + this.host + ":" + this.port + "] bound as [" + this.bindDn + "]");
        }
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    /**
     * @return The DN to bind as, or <code>null</code> to bind anonymously.
     */
    public String getBindDn() {
        return this.bindDn;
    }

    public String getPassword() {
        return this.password;
    }
}
