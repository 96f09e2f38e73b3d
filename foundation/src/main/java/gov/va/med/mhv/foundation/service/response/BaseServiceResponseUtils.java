/*
 * Static queries and operations over the messages of a BaseServiceResponse: whether it has errors
 * or info overall or for given keys, the error and info messages themselves, their text rendered
 * through a MessageHandler, logging, and copying into another response. A null response gives
 * false, null or no action, and the per-message work is done by MessagesUtils and MessageExtUtils.
 * The key-based checks run the general hasError or hasInfo test first and scan the filtered
 * messages only if it passes, so a response with no errors at all never reaches a key loop.
 */
package gov.va.med.mhv.foundation.service.response;

import gov.va.med.mhv.foundation.service.response.messages.Message;
import gov.va.med.mhv.foundation.service.response.messages.MessageExtUtils;
import gov.va.med.mhv.foundation.service.response.messages.MessageHandler;
import gov.va.med.mhv.foundation.service.response.messages.MessagesUtils;
import gov.va.med.mhv.foundation.util.Precondition;

import java.util.Collection;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;

/**
 * Utility class for {@link BaseServiceResponse}.
 */
public final class BaseServiceResponseUtils {

    /**
     * True only when both the response and its message container exist; the handle and text
     * methods use it as their guard.
     */
    public static boolean hasMessages(final BaseServiceResponse response) {
        return (response != null) && (response.getMessages() != null);
    }

    /**
     * Indicates whether the specified service response has one or more error
     * messages. Simple convenience method that checks for {@code null}
     * response and then forwards to {@link MessagesUtils}.
     */
    public static boolean hasError(final BaseServiceResponse response) {
        final boolean result;
        if (response == null) {
            result = false;
        }
        else {
            result = MessagesUtils.hasError(response.getMessages());
        }
        return result;
    }

    public static boolean hasError(final BaseServiceResponse response, 
                                   final String key) {
        final boolean result;
        // A null, empty or whitespace-only key gives false without scanning, so a key of "  "
        // never matches anything.
        if (StringUtils.isBlank(key) || !hasError(response)) {
            result = false;
        }
        else {
            boolean has = false;
            for (final Message currentMessage : getErrorMessages(response)) {
                if (MessageExtUtils.isError(currentMessage, key)) {
                    has = true;
                    break;
                }
            }
            result = has;
        }
        return result;
    }

    public static boolean hasError(final BaseServiceResponse response, 
                                   final Collection<String> keys) {
        final boolean result;
        // A null or empty key collection gives false. For keys {"a","b"}, the result is true if
        // any error message matches either key.
        if (CollectionUtils.isEmpty(keys) || !hasError(response)) {
            result = false;
        }
        else {
            boolean has = false;
            for (final Message currentMessage : getErrorMessages(response)) {
                // The break leaves only this key loop; the outer loop goes on scanning messages,
                // but has never returns to false once it is set, so the result is unchanged.
                for (final String key : keys) {
                    if (MessageExtUtils.isError(currentMessage, key)) {
                        has = true;
                        break;
                    }
                }
            }            
            result = has;
        }
        return result;
    }

    public static boolean hasInfo(final BaseServiceResponse response) {
        final boolean result;
        if (response == null) {
            result = false;
        }
        else {
            result = MessagesUtils.hasInfo(response.getMessages());
        }
        return result;
    }
    
    public static boolean hasInfo(final BaseServiceResponse response, 
                                  final String key) {
        final boolean result;
        // Mirrors the error check: a blank key or a response with no info messages gives false
        // before any scan.
        if (StringUtils.isBlank(key) || !hasInfo(response)) {
            result = false;
        }
        else {
            boolean has = false;
            for (final Message currentMessage : getInfoMessages(response)) {
                if (MessageExtUtils.isInfo(currentMessage, key)) {
                    has = true;
                    break;
                }
            }
            result = has;
        }
        return result;
    }

    public static boolean hasInfo(final BaseServiceResponse response, 
                                  final Collection<String>  keys) {
        final boolean result;
        // A null or empty key collection, or a response without info messages, gives false. The
        // nested loops then act like the error version.
        if (CollectionUtils.isEmpty(keys) || !hasInfo(response)) {
            result = false;
        }
        else {
            boolean has = false;
            for (final Message currentMessage : getInfoMessages(response)) {
                for (final String key : keys) {
                    if (MessageExtUtils.isInfo(currentMessage, key)) {
                        has = true;
                        break;
                    }
                }
            }
            result = has;
        }
        return result;
    }
    
