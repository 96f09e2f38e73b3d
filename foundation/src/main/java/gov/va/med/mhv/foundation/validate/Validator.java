/*
 * Contract for validating a domain object's named property values, reporting results as Messages.
 */
package gov.va.med.mhv.foundation.validate;

import gov.va.med.mhv.foundation.service.response.messages.Messages;

public interface Validator {

	Messages validate(Object domainObject, String[] propertyNames, Object[] propertyValues);
}
