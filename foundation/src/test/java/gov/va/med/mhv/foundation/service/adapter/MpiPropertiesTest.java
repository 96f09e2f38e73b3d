/*
 * Checks the MpiProperties values read from the test classpath: host, port, timeout, and the
 * sending and receiving facility codes.
 */
package gov.va.med.mhv.foundation.service.adapter;

import static org.junit.Assert.*;

import org.junit.Test;

public class MpiPropertiesTest {

	@Test
	public void readsTheShippedSettings() throws Exception {
		assertEquals("localhost", MpiProperties.getHost());
		assertEquals(5000, MpiProperties.getPort());
		assertEquals(30000, MpiProperties.getTimeout());
		assertEquals("200MHV", MpiProperties.getSendingFacility());
		assertEquals("200M", MpiProperties.getReceivingFacility());
	}
}