    public static Collection<Message> getErrorMessages(
            final BaseServiceResponse response) {
        // A null response passes null through to MessagesUtils, so what comes back in that case is
        // decided there.
        return MessagesUtils.getErrorMessages((response == null) ? null : response
                .getMessages());
    }

    public static Collection<Message> getInfoMessages(
            final BaseServiceResponse response) {
        return MessagesUtils.getInfoMessages((response == null) ? null : response
                .getMessages());
    }

    public static boolean handleMessages(final BaseServiceResponse response,
            final MessageHandler handler) {
        // Short-circuits, so the handler is never called when the response or its message
        // container is missing; the result is then false.
        return hasMessages(response)
                && MessagesUtils.handleMessages(response.getMessages(), handler);
    }

    /**
     * Simple convenience method that forwards to
     * {@link #getErrorText(BaseServiceResponse, MessageHandler, String)} with
     * a {@code null} separator.
     */
    public static String getErrorText(final BaseServiceResponse response, 
                                      final MessageHandler handler) {
        return getErrorText(response, handler, null);
    }

    /**
     * Simple convenience method that forwards to
     * {@link MessageExtUtils#getText(Collection, MessageHandler, String)} using the
     * returned value from {@link #getErrorMessages(BaseServiceResponse)} of
     * the specified response.
     */
    public static String getErrorText(final BaseServiceResponse response, 
                                      final MessageHandler handler, final String separator) {
        // The handler is checked before the response, so a null handler fails even for a null
        // response. The info variant below returns null first instead.
        Precondition.assertNotNull("handler", handler);
        String result;
        if (!hasMessages(response)) {
            result = null;
        }
        else {
            result = MessageExtUtils.getText(getErrorMessages(response), handler, separator);
        }
        return result;
    }

    /**
     * Simple convenience method that forwards to
     * {@link #getInfoText(BaseServiceResponse, MessageHandler, String)} with
     * a {@code null} separator.
     */
    public static String getInfoText(final BaseServiceResponse response, 
                                     final MessageHandler handler) {
        return getInfoText(response, handler, null);
    }

    public static String getInfoText(final BaseServiceResponse response,
                                     final MessageHandler handler, 
                                     final String separator) {
        // With no messages this returns null without validating the handler, so a null handler is
        // accepted in that case.
        if (!hasMessages(response)) {
            return null;
        }
        Precondition.assertNotNull("handler", handler);
        return !hasMessages(response) ? null
            : MessageExtUtils.getText(getInfoMessages(response), handler, separator);
    }

    public static void logMessages(final BaseServiceResponse response, final Log log, final Exception e) {
        if (response == null) {
            return;
        }
        // Both guards make this a no-op unless a message container exists; the exception argument
        // is passed on to MessagesUtils as given.
        if (response.getMessages() == null) {
            return;
        }
        MessagesUtils.log(response.getMessages(), log, e);
    }
    
    /**
     * Convenience routine to copy all messages from the first service response argument to the second. 
     * 
     * @param fromResponse The service response from which to copy messages. 
     * @param toResponse   The service response to which to copy messages. 
     * 
     * @return <code>true</code> if messages copied indicates the response has an error.
     */
    public static boolean copyMessages(final BaseServiceResponse fromResponse, 
                                       final BaseServiceResponse toResponse) {
        if (fromResponse == null) {
            return false;
        }
        if (toResponse == null) {
            return false;
        }
        // Computed before copying, so the returned flag describes only the source response. Errors
        // are appended before info, so the target receives every error message ahead of the info
        // messages.
        final boolean hasError = hasError(fromResponse);
        if (hasError) {
            for (final Message message : getErrorMessages(fromResponse)) {
                toResponse.getMessages().addMessage(message);
            }
        }
        if (hasInfo(fromResponse)) {
            for (final Message message : getInfoMessages(fromResponse)) {
                toResponse.getMessages().addMessage(message);
            }
        }
        return hasError;
    }
    
    /**
     * All members are static; the constructor is protected, so only code in this package can
     * create an instance.
     */
    protected BaseServiceResponseUtils() {}
}
