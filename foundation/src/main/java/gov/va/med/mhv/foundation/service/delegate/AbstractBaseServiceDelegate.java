package gov.va.med.mhv.foundation.service.delegate;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.BaseServiceResponseUtils;
import gov.va.med.mhv.foundation.service.response.messages.Message;
import gov.va.med.mhv.foundation.service.response.messages.MessageExtUtils;
import gov.va.med.mhv.foundation.service.response.messages.MessageHandler;
import gov.va.med.mhv.foundation.service.response.messages.Messages;
import gov.va.med.mhv.foundation.service.response.messages.MessagesUtils;
import gov.va.med.mhv.foundation.service.response.messages.Severity;
import gov.va.med.mhv.foundation.service.response.messages.SeverityUtils;

import java.util.Collection;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for domain service delegate implementations.
 * <p>
 * A service delegate serves as an interface between a client and a concrete
 * service instance. By its nature, it looks like a concrete service (typically
 * publishing the same public interface), but its implementation is thinner,
 * only passing requests on to the concrete service.
 */
public class AbstractBaseServiceDelegate implements MessageHandler {
    
    private static final long serialVersionUID = -2187982922346569977L;
    
    private static final Log LOG = LogFactory.getLog(AbstractBaseServiceDelegate.class);
    
    protected AbstractBaseServiceDelegate() {}
    
    /**
     * @see #log()
     */
    @Override
    public Log getLog() {
        return LOG;
    }
    
    public boolean canHandleSeverity(final Severity severity) {
        final boolean can;
        // Goes through log() so that a subclass whose getLog() returns null still gets the class
        // logger.
        final Log log = this.log();
        // A null severity, and any severity that is neither error nor informational, is never
        // handled. Otherwise the answer follows the logger's enabled level, so turning off info
        // logging suppresses info messages.
        can = (severity != null)
            && ((SeverityUtils.isError(severity) && log.isErrorEnabled()) 
                || (SeverityUtils.isInformational(severity) && log.isInfoEnabled()));
        return can;
    }
    
    public boolean canHandleMessage(final Message message) {
        final boolean can = (message != null) && this.canHandleSeverity(message.getSeverity());
        return can;
    }
    
    public boolean handleMessages(final BaseServiceResponse response) {
        return BaseServiceResponseUtils.handleMessages(response, this);
    }
    
    public boolean handleMessages(final Messages messages) {
        return MessagesUtils.handleMessages(messages, this);
    }
    
    public boolean handleMessages(final Collection<Message> messages) {
        return MessageExtUtils.handleMessages(messages, this);
    }
    
    public boolean handleMessage(final Message message) {
        // The exception is created fresh here only to carry a stack trace captured at this call.
        // It is never thrown.
        MessageExtUtils.log(message, this.getLog(), (this.useExceptionWhenLoggingError()) ? new RuntimeException() : null);
        // Returns true only for error messages, whatever was logged.
        return MessageExtUtils.isError(message);
    }
    
    public String getMessageText(final Message message) {
        return MessageExtUtils.describe(message);
    }
    
    public String getMessageText(final Collection<Message> messages) {
        return MessageExtUtils.describe(messages);
    }

    public String getDefaultMessageText(final Severity severity) {
        final String text;
        // Severities other than error and informational fall through to null.
        if (SeverityUtils.isError(severity)) {
            text = this.getDefaultErrorMessageText();
        }
        else if (SeverityUtils.isInformational(severity)) {
            text = this.getDefaultInfoMessageText();
        }
        else {
            text = null;
        }
        return text;
    }

    /**
     * The default implementation returns <code>false</code>.
     */
    @Override
    public boolean useExceptionWhenLoggingError() {
        return false;
    }
    
    /**
     * Thin forwards to BaseServiceResponseUtils, where a null response yields false.
     */
    protected boolean hasError(final BaseServiceResponse response) {
        return BaseServiceResponseUtils.hasError(response);
    }
    
    protected boolean hasError(final BaseServiceResponse response, final String key) {
        return BaseServiceResponseUtils.hasError(response, key);
    }
    
