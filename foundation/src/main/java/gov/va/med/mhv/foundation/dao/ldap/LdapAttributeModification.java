package gov.va.med.mhv.foundation.dao.ldap;

import netscape.ldap.LDAPAttribute;
import netscape.ldap.LDAPConnection;
import netscape.ldap.LDAPException;
import netscape.ldap.LDAPModificationSet;

/**
 * Utility class for performing updates to a particular LDAP entry.  All instantiation
 * must be done via one of the static factory methods.
 */
public abstract class LdapAttributeModification implements LdapCommand {
    
    // LDAPModification operation codes
    private static final int ADD = 0;
    private static final int DELETE = 1;
    private static final int REPLACE = 2;
		
	private String attributeName = null;
	private String newValue = null;
	
	/**
	 * -1 means no operation; only the wipe-and-replace subclass leaves it unset, and it overrides
	 * execute.
	 */
	private int operation = -1;

    /**
     * Constructor LdapAttributeModification.
     * 
     * @param operation LDAPModification operation.
     * @param attributeName Name of attribute to add or replace.
     * @param newValue Will be used as part of the new value for add and replace operations.
     */
    private LdapAttributeModification(int operation, String attributeName, String newValue) {
        super();
        this.operation = operation;
        this.attributeName = attributeName;
        this.newValue = newValue;
    }

    /**
     * Constructor LdapAttributeModification.
     * 
     * @param attributeName Name of attribute that should be overwritten.
     * @param newValue Will be used as part of the new value for add and replace operations.
     */
    private LdapAttributeModification(String attributeName, String newValue) {
        // Leaves operation at -1, so getOperation throws; only for a subclass that overrides
        // execute.
        super();
        this.attributeName = attributeName;
        this.newValue = newValue;
    }
    
    /**
     * Prepares an "add" attribute operation.
     * 
     * @param attributeName Name of attribute to add or replace.
     * @param newValue Will be used as part of the new value for add and replace operations.
     * @return Configured (and ready to execute) {@linkplain LdapAttributeModification} object.
     */
    public static LdapAttributeModification add(String attributeName, String newValue) {
        return new AddModification(attributeName, newValue);
    }

    /**
     * Prepares a "delete" attribute operation.
     * 
     * @param attributeName Name of attribute to delete.
     * @return Configured (and ready to execute) {@linkplain LdapAttributeModification} object.
     */
    public static LdapAttributeModification delete(String attributeName) {
        return new DeleteModification(attributeName);
    }
    
    /**
     * Prepares a "replace" attribute operation.  Note that this is only successful if the 
     * attribute being replaced is single-valued.  It will <b>not</b> work on mult-valued attributes.
     * 
     * @param attributeName Name of attribute to replace.
     * @param newValue Value which will replace any existing value for this attribute.
     * @return Configured (and ready to execute) {@linkplain LdapAttributeModification} object.
     */
    public static LdapAttributeModification replace(String attributeName, String newValue) {
        return new ReplaceModification(attributeName, newValue);
    }
    
    /**
     * Handling of multi-valued fields for an entry is problematic. Given that we know we will likely
     * only ever deal with single valued values for personalization purposes we will assume that this 
     * is the only way we will handle fields. This routine then provides a mechanism to correct an 
     * entry with multi-valued attributes by performing a delete followed by an add in the same
     * unit of work. Once the invalid values are corrected we can handle them normally. 
     * 
     * @param attributeName Name of attribute to wipe out and replace.
     * @param newValue Attribute value to use for subsequence "add" operations. 
     * @return Destructive and restorative entry.
     */
    public static LdapAttributeModification wipeAndReplace(String attributeName, String newValue) {
        return new WipeAndReplaceModification(attributeName, newValue);
    }

    
    /**
     * Invoked when holding a opened connection against the LDAP server.
     * 
     * @param distinguishedName Distinguished name.
     * @param conn Active LDAPConnection object.
     * @throws LDAPException If an LDAP specific problem occurred.
     */
    public void execute(String distinguishedName, LDAPConnection conn)
            throws LDAPException {
        
        // Each command sends one modify request that holds a single modification for one
        // attribute.
        LDAPModificationSet modSet = new LDAPModificationSet();

        LDAPAttribute att = getAttribute();
        
        // getOperation throws IllegalStateException here if the operation was never set, before
        // anything is sent.
        modSet.add(getOperation(), att);
        
        conn.modify(distinguishedName, modSet);
    }
    
    public int getOperation() {
        // Guards the -1 default; the factory subclasses pass 0, 1 or 2.
        if (operation == -1) {
            throw new IllegalStateException("Operation not initialized.");
        }
        
        return operation;
    }

    public String getName() {
        return this.attributeName;
    }

    public String getNewValue() {
        return this.newValue;
    }
	
	/**
	 * Helpful routine for assembling the correct LDAPAttribute object to use for executing
	 * the various LDAP operations.
	 * 
	 * @return LDAPAttribute new attribute
	 */
	protected LDAPAttribute getAttribute() {
		// Builds an attribute carrying the new value as its only value; execute sends it with
		// every operation code.
		LDAPAttribute att = new LDAPAttribute(getName(), getNewValue());
		return att;
	}
	
	private static class AddModification extends LdapAttributeModification {

        /**
         * Constructor AddModification.
         * @param attributeName
         * @param newValue
         */
        private AddModification(String attributeName, String newValue) {
            super(ADD, attributeName, newValue);
        }
	    
	}

    private static class DeleteModification extends LdapAttributeModification {

        /**
         * Constructor DeleteModification.
         * @param attributeName
         */
        private DeleteModification(String attributeName) {
            // Delete takes no new value, so newValue stays null.
            super(DELETE, attributeName, null);
        }
        
        protected LDAPAttribute getAttribute(String distinguishedName, LDAPConnection conn) 
                throws LDAPException {
            
            LDAPAttribute attribute = new LDAPAttribute(getName());

            return attribute;
        }
        
    }
	
    private static class ReplaceModification extends LdapAttributeModification {

        /**
         * Constructor ReplaceModification.
         * @param attributeName
         * @param newValue
         */
        private ReplaceModification(String attributeName, String newValue) {
            super(REPLACE, attributeName, newValue);
        }
        
    }

    
    private static class WipeAndReplaceModification extends LdapAttributeModification {

        /**
         * Constructor WipeAndReplaceModification.
         * @param attributeName
         * @param newValue
         */
        private WipeAndReplaceModification(String attributeName, String newValue) {
            // Uses the constructor without an operation; the overridden execute never reads it.
            super(attributeName, newValue);
        }

        /**
         * Executes a delete followed by an add in the same unit of work.
         * @see gov.va.med.mhv.foundation.dao.ldap.LdapAttributeModification#execute(java.lang.String, netscape.ldap.LDAPConnection)
         */
        public void execute(String distinguishedName, LDAPConnection conn) 
                throws LDAPException {
            
            // Two separate modify requests, delete first; if the add throws, the delete has
            // already been applied.
            new DeleteModification(getName()).execute(distinguishedName, conn);
            new AddModification(getName(), getNewValue()).execute(distinguishedName, conn);
        }
        
    }
}
