/*
 * Answers severity and key questions about a Messages container and runs a MessageHandler and
 * logging over its error and informational groups. Each search first checks the container's own
 * has-error or has-info flag and only then scans the matching group, comparing keys through
 * MessageExtUtils. Handling and logging always take errors first, then informational messages. A
 * null container gives false, an empty collection, or no logging rather than an exception.
 */
package gov.va.med.mhv.foundation.service.response.messages;

import gov.va.med.mhv.foundation.util.Precondition;

import java.util.Collection;
import java.util.Collections;

import org.apache.commons.logging.Log;

public final class MessagesUtils
{
    //--------------------------------------------------------------------------
    // Severity Search
    //--------------------------------------------------------------------------

    public static final boolean hasError(final Messages messages)
    {
        return (messages != null) && messages.hasErrorMessages();
    }

    public static final boolean hasError(final Messages messages, 
                                         final String key)
    {
        // A blank key or a container without errors returns false before any scan; otherwise the
        // flag is reset and the error group is searched until the first message whose key matches
        // exactly.
        boolean errorKey = MessageExtUtils.isKey(key) && hasError(messages);
        if (errorKey)
        {
            errorKey = false;
            for (Message message : getErrorMessages(messages))
            {
                if ( MessageExtUtils.isError(message, key) )
                {
                    errorKey = true;
                    break;
                }
            }
        }

        return errorKey;
    }

    public static final boolean hasInfo(Messages messages)
    {
        return (messages != null) && messages.hasInformationalMessages();
    }

    public static final boolean hasInfo(Messages messages, 
                                        final String key)
    {
        // Same pattern as the error search: a blank key or no informational messages returns false
        // at once, otherwise the informational group is scanned for an exact key match.
        boolean infoKey = MessageExtUtils.isKey(key) && hasInfo(messages);
        if (infoKey)
        {
            infoKey = false;
            for (Message message : getInfoMessages(messages))
            {
                if ( MessageExtUtils.isInfo(message, key) )
                {
                    infoKey = true;
                    break;
                }
            }
        }

        return infoKey;
    }

    public static final boolean hasSeverity(final Messages messages, 
                                            final Severity severity)
    {
        // Only the error and informational severities can match; any other severity, or null,
        // gives false even when the container holds messages.
        return  (SeverityUtils.isError(severity) && hasError(messages)) ||
                (SeverityUtils.isInformational(severity) && hasInfo(messages));
    }

    public static final boolean hasKey(final Messages messages,  
                                       final Severity severity, 
                                       final String key)
    {
        // The severity check filters first, so the loop only compares keys, because getMessages
        // already returns just the group for that severity.
        boolean severityKey = 
            MessageExtUtils.isKey(key) && hasSeverity(messages, severity);
        if (severityKey)
        {
            severityKey = false;
            for (Message message : getMessages(messages, severity))
            {
                if ( MessageExtUtils.hasKey(message, key) )
                {
                    severityKey = true;
                    break;
                }
            }
        }

        return severityKey;
    }

    //--------------------------------------------------------------------------
    // Messages Utilities
    //--------------------------------------------------------------------------

    public static final Collection<Message> getErrorMessages(
                                                final Messages messages)
    {
        // A null container gets the shared immutable empty list, so callers can iterate without a
        // null check but must not add to the result.
        return (messages != null) ? messages.getErrorMessages() 
                                  : Collections.EMPTY_LIST;
    }

    public static final Collection<Message> getInfoMessages(
                                                final Messages messages)
    {
        return (messages != null) ? messages.getInformationalMessages() 
                                  : Collections.EMPTY_LIST;
    }

    public static final Collection<Message> getMessages(
                                                final Messages messages, 
                                                final Severity severity)
    {
        if ( SeverityUtils.isError(severity) )
            return getErrorMessages(messages);

        if ( SeverityUtils.isInformational(severity) )
            return getInfoMessages(messages);

        // Any severity other than error or informational, including null, maps to an empty list.
        return Collections.EMPTY_LIST;
    }

    public static boolean canHandleError(final MessageHandler handler)
    {
        // A null handler is treated as handling no severity, so handleMessages skips that group.
        return (handler != null) && handler.canHandleSeverity(SeverityUtils.ERROR_SEVERITY);
    }

    public static boolean canHandleInfo(final MessageHandler handler)
    {
        return (handler != null) && 
                handler.canHandleSeverity(SeverityUtils.INFORMATIONAL_SEVERITY);
    }

    public static boolean handleMessages(final Messages messages, 
                                  final MessageHandler handler)
    {
        Precondition.assertNotNull("handler", handler);

        if (messages == null) return false;

        // The result reports whether errors exist, computed before handling, not what the handler
        // returns. A handler that treats an error as informational does not change it: one error
        // in the container with such a handler still returns true.
        boolean handleError = hasError(messages);
        // Each group is passed to the handler only when the handler accepts that severity through
        // canHandleSeverity.
        if ( handleError && canHandleError(handler) )
            MessageExtUtils.handleMessages( getErrorMessages(messages), 
                                            handler );

        if ( hasInfo(messages) && canHandleInfo(handler) )
            MessageExtUtils.handleMessages( getInfoMessages(messages), 
                                            handler );

        return handleError;
    }

    //--------------------------------------------------------------------------
    // Message logging
    //--------------------------------------------------------------------------
    /**
     * Logs the <code>Messages</code>.
     * 
     * @param   messages    <code>Messages</code> to be logged.
     * @param   log         <code>Log</code> used to log the <code>Message</code>.
     * @param   ex          <code>Exception</code> to be logged. 
     */
    public static void log(final Messages messages, 
                           final Log log, 
                           final Exception ex)
    {
        if (messages == null) return;

        // Errors are logged before informational messages; a null log falls back to the default
        // log inside MessageExtUtils.log.
        MessageExtUtils.log( getErrorMessages(messages), log, ex);
        MessageExtUtils.log( getInfoMessages(messages), log, ex);
    }

    //============================================================================
    // Constructor
    //============================================================================

    protected MessagesUtils()
    {
    }
}