    protected boolean hasInfo(final BaseServiceResponse response) {
        return BaseServiceResponseUtils.hasInfo(response);
    }
    
    protected boolean hasInfo(final BaseServiceResponse response, final String key) {
        return BaseServiceResponseUtils.hasInfo(response, key);
    }
    
    /**
     * Provides instance-specific logging interaction. Simple wrapper around
     * {@link #getLog()} that returns the underlying logger or, if this
     * returns <code>null</code>, then the class logger.
     */
    protected final Log log() {
        // Falls back to the class logger when an override of getLog() returns null. The method is
        // final so subclasses cannot drop that fallback.
        final Log log = this.getLog();
        return (log != null) ? log : LOG;
    }

    /**
     * Process error messages into {@code String} representation using
     * {@link #getDefaultMessageSeparator()} to separate each message.
     */
    protected final String getErrorText(final BaseServiceResponse response) {
        return this.getErrorText(response, this.getDefaultMessageSeparator());
    }
    
    /**
     * Process messages into {@code String} representation using the
     * specified text to separate each message. Simple {@code protected}
     * proxy to
     * {@link BaseServiceResponseUtils#getErrorText(BaseServiceResponse, MessageHandler, String)} .
     * 
     * @param separator
     *            Text used to separate message text.
     */
    protected final String getErrorText(final BaseServiceResponse response, final String separator) {
        return BaseServiceResponseUtils.getErrorText(response, this, separator);
    }

    /**
     * Process info messages into {@code String} representation using
     * {@link #getDefaultMessageSeparator()} to separate each message.
     */
    protected final String getInfoText(final BaseServiceResponse response) {
        return this.getInfoText(response, this.getDefaultMessageSeparator());
    }
    
    /**
     * Process messages into {@code String} representation using the
     * specified text to separate each message. Simple {@code protected}
     * proxy to
     * {@link BaseServiceResponseUtils#getInfoText(BaseServiceResponse, MessageHandler, String)}.
     * 
     * @param separator
     *            Text used to separate message text.
     */
    protected final String getInfoText(final BaseServiceResponse response, final String separator) {
        return BaseServiceResponseUtils.getInfoText(response, this, separator);
    }

    protected String getDefaultErrorMessageText() {
        return MessageExtUtils.DEFAULT_ERROR_TEXT;
    }

    protected String getDefaultInfoMessageText() {
        return MessageExtUtils.DEFAULT_INFO_TEXT;
    }

    /**
     * Identifies the string that should be used to separate multiple messages
     * when building a message based on multiple messages. Simple convenience
     * method for subclasses.
     */
    protected String getDefaultMessageSeparator() {
        // A null separator is passed straight on to BaseServiceResponseUtils. Subclasses override
        // this to join multiple messages with their own text.
        return null;
    }
    
    /**
     * Simple convenience routine to copy error and info messages from response to response. 
     * 
     * @param fromResponse Response from which messages are copied.
     * @param toResponse   Response to which messages are copied.
     */
    protected void copyMessages(final BaseServiceResponse fromResponse,
                                final BaseServiceResponse toResponse) {
        // A null on either side makes this a no-op. Unlike the static
        // BaseServiceResponseUtils.copyMessages, nothing reports whether errors were copied.
        if (fromResponse == null || toResponse == null) {
            return;
        }
        // Errors are appended before info messages, after whatever the target already held. The
        // same Message objects are passed to addMessage, and toResponse.getMessages() must be
        // non-null.
        if (BaseServiceResponseUtils.hasError(fromResponse)) {
            for (final Message message : BaseServiceResponseUtils.getErrorMessages(fromResponse)) {
                toResponse.getMessages().addMessage(message);
            }
        }
        if (BaseServiceResponseUtils.hasInfo(fromResponse)) {
            for (final Message message : BaseServiceResponseUtils.getInfoMessages(fromResponse)) {
                toResponse.getMessages().addMessage(message);
            }
        }
    }    

}
