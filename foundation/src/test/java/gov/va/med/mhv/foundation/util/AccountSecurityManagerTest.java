/*
 * Runs AccountSecurityManager against a local JMX server that is started once per class. It serves
 * a LockoutManager with threshold 3 and duration 10, on the port and credentials read from the
 * Runtime JMXServerConnectionProperties. recordFailures records failed logins through an MBean
 * proxy over its own connection, so lock state changes on the server side, and the manager's
 * answers then come back over JMX. The static lockoutManager outlives each test, so counts
 * recorded in one test remain unless cleared.
 */
package gov.va.med.mhv.foundation.util;

import static org.junit.Assert.*;

import java.sql.Timestamp;

import javax.management.ObjectName;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import weblogic.standin.LockoutManager;
import weblogic.standin.LockoutManagerMBean;
import weblogic.standin.StandInServer;

/**
 * Runs against the stand-in WebLogic server, started on the port and with the user that the test
 * jmx.properties names, before AccountSecurityManager is first used in this JVM.
 */
public class AccountSecurityManagerTest {

	private static final long HOUR = 60 * 60 * 1000L;
	/**
	 * A threshold of 3 failures and a duration of 10. reportsTheServersLockoutSettings expects
	 * these two values from the manager.
	 */
	private static final LockoutManager lockoutManager = new LockoutManager(3, 10);
	private static StandInServer server;
	/**
	 * This is the name under which the server registers the LockoutManager.
	 */
	private final ObjectName name = ObjectNameUtil.createBeanName(StandInServer.LOCKOUT_MANAGER_NAME, null);

	@BeforeClass
	public static void startServer() throws Exception {
		JMXServerConnectionProperties properties = JMXServerConnectionProperties.getInstance(JMXServerType.Runtime);
		server = new StandInServer(properties.getPort(), properties.getUsername(), properties.getPassword(), 
				lockoutManager);
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.stop();
	}

	private void recordFailures(String userName, int count) {
		JMXServerConnection connection = JMXServerConnectionFactory.getInstance().getConnection(JMXServerType.Runtime);
		// Connect before getMBean. The finally block closes the connection even when a call fails.
		connection.connect();
		try {
			LockoutManagerMBean manager = (LockoutManagerMBean) connection.getMBean(this.name, LockoutManagerMBean.class);
			for (int i = 0; i < count; i++) {
				manager.recordLoginFailure(userName);
			}
		}
		finally {
			connection.close();
		}
	}

	@Test
	public void reportsTheServersLockoutSettings() {
		assertEquals(3, AccountSecurityManager.getInstance().getLockoutThreshold());
		assertEquals(10, AccountSecurityManager.getInstance().getLockoutPeriod());
	}

	@Test
	public void locksAUserWithEnoughFailuresUntilUnlocked() {
		AccountSecurityManager manager = AccountSecurityManager.getInstance();
		// "jane" reaches exactly 3 failures, and LockoutManager locks at count >= threshold. "joe"
		// stays at 2, below it.
		recordFailures("jane", 3);
		recordFailures("joe", 2);
		assertTrue(manager.isAccountLocked("jane"));
		assertFalse(manager.isAccountLocked("joe"));
		// unlockAccount ends with "jane" reported unlocked again.
		manager.unlockAccount("jane");
		assertFalse(manager.isAccountLocked("jane"));
	}

	@Test
	public void accountsExpireAfterTheConfiguredPeriod() {
		AccountSecurityManager manager = AccountSecurityManager.getInstance();
		long now = System.currentTimeMillis();
		// 47 hours ago is not expired and 49 hours ago is, so the expiry limit lies between the
		// two.
		assertFalse(manager.hasAccountExpired(new Timestamp(now - 47 * HOUR)));
		assertTrue(manager.hasAccountExpired(new Timestamp(now - 49 * HOUR)));
	}

	@Test(expected = IllegalArgumentException.class)
	public void blankUserNameIsRefused() {
		// A blank user name is refused with IllegalArgumentException.
		AccountSecurityManager.getInstance().isAccountLocked(" ");
	}

	@Test
	public void connectionQueriesAndStoresTheLockoutBean() {
		JMXServerConnection connection = JMXServerConnectionFactory.getInstance().getConnection(JMXServerType.Edit);
		connection.connect();
		try {
			// The Edit connection reaches the same bean. store sets lastStored to the current
			// time, so a value above 0 shows the call reached the server's LockoutManager.
			assertTrue(connection.query().contains(this.name));
			connection.store(connection.getMBean(this.name, LockoutManagerMBean.class), this.name);
			assertTrue(lockoutManager.getLastStored() > 0);
		}
		finally {
			connection.close();
		}
	}
}
