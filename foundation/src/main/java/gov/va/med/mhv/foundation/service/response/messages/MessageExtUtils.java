package gov.va.med.mhv.foundation.service.response.messages;

import gov.va.med.mhv.foundation.util.Precondition;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Static helpers for one Message or a collection of them. A null message or collection matches
 * nothing here; it does not raise an error.
 */
public final class MessageExtUtils
{
    public static final Log LOG = LogFactory.getLog(MessageExtUtils.class);

    //--------------------------------------------------------------------------
    // Message utilities
    //--------------------------------------------------------------------------

    public static final boolean isError(final Message message)
    {
        // A null message is never an error. Severity is matched by its name through SeverityUtils.
        return (message != null) && SeverityUtils.isError(message.getSeverity());
    }

    public static final boolean isError(final Message message, 
                                        final String key)
    {
        // Both checks must hold, so a blank key gives false even for an error message.
        return isError(message) && hasKey(message, key);
    }

    public static final boolean isInfo(final Message message)
    {
        return (message != null) && SeverityUtils.isInformational(message.getSeverity());
    }

    public static final boolean isInfo(final Message message, 
                                       final String key)
    {
        return isInfo(message) && hasKey(message, key);
    }

    public static final boolean hasSeverity(final Message message, 
                                            final Severity severity)
    {
        // A null severity argument always gives false, because the check calls equals on it.
        return (message != null) && SeverityUtils.hasSeverity(severity, message.getSeverity());
    }

    public static final boolean hasKey(final Message message, 
                                       final Severity severity, 
                                       final String key)
    {
        // The severity is compared first, and a null message matches nothing. The key test then
        // also needs a non-blank key.
        return hasSeverity(message, severity) && 
               hasKey(message, key);
    }

    protected static final boolean isKey(final String key)
    {
        // Null, empty and whitespace-only keys are all rejected, so they never match a message
        // key.
        return !StringUtils.isBlank(key);
    }

    protected static final boolean hasKey(final Message message, 
                                          final String key) 
    {
        // The key must match exactly, including case, because String.equals is used.
        return (message != null) && 
               isKey(key) && 
               key.equals(message.getKey());
    }

    //--------------------------------------------------------------------------
    // Message severity and key handlers
    //--------------------------------------------------------------------------
    /**
     * Handles a single message with the <code>MessageHandler</code>.
     * 
     * @param message
     * @param handler
     * @return <code>true</code> if the message was an error.  However, this 
     *         value may be overridden by the <code>MessageHandler</code>.
     */
    public static boolean handleMessage(final Message message,
                                        final MessageHandler handler)
    {
        Precondition.assertNotNull("handler", handler);

        // A null message counts as not an error and never reaches the handler.
        if (message == null) return false;

        // The handler decides only for messages it claims. Any other message falls back to its own
        // severity, so an unclaimed error still gives true.
        return 
            handler.canHandleMessage(message) ? handler.handleMessage(message) :
                                                isError(message);
    }

    /**
     * Handles the collection of messages with the <code>MessageHandler</code>.
     * @param messages
     * @param handler
     * @return <code>true</code> if handler processed ERROR messages.  
     */
    public static boolean handleMessages(final Collection<Message> messages,
                                         final MessageHandler handler)
    {
        Precondition.assertNotNull("handler", handler);

        if (messages == null) return false;

        boolean hasErrorMessage = false;
        // handleMessage is the first operand so that every message reaches the handler, even after
        // an error has been found. If the operands were swapped, the || would short-circuit and
        // skip the remaining messages.
        for (Message message : messages)
            hasErrorMessage = handleMessage(message, handler) || 
                              hasErrorMessage;

        return hasErrorMessage;
    }

    public static String getText(final Message message,
                                 final MessageHandler handler)
    {
        Precondition.assertNotNull("handler", handler);

        return handler.getMessageText(message);
    }

    public static String getText(final Collection<Message> messages, 
                                 final MessageHandler handler)
    {
        return getText(messages, handler, null);
    }

    public static String getText(final Collection<Message> messages, 
                                 final MessageHandler handler, 
                                 String separator)
    {
        Precondition.assertNotNull("handler", handler);

        // A null collection gives null, while an empty collection gives an empty string.
        if (messages == null) return null;

        if (separator == null)
            separator = "\n";

        StringBuilder builder = new StringBuilder();
        boolean isFirst = true;
        for (Message message : messages)
        {
            // The separator goes only between entries, so texts a, b and c give "a\nb\nc".
            // StringBuilder writes a null handler text as "null".
            if (isFirst) isFirst = false;
            else builder.append(separator);

            builder.append( getText(message, handler) );
        }

        return builder.toString();
    }

