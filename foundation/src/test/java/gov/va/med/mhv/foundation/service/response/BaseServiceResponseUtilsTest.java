/*
 * Exercises the static helpers on BaseServiceResponse and its message collections: lookups by
 * severity and key, text joined through a delegate, message copying, and severity defaults. The
 * fixture holds two errors, the second with the inserts "a", null and 2, plus one informational
 * "saved". Each test builds a fresh fixture, so no test sees another's changes.
 */
package gov.va.med.mhv.foundation.service.response;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.service.delegate.AbstractBaseServiceDelegate;
import gov.va.med.mhv.foundation.service.response.messages.MessageExtUtils;
import gov.va.med.mhv.foundation.service.response.messages.MessagesUtils;
import gov.va.med.mhv.foundation.service.response.messages.SeverityUtils;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class BaseServiceResponseUtilsTest {

	/**
	 * An empty anonymous subclass is the handler that getErrorText and getInfoText require. With
	 * nothing overridden, it uses the base class defaults.
	 */
	private final AbstractBaseServiceDelegate handler = new AbstractBaseServiceDelegate() {};

	private static BaseServiceResponse response() {
		BaseServiceResponse response = new BaseServiceResponse();
		response.addError("first.error");
		response.addMessage("Error", "second.error", new Object[] {"a", null, 2});
		response.addMessage("Informational", "saved", null);
		return response;
	}

	@Test
	public void answersHasErrorAndHasInfoByKeyAndByKeys() {
		BaseServiceResponse response = response();
		assertTrue(BaseServiceResponseUtils.hasError(response));
		assertTrue(BaseServiceResponseUtils.hasError(response, "second.error"));
		assertFalse(BaseServiceResponseUtils.hasError(response, "saved"));
		// A key list matches when any of its keys is present: "other" is absent, but "first.error"
		// matches.
		assertTrue(BaseServiceResponseUtils.hasError(response, Arrays.asList("other", "first.error")));
		assertTrue(BaseServiceResponseUtils.hasInfo(response, "saved"));
		// Info lookups look only at informational messages, so an error key gives false.
		assertFalse(BaseServiceResponseUtils.hasInfo(response, Arrays.asList("first.error")));
		assertTrue(MessagesUtils.hasKey(response.getMessages(), SeverityUtils.INFORMATIONAL_SEVERITY, "saved"));
	}

	@Test
	public void blankKeysEmptyKeysAndNullResponsesMatchNothing() {
		BaseServiceResponse response = response();
		// A blank key, an empty key list and a null response all answer false rather than throw.
		// getErrorMessages(null) gives an empty collection.
		assertFalse(BaseServiceResponseUtils.hasError(response, " "));
		assertFalse(BaseServiceResponseUtils.hasError(response, Collections.<String>emptyList()));
		assertFalse(BaseServiceResponseUtils.hasError(null));
		assertFalse(BaseServiceResponseUtils.hasInfo(null, "saved"));
		assertTrue(BaseServiceResponseUtils.getErrorMessages(null).isEmpty());
		assertFalse(BaseServiceResponseUtils.hasInfo(new BaseServiceResponse()));
		assertFalse(MessageExtUtils.hasKey(null, SeverityUtils.ERROR_SEVERITY, "first.error"));
	}

	@Test
	public void joinsTextThroughAHandlerInTheOrderAdded() {
		BaseServiceResponse response = response();
		// Worked example: the inserts "a", null and 2 render as "{a2}", so the null adds nothing.
		// The messages are joined with the given " | " in the order they were added.
		assertEquals("first.error | second.error {a2}", 
				BaseServiceResponseUtils.getErrorText(response, this.handler, " | "));
		assertEquals("saved", BaseServiceResponseUtils.getInfoText(response, this.handler));
		// describe joins the same messages with a newline instead.
		assertEquals("first.error\nsecond.error {a2}", 
				MessageExtUtils.describe(BaseServiceResponseUtils.getErrorMessages(response)));
		// Unlike the rendered text, the inserts list keeps the null in its position.
		assertEquals(Arrays.<Object>asList("a", null, 2), 
				MessageExtUtils.getInsertsAsList(BaseServiceResponseUtils.getErrorMessages(response).toArray(
						new gov.va.med.mhv.foundation.service.response.messages.Message[0])[1]));
	}

	@Test(expected = IllegalArgumentException.class)
	public void textWithoutAHandlerIsRefused() {
		// A null handler is refused with IllegalArgumentException.
		BaseServiceResponseUtils.getErrorText(response(), null, null);
	}

	@Test
	public void copiesErrorsThenInfoAndReportsErrors() {
		BaseServiceResponse to = new BaseServiceResponse();
		to.addMessage("Informational", "kept", null);
		// Copied messages are appended after the target's own, so "kept" stays ahead of "saved".
		// The result is true because the source held errors.
		assertTrue(BaseServiceResponseUtils.copyMessages(response(), to));
		assertEquals(2, to.getMessages().getErrorMessages().size());
		assertEquals("kept\nsaved", MessageExtUtils.describe(to.getMessages().getInformationalMessages()));
		// Both an empty source and a null source answer false.
		assertFalse(BaseServiceResponseUtils.copyMessages(new BaseServiceResponse(), to));
		assertFalse(BaseServiceResponseUtils.copyMessages(null, to));
	}

	@Test
	public void severitiesAreFoundByNameWithTheirDefaultText() {
		// A message added with the severity name "Error" carries the very ERROR_SEVERITY instance,
		// so assertSame holds.
		assertSame(SeverityUtils.ERROR_SEVERITY, 
				BaseServiceResponseUtils.getErrorMessages(response()).iterator().next().getSeverity());
		assertEquals(MessageExtUtils.DEFAULT_ERROR_TEXT, SeverityUtils.getDefaultText(SeverityUtils.ERROR_SEVERITY));
		// Of these severities, only error has a default text. Informational has none.
		assertNull(SeverityUtils.getDefaultText(SeverityUtils.INFORMATIONAL_SEVERITY));
		assertFalse(SeverityUtils.hasSeverity(SeverityUtils.ERROR_SEVERITY, SeverityUtils.INFORMATIONAL_SEVERITY));
	}
}
