/*
 * Gives each subclass instance an LDAP connection borrowed at construction from one pool shared by
 * all instances; the subclass owns it until it calls disconnect, which hands it back.
 */
package gov.va.med.mhv.foundation.dao.ldap;

import netscape.ldap.LDAPConnection;

import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;

/**
 * Base class for LDAP operations; borrows a pooled connection on construction.
 */
public abstract class LdapFunction {
    
    /**
     * Static, so every LdapFunction of any subclass draws from this same pool.
     */
    private static ObjectPool pool = 
        new GenericObjectPool(new LdapPoolableConnectionFactory());
        
    private LdapExceptionTranslator exceptionTranslator = new LdapExceptionTranslator();
    
    protected LDAPConnection conn;
    protected LdapEnvironment env = LdapEnvironment.getInstance();
    
    protected LdapFunction() {
        super();
        // Runs before the subclass constructor body, so a subclass constructor that fails
        // afterwards must call disconnect itself.
        connect();
    }
    
    protected void connect() {
        try {
            conn = (LDAPConnection) pool.borrowObject();
        } catch (Exception e) {
            // Wrapped as unchecked, so constructors need not declare the pool's checked
            // exceptions.
            throw new RuntimeException("Exception borrowing LDAP connection from pool", e);
        }
    }
    
    protected void disconnect() {
        try {
            // conn keeps its reference after return and must not be used again.
            pool.returnObject(conn);
        } catch (Exception e) {
            throw new RuntimeException("Exception returning LDAP connection to pool", e);
        }
    }
    
    public LdapExceptionTranslator getExceptionTranslator() {
        return this.exceptionTranslator;
    }
    
    public void setExceptionTranslator(LdapExceptionTranslator exceptionTranslator) {
        this.exceptionTranslator = exceptionTranslator;
    }

}