    //--------------------------------------------------------------------------
    // Message logging
    //--------------------------------------------------------------------------
    /**
     * Logs the <code>Message</code>.
     * @param   message     <code>Message</code> to be logged.
     * @param   log         <code>Log</code> used to log the <code>Message</code>.
     *                      The default <code>Log</code> is used if
     *                      not specified.
     * @param   ex          <code>Exception</code> to be logged. 
     */
    public static void log(final Message message, 
                           Log log, 
                           final Exception ex)
    {
        // A null log falls back to the class-wide LOG.
        if (log == null) log = LOG;

        if ( isError(message) )
        {
            // Returning early avoids building the description when the level is switched off.
            if ( !log.isErrorEnabled() ) return;

            if (ex != null) log.error( describe(message), ex );
            else log.error( describe(message), ex );
        }
        else if ( isInfo(message) )
        {
            if ( !log.isInfoEnabled() ) return;

            if (ex != null) log.info( describe(message), ex );
            else log.info( describe(message) );
        }

        //Only ERRORs and INFOs are currently handled
    }

    public static void log(final Collection<Message> messages, 
                           final Log log, 
                           final Exception ex)
    {
        // The same exception is attached to every message in the collection.
        if (messages == null) return;

        for (Message message : messages)
            log(message, log, ex);
    }

    /**
     * Returns a description of a <code>Message</code>.
     * The description has the format: key {insert.toString()...}
     */
    public static String describe(final Message message)
    {
        if (message == null) return null;        

        StringBuilder builder = new StringBuilder();
        // A null key is written as "null". Inserts are joined with no separator and null inserts
        // add nothing, so key K with inserts 1, null and 2 gives "K {12}".
        builder.append( message.getKey() );

        if (message.getInserts() != null)
        {
            builder.append(" {");
            for (Object insert : message.getInserts())
            {
                builder.append( (insert != null) ? insert.toString() : "" );
            }
            builder.append("}");
        }

        return builder.toString();
    }

    /**
     * Returns a description of a <code>Message</code> with newline delimiters.
     */
    public static String describe(final Collection<Message> messages)
    {
        return describe(messages, null);
    }

    /**
     * Returns a description of a <code>Message</code> with a 
     * newline delimiter.
     */
    public static String describe(final Collection<Message> messages,
                                  String newline)
    {
        if (messages == null) return null;

        if (newline == null) newline = "\n";

        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for(Message m : messages)
        {
            String desc = describe(m);
            // A null message yields no description, so it is skipped without leaving an empty
            // line. The delimiter is added only before a description that is actually written.
            if (desc != null)
            {
                if (first) first = false;
                else builder.append(newline);
                builder.append(desc);
            }
        }

        return builder.toString();
    }

    /**
     * Simplifies the dealing with <code>Message</code> inserts by 
     * returning them in a <code>java.util.List</code>.
     * 
     * @param   message    <code>Message</code> with the inserts to adapt.
     * @return  A <code>List</code> of the insert <code>Object</code>s.
     *          An empty <code>List</code> is used if the <code>Message</code>
     *          or its inserts are <code>null</code>.
     */
    public static List<Object> getInsertsAsList(final Message message)
    {
        // A new list is built on every call, so callers may change it without touching the
        // message. The insert objects themselves are shared with the message.
        List<Object> list = new ArrayList<Object>();

        if ((message != null) && (message.getInserts() != null))
        {
            for (Object insert : message.getInserts())
                list.add(insert);
        }

        return list;
    }

  //--------------------------------------------------------------------------
  // Default text...
  //--------------------------------------------------------------------------
  public static final String DEFAULT_ERROR_TEXT = 
      "An unexpected error has occurred. Please contact the helpdesk  if the problem persists";
  /**
   * There is no default informational text, so SeverityUtils.getDefaultText returns null for that
   * severity.
   */
  public static final String DEFAULT_INFO_TEXT = null;
  
  //============================================================================
  //  Constructor
  //============================================================================
  protected MessageExtUtils()
  {
      // The class is final, so this constructor can only be called from inside this package. All
      // the methods are static and need no instance.
      super();
  }
}
