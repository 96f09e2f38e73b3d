/*
 * Gives service implementations a replaceable logger and static shortcuts that pass
 * response-message checks and copying straight to BaseServiceResponseUtils. Subclasses may
 * override getLog, and log() falls back to the class logger when that override returns null. The
 * static helpers keep no state and add no logic of their own, so their handling of null responses,
 * blank keys and empty key collections, and their results, are exactly those of
 * BaseServiceResponseUtils.
 */
package gov.va.med.mhv.foundation.service.impl;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils;
import gov.va.med.mhv.foundation.util.Loggable;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for service implementation.
 * <p>
 * The {@code AbstractBaseServiceImpl} serves as a common 
 * basis for service interface implementations.
 */
public abstract class AbstractBaseServiceImpl implements Loggable {

    private static final Log LOG = LogFactory.getLog(AbstractBaseServiceImpl.class);
    
    /**
     * By default this returns the shared class logger; a subclass overrides it to log under its
     * own category.
     */
    public Log getLog() {
        return LOG;
    }

    /**
     * Final, so callers get a non-null logger whenever the class logger exists, even if an
     * overriding getLog returns null.
     */
    protected final Log log() {
        final Log log = this.getLog();
        return (log != null) ? log : LOG;
    }

    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasError(BaseServiceResponse)
     */
    protected static boolean hasError(final BaseServiceResponse response) {
        return BaseServiceResponseUtils.hasError(response);
    }

    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasError(BaseServiceResponse, String)
     */
    protected static boolean hasError(final BaseServiceResponse response, final String key) {
        return BaseServiceResponseUtils.hasError(response, key);
    }
    
    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasError(BaseServiceResponse, Collection)
     */
    protected static boolean hasError(final BaseServiceResponse response, 
                                      final Collection<String> keys) {
        // True once any error message matches any of the keys; false for a null response or a null
        // or empty key collection.
        return BaseServiceResponseUtils.hasError(response, keys);
    }

    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasInfo(BaseServiceResponse)
     */
    protected static boolean hasInfo(final BaseServiceResponse response) {
        return BaseServiceResponseUtils.hasInfo(response);
    }
    
    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasInfo(BaseServiceResponse, String)
     */
    protected static boolean hasInfo(final BaseServiceResponse response, final String key) {
        return BaseServiceResponseUtils.hasInfo(response, key);
    }

    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#hasInfo(BaseServiceResponse, Collection)
     */
    protected static boolean hasInfo(final BaseServiceResponse response, 
                                     final Collection<String> keys) {
        return BaseServiceResponseUtils.hasInfo(response, keys);
    }

    /**
     * @see gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils#copyMessages(BaseServiceResponse, BaseServiceResponse)
     */
    protected static boolean copyMessages(final BaseServiceResponse fromResponse,
                                          final BaseServiceResponse toResponse) {
        // Returns true only when fromResponse carried error messages; it returns false without
        // copying if either response is null.
        return BaseServiceResponseUtils.copyMessages(fromResponse, toResponse);
    }
    
}
