package gov.va.med.mhv.foundation.service;

/*
 * Marker interface indicating that object is a Service
 */
public interface Service {}
