/*
 * Tests how a service delegate subclass logs the messages of a BaseServiceResponse, reports
 * whether any errors were present, builds error and informational text joined by its separator,
 * and copies messages between responses. RecordingLog turns each log call into a "type:message"
 * line, with a trailing "!" when a Throwable came along, so the tests can check both the level and
 * the exception flag. AccountDelegate supplies the Log, the exception flag and the "; " separator,
 * which the base class reads through its overridable methods.
 */
package gov.va.med.mhv.foundation.service.delegate;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.SimpleLog;
import org.junit.Test;

public class AbstractBaseServiceDelegateTest {

	/**
	 * A Log that records what it is given at the levels it enables.
	 */
	static class RecordingLog extends SimpleLog {
		final List<String> lines = new ArrayList<String>();

		RecordingLog(int level) {
			super("delegate");
			setLevel(level);
		}

		@Override
		protected void log(int type, Object message, Throwable t) {
			// The type is the SimpleLog level number, 5 for error and 3 for info. SimpleLog only
			// calls this method for enabled levels, so disabled messages never reach the list.
			this.lines.add(type + ":" + message + (t != null ? "!" : ""));
		}
	}

	static class AccountDelegate extends AbstractBaseServiceDelegate {
		private final Log log;
		private final boolean useException;

		AccountDelegate(Log log, boolean useException) {
			this.log = log;
			this.useException = useException;
		}

		@Override
		public Log getLog() {
			return this.log;
		}

		@Override
		public boolean useExceptionWhenLoggingError() {
			return this.useException;
		}

		@Override
		protected String getDefaultMessageSeparator() {
			return "; ";
		}

		String describe(BaseServiceResponse response) {
			return getErrorText(response) + "/" + getInfoText(response);
		}
	}

	private static BaseServiceResponse response() {
		BaseServiceResponse response = new BaseServiceResponse();
		// The fixture holds two errors, in this order, and then one informational message. In the
		// text and log output, "not.found" with the insert "jane" shows as "not.found {jane}".
		response.addMessage("Error", "not.found", new Object[] {"jane"});
		response.addError("retry");
		response.addMessage("Informational", "saved", null);
		return response;
	}

	@Test
	public void handlingLogsAtTheEnabledLevelsAndReportsErrors() {
		RecordingLog log = new RecordingLog(SimpleLog.LOG_LEVEL_INFO);
		assertTrue(new AccountDelegate(log, true).handleMessages(response()));
		// With useException true, each error line ends in "!", so a Throwable was passed along
		// with it.
		assertEquals(Arrays.asList("5:not.found {jane}!", "5:retry!"), log.lines.subList(0, 2));
		// At INFO level, the informational message is also logged at level 3, after the errors.
		// Only its prefix is checked.
		assertTrue(log.lines.get(2).startsWith("3:saved"));

		RecordingLog errorsOnly = new RecordingLog(SimpleLog.LOG_LEVEL_ERROR);
		BaseServiceResponse infoOnly = new BaseServiceResponse();
		infoOnly.addMessage("Informational", "saved", null);
		// A response with only informational messages answers false, because handleMessages
		// reports errors, not whether anything was logged.
		assertFalse(new AccountDelegate(errorsOnly, false).handleMessages(infoOnly));
		assertTrue(new AccountDelegate(errorsOnly, false).handleMessages(response()));
		// At ERROR level the "saved" line is filtered out. With useException false, no line
		// carries the "!".
		assertEquals(Arrays.asList("5:not.found {jane}", "5:retry"), errorsOnly.lines);
	}

	@Test
	public void givesTextDefaultTextsAndFallsBackToTheClassLog() {
		// getLog gives null here, yet the log() call below still returns a Log.
		AccountDelegate delegate = new AccountDelegate(null, false);
		// Worked text: the two errors are joined by "; ", then "/", then the single informational
		// text "saved".
		assertEquals("not.found {jane}; retry/saved", delegate.describe(response()));
		assertNotNull(delegate.log());
		assertTrue(delegate.getDefaultMessageText(
				response().getMessages().getErrorMessages().iterator().next().getSeverity()).startsWith("An unexpected error"));
		// A null severity has no default text.
		assertNull(delegate.getDefaultMessageText(null));
	}

	@Test
	public void copiesMessagesBetweenResponses() {
		BaseServiceResponse to = new BaseServiceResponse();
		new AccountDelegate(null, false).copyMessages(response(), to);
		assertEquals(2, to.getMessages().getErrorMessages().size());
		assertEquals(1, to.getMessages().getInformationalMessages().size());
	}
}
