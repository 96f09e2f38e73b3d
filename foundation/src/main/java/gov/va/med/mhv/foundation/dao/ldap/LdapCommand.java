package gov.va.med.mhv.foundation.dao.ldap;

import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;

/**
 * Ldap operations are executed against an already opened connection.
 */
public interface LdapCommand {
    /**
     * dn names the entry to act on; conn must already be open.
     */
    void execute(String dn, LDAPConnection conn) throws LDAPException;
}
