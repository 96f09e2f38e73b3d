package gov.va.med.mhv.foundation.util;

import org.apache.commons.logging.Log;

/**
 * Used to implement a standard method to retrieve a 
 * <code>org.apache.commons.logging.Log</code>.
 */
public interface Loggable
{
    /**
     * Gives the Log that an implementor writes its messages to.
     */
    public Log getLog();
}
