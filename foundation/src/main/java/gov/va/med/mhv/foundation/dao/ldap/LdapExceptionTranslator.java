/*
 * Maps an LDAPException to a DataAccessException subclass by its result code: one for a missing
 * object, one for an existing entry, and a generic one for every other code. The message has the
 * form "LDAP error <code>: <message>".
 */
package gov.va.med.mhv.foundation.dao.ldap;

import gov.va.med.mhv.foundation.dao.exceptions.DuplicateEntryException;
import gov.va.med.mhv.foundation.dao.exceptions.GenericDataAccessException;
import gov.va.med.mhv.foundation.dao.exceptions.NoSuchEntryException;
import netscape.ldap.LDAPException;

import org.springframework.dao.DataAccessException;

/**
 * Translates LDAP errors into <code>DataAccessException</code>s, keeping the LDAP error as cause.
 */
public class LdapExceptionTranslator {

    public DataAccessException translate(LDAPException e) {
        String msg = "LDAP error " + e.getLDAPResultCode() + ": " + e.getMessage();

        switch (e.getLDAPResultCode()) {
            case LDAPException.NO_SUCH_OBJECT:
                return new NoSuchEntryException(msg, e);
            case LDAPException.ENTRY_ALREADY_EXISTS:
                return new DuplicateEntryException(msg, e);
            default:
                return new GenericDataAccessException(msg, e);
        }
    }
}
