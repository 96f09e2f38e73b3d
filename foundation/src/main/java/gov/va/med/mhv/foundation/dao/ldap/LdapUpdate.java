package gov.va.med.mhv.foundation.dao.ldap;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import netscape.ldap.LDAPCache;
import netscape.ldap.LDAPException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.StringUtils;

/**
 * Wrapper utility for performing a series of updates against a single 
 * entry in the LDAP server.  Commands are executed in the order in which
 * they were added.
 */
public class LdapUpdate extends LdapFunction {

    private Log logger = LogFactory.getLog(getClass());

    private String dn = null;

    private List<LdapCommand> commands = 
        new ArrayList<LdapCommand>(4);

    /**
     * Constructor LdapUpdate.
     * 
     * @param dn
     */
    public LdapUpdate(String dn) {
        super();

        // setDn rejects only null, and the borrowed connection then goes back to the pool; an
        // empty or blank dn is caught later by validate.
        try {
            this.setDn(dn);
        } catch (NullPointerException e) {
            disconnect();
            throw e;
        }
    }
    
    /**
     * Updates an LDAP entry.  All commands are executed in serial against the configured dn.
     */
    public void executeUpdate() {
        LdapCommand command = null;
        try {
            // Inside the try, so a refused update hands its connection back too.
            validate();

            // Commands run in insertion order; the first LDAPException stops the rest, and earlier
            // ones stay applied.
            Iterator i = this.commands.iterator();

            while (i.hasNext()) {
                command = (LdapCommand) i.next();
                command.execute(this.getDn(), this.conn);
            }

        } catch (LDAPException e) {
            this.logger.error("Error performing update for dn '" + this.getDn() + "'");
            throw this.getExceptionTranslator().translate(e);
        } finally {
            // Runs on success and failure; the cache flush must precede disconnect because it
            // reads this connection, which afterwards belongs to the pool.
            resetCache(this.dn);
            disconnect();
        }
    }
    
    public void addCommand(LdapCommand command) {
        if (command == null) {
            // Rejected here so executeUpdate never calls execute on a null command.
            throw new NullPointerException();
        }
        this.commands.add(command);
    }

    public void setDn(String dn) {
        if (dn == null) {
            throw new NullPointerException("You must supply a distinguished name which this "
                    + "update will affect.");
        }
        
        this.dn = dn;
    }

    public void clearCommands() {
        this.commands.clear();
    }

    protected String getDn() {
        return this.dn;
    }

    /**
     * Resets the specified entries in the local LDAP cache.
     * 
     * @param dn
     */
    protected void resetCache(String dn) {
        LDAPCache cache = this.conn.getCache();
        
        // Scope 0: flush only the base entry
        if (cache != null) {
            cache.flushEntries(dn, 0);
        }
    }
    
    /**
     * Runs a couple sanity checks.
     */
    protected void validate() {
        if (!this.conn.isConnected()) {
            throw new IllegalStateException("LDAPConnection is not connected to the server.");
        }
        if (this.commands.isEmpty()) {
            throw new IllegalStateException("No LdapCommand instances are configured.");
        }
        if (!StringUtils.hasText(this.getDn())) {
            throw new IllegalStateException("No distinguishedName configured.");
        }
    }
}
