package gov.va.med.mhv.foundation.util;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * No server listens on the port of the test jmx.properties here. The pom runs each test class in
 * its own JVM, so this AccountSecurityManager is made without a server.
 */
public class AccountSecurityManagerDefaultsTest {

	@Test
	public void withoutAServerUsesDefaultsAndAnswersNotLocked() {
		AccountSecurityManager manager = AccountSecurityManager.getInstance();
		assertEquals(5, manager.getLockoutThreshold());
		assertEquals(30, manager.getLockoutPeriod());
		assertFalse(manager.isAccountLocked("jane"));
	}
}
