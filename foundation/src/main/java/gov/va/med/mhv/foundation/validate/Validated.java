package gov.va.med.mhv.foundation.validate;

import gov.va.med.mhv.foundation.model.PersistentObject;

/**
 * Interface for persistent object that must be validated before persisting.
 */
public interface Validated {
	
	/**
	 * An app-specific version of this method should return a PersistentObject whose fields 
	 * have the same properties as the fields that were successfully validated on the user's 
	 * input form.
	 */
	PersistentObject getValidValues();
	
}
