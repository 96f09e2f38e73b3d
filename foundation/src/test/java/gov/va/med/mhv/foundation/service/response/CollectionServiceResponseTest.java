/*
 * Checks that CollectionServiceResponse gathers payloads from addPayload and addPayloads, in call
 * order, into getCollection. Its messages behave as on any response.
 */
package gov.va.med.mhv.foundation.service.response;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class CollectionServiceResponseTest {

	@Test
	public void carriesACollectionPayloadBesideItsMessages() {
		CollectionServiceResponse<String> response = new CollectionServiceResponse<String>();
		response.addPayload("a");
		response.addPayloads(Arrays.asList("b", "c"));
		response.addMessage("Informational", "found", new Object[] {3});
		assertEquals(Arrays.asList("a", "b", "c"), response.getCollection());
		assertTrue(response.getMessages().hasInformationalMessages());
		assertFalse(response.getMessages().hasErrorMessages());
	}
}
