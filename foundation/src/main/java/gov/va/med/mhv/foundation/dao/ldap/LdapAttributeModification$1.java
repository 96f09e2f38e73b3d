package gov.va.med.mhv.foundation.dao.ldap;

/**
 * Declares no members; package-private, so only this package can reference it.
 */
class LdapAttributeModification$1 {
}
