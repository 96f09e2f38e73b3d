package gov.va.med.mhv.foundation.service.response.messages;

import gov.va.med.mhv.foundation.util.Loggable;

import java.io.Serializable;

/**
 * Defines the methods for processing a <code>Message</code>.
 * A <tt>MessageHandler</tt> does defines the following "handle" 
 * mechanisms:<br/>
 *   <ul>
 *     <li>severity:, e.g. <tt>ErrorHandler</tt></li>
 *     <li>key:, e.g. ACCESS_CONTROL_ERROR-1</li>
 *     <li>message instance:, e.g. only one instance of a message</li>
 *   </ul>
 */
public interface MessageHandler 
    extends
        Loggable, Serializable
{
    /**
     * Indicates if the <tt>MessageHandler</tt> can handle a <tt>Message</tt> 
     * of that severity.  This may reduce potential message processing of large
     * numbers of messages.<br/>
     * @param   severity
     * @return  <tt>true</tt> if the severity is handled.
     *          <tt>false</tt> if the severity is not handled.
     */
    public boolean canHandleSeverity(Severity severity);

    /**
     * Indicates whether the <tt>MessageHandler</tt> can handle this message.
     * 
     * @param   message
     * 
     * @return  <tt>true</tt> if the MessageHandler can handle the 
     *          <tt>Message</tt> using a <tt>handleMessage()</tt> method.
     *          <tt>false</tt> if the message is not to be handled.
     */
    public boolean canHandleMessage(Message message);

    /**
     * Handles the messags.  
     * 
     * @param   message
     * @return  <tt>true</tt> if the message should be considered an error.
     *          <tt>false</tt> if the message should be considered an information.
     * 
     * @see     MessageHandler.canHandleMessage()
     */
    public boolean handleMessage(Message message);

    /**
     * Gets the text for this <tt>Message</tt>.
     * <p>
     * The expected behavior is to attempt to do the following (in order):<br/>
     * <ul>
     *   <li>Find a domain-specific text. This text is specific to the program 
     *       logic and text handling.</li>
     *   <li>Find the default text for the message key.  The <tt>Message</tt> 
     *       text is likely from the M/M database or <tt>ResourceBundle</tt></li>
     *   <li>Find the default text for the message's severity.  The intent is 
     *       to be able state an appropriate text that is closely related to the 
     *       message.</li>
     * </ul>
     * <p>
     * If no text can be found (acceptable in this case), a <tt>null</tt> text 
     * should be returned.
     * 
     * @param   message
     * 
     * @return  <tt>null</tt> string if the message text cannot be found
     */
    public String getMessageText(Message message);

    /**
     * Gets the default text for a <tt>Message</tt>.  
     * <p>
     * The expected behavior is to attempt to do the following (in order):<br/>
     * <ul>
     *   <li>Return any pre-defined domain-specific text.</li>
     *   <li>Return the default text for the message severity.</li>
     *   <li>Return a <tt>null</tt> text.</li>
     * </ul>
     * 
     * @param   severity
     * 
     * @return  Return a <tt>null</tt> text if it cannot be defined.
     */ 
    public String getDefaultMessageText(Severity severity);

    /**
     * Indicates whether an error <tt>Message</tt> is logged with an exception,
     * so that the log shows where it was handled.
     * 
     * @return  <tt>true</tt> if errors are logged with an exception.
     */
    public boolean useExceptionWhenLoggingError();
}
