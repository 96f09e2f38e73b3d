/*
 * Recognises the error and informational severities by name and maps each to the default text held
 * in MessageExtUtils. MessagesUtils and MessageExtUtils use these checks to choose which message
 * group or log level applies.
 */
package gov.va.med.mhv.foundation.service.response.messages;

/**
 * Defines the basic M/M utilities.
 * Adding methods to help with:<br/>
 * <ul>
 *   <li>Severity validation</li>
 *   <li>Default message text per severity</li>
 * </ul>
 */
public final class SeverityUtils
{
    /**
     * Looked up by name once, when the class loads; canHandleError and canHandleInfo pass these
     * instances to handlers.
     */
    public static final Severity ERROR_SEVERITY = Severity.getSeverity("Error");
    public static final Severity INFORMATIONAL_SEVERITY = 
        Severity.getSeverity("Informational");

    //--------------------------------------------------------------------------
    // Severity comparators
    //--------------------------------------------------------------------------
    public static final boolean isError(final Severity severity)
    {
        // The match is by name, so any Severity named "Error" counts, not only ERROR_SEVERITY.
        return (severity != null) && "Error".equals(severity.getName());
    }

    public static final boolean isInformational(final Severity severity)
    {
        return (severity != null) && 
           "Informational".equals(severity.getName());
    }

    public static final boolean hasSeverity(final Severity severity, 
                                            final Severity hasSeverity)
    {
        // Uses equals on the first argument, so a null first argument always gives false while a
        // null second argument is left to equals.
        return (severity != null) && severity.equals(hasSeverity);
    }

    //--------------------------------------------------------------------------
    // Message Text Handling
    //--------------------------------------------------------------------------
    public static String getDefaultText(final Severity severity)
    {
        // An error yields the fixed helpdesk text. Informational maps to DEFAULT_INFO_TEXT, which
        // is null, so callers get null for both informational and unknown severities.
        if ( isError(severity) )
            return MessageExtUtils.DEFAULT_ERROR_TEXT;

        if ( isInformational(severity) )
            return MessageExtUtils.DEFAULT_INFO_TEXT;

        return null;
    }

    //============================================================================
    // Constructor
    //============================================================================
    protected SeverityUtils()
    {
        super();
    }
}
