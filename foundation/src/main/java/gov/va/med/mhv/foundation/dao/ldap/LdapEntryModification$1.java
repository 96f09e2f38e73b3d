package gov.va.med.mhv.foundation.dao.ldap;

class LdapEntryModification$1 {
}
