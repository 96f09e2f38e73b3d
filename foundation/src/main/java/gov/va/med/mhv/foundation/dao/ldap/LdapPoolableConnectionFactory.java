package gov.va.med.mhv.foundation.dao.ldap;

import netscape.ldap.LDAPConnection;

import org.apache.commons.pool.BasePoolableObjectFactory;

/**
 * Makes the pooled connections of {@link LdapFunction}: each connected to the 
 * server of the {@link LdapEnvironment} and bound (LDAP v3) with its DN and password.
 */
public class LdapPoolableConnectionFactory extends BasePoolableObjectFactory {

    private static final int LDAP_VERSION = 3;

    private final LdapEnvironment env = LdapEnvironment.getInstance();

    public Object makeObject() throws Exception {
        LDAPConnection conn = new LDAPConnection();
        conn.connect(LDAP_VERSION, this.env.getHost(), this.env.getPort(), this.env.getBindDn(), 
                this.env.getPassword());
        return conn;
    }

    public void destroyObject(Object obj) throws Exception {
        ((LDAPConnection) obj).disconnect();
    }

    public boolean validateObject(Object obj) {
        return ((LDAPConnection) obj).isConnected();
    }
}
