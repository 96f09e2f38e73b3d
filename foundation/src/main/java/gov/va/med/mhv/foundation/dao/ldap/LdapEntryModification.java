package gov.va.med.mhv.foundation.dao.ldap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPAttributeSet;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPEntry;
import netscape.ldap.LDAPException;

/**
 * Utility class for performing updates to a particular LDAP entry.  All instantiation
 * must be done via one of the static factory methods.
 */
public abstract class LdapEntryModification implements LdapCommand {
    
    private Map<String, Object> values = null;
    
    /**
     * Constructor LdapEntryModification.
     * 
     * @param values
     */
    private LdapEntryModification(Map<String, Object> values) {
        super();
        // A null map becomes the shared immutable empty map; an add with null values builds an
        // entry with no attributes.
        this.values = (values == null) ? Collections.EMPTY_MAP : values;
    }

    /**
     * Prepares an "add" entry operation.
     * 
     * @param values Values to initially populate the entry with.
     * @return Add modification handler.
     */
    public static LdapEntryModification add(Map<String, Object> values) {
        return new AddModification(values);
    }
    
    /**
     * Delete operation for the entry.
     * 
     * @return Delete modification handler.
     */
    public static LdapEntryModification delete() {
        return new DeleteModification();
    }
    
    /**
     * Handling of multi-valued fields for an entry is problematic. Given that we know we will likely
     * only ever deal with single valued values for personalization purposes we will assume that this 
     * is the only way we will handle fields. This routine then provides a mechanism to correct an 
     * entry with multi-valued attributes by performing a delete followed by an add in the same
     * unit of work. Once the invalid values are corrected we can handle them normally. 
     * 
     * @param dnToWipe Distinguished name to replace.
     * @param values Map containing attribute name as the key and value as the value.
     * @return Destructive and restorative entry.
     */
    public static LdapEntryModification wipeAndReplace(String dnToWipe, Map<String, Object> values) {
        return new WipeAndReplaceModification(dnToWipe, values);
    }
    
    protected Map<String, Object> getValues() {
        return this.values;
    }
    
    private static class AddModification extends LdapEntryModification {

        /**
         * Constructor AddModification.
         * @param values
         */
        private AddModification(Map<String, Object> values) {
            super(values);
        }

        public void execute(String dn, LDAPConnection conn) 
            throws LDAPException {
            
            LDAPAttributeSet attSet = new LDAPAttributeSet();
            
            Iterator i = getValues().entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                
                // Keys must be String attribute names; any other key type fails with
                // ClassCastException.
                String name = (String) entry.getKey();
                Object value = entry.getValue();
                
                LDAPAttribute att = null;
                // Only String and String[] values are accepted; a null value reaches
                // value.getClass() and throws NullPointerException.
                if (value instanceof String) {
                    att = new LDAPAttribute(name, (String) value);
                } else if (value instanceof String[]) {
                    att = new LDAPAttribute(name, (String[]) value);
                } else {
                    // Thrown before conn.add, so an unsupported value means nothing is sent to the
                    // server.
                    throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
                }
                attSet.add(att);
            }
            
            // Initialize a LDAPEntry for the new entry 
            LDAPEntry entry = new LDAPEntry(dn, attSet);
    
            // Add the entry to the directory
            conn.add(entry);
        }
    }
    
    private static class DeleteModification extends LdapEntryModification {

        /**
         * Constructor DeleteModification.
         */
        private DeleteModification() {
            super(null);
        }

        /**
         * @see gov.va.med.mhv.foundation.dao.ldap.LdapEntryModification#execute(java.lang.String, netscape.ldap.LDAPConnection)
         */
        public void execute(String dn, LDAPConnection conn) 
            throws LDAPException {
            
            conn.delete(dn);
        }
        
    }
    
    private static class WipeAndReplaceModification extends LdapEntryModification {

        private String dnToWipe = null;

        /**
         * Constructor WipeAndReplaceModification.
         * @param dnToWipe
         * @param values
         */
        private WipeAndReplaceModification(String dnToWipe, Map<String, Object> values) {
            super(values);

            this.dnToWipe = dnToWipe;
        }

        /**
         * Executes a delete followed by an add in the same unit of work.
         * TODO The wipe/delete/replace operation is not in a single op.  So if an exception
         * is thrown while adding the new values then the original has still been deleted.
         * 
         * @see gov.va.med.mhv.foundation.dao.ldap.LdapEntryModification#execute(java.lang.String, netscape.ldap.LDAPConnection)
         */
        public void execute(String dn, LDAPConnection conn) 
                throws LDAPException {
            
            // Get the current values
            LDAPEntry current = conn.read(dnToWipe);
            // Get their attribute set
            LDAPAttributeSet attSet = current.getAttributeSet();

            // Naming attribute of the new dn is the text before the first '=': "cn=abc,ou=x" gives
            // "cn". A dn without '=' makes indexOf return -1 and substring throw.
            String id = dn.substring(0, dn.indexOf('='));

            // Now loop through all the current values and setting them into our valuesMap except
            // for the naming attribute of the new dn...
            Map<String, Object> currentValues = new HashMap<String, Object>();
            for (int i = 0; i < attSet.size(); i++) {
                LDAPAttribute att = attSet.elementAt(i);
                String name = att.getName();
                
                // Names compare case-insensitively, so both "CN" and "cn" match the naming
                // attribute and are not copied.
                if (!name.equalsIgnoreCase(id)) {
                    // Copied as String[] so every value of a multi-valued attribute reaches the
                    // new entry.
                    String[] values = att.getStringValueArray();
                    currentValues.put(name, values);
                }
            }
            
            // Replace and/or overwrite with current values / default values
            currentValues.putAll(getValues());
            // The read above must come first; after this delete the old attributes exist only in
            // currentValues. dn and dnToWipe may differ, which moves the entry.
            new DeleteModification().execute(dnToWipe, conn);
            new AddModification(currentValues).execute(dn, conn);
        }
	    
    }

}
