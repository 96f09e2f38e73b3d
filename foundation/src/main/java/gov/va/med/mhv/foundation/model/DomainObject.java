package gov.va.med.mhv.foundation.model;

/*
 * Marker interface indicating that the object is the model of a Foundation Domain.
 */
public interface DomainObject {}
