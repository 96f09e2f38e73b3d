package gov.va.med.mhv.foundation.dao.ldap;

/**
 * Results returned from running a query against the Ldap data provider.
 */
public class LdapQueryResult {
    
}
