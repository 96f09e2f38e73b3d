/*
 * Integration tests for LdapUpdate, run against an UnboundID in-memory directory rooted at
 * dc=example,dc=com with an ou=people container. The server accepts the bind DN and password from
 * LdapEnvironment and listens on its port, so updates reach it with no other setup. Each test
 * builds updates through the update helper and checks the outcome by reading entries straight from
 * the server. Two tests repeat failing or refused updates in a loop under a 30 second timeout and
 * then run a normal update, which must still work.
 */
package gov.va.med.mhv.foundation.dao.ldap;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.dao.exceptions.DuplicateEntryException;
import gov.va.med.mhv.foundation.dao.exceptions.GenericDataAccessException;
import gov.va.med.mhv.foundation.dao.exceptions.NoSuchEntryException;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import netscape.ldap.LDAPException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.sdk.Entry;

/**
 * Runs updates against an in-memory directory server on the port that the test ldap.properties names.
 */
public class LdapUpdateTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		LdapEnvironment env = LdapEnvironment.getInstance();
		// The server has to accept the same DN and password that the LDAP connections bind with.
		config.addAdditionalBindCredentials(env.getBindDn(), env.getPassword());
		// Only the port comes from LdapEnvironment and the listener is on loopback, so the
		// configured host has to point at this machine.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("test", 
				InetAddress.getLoopbackAddress(), env.getPort(), null));
		server = new InMemoryDirectoryServer(config);
		// The base and ou=people entries must exist before any test adds a uid entry under them.
		server.add("dn: dc=example,dc=com", "objectClass: domain", "dc: example");
		server.add("dn: ou=people,dc=example,dc=com", "objectClass: organizationalUnit", "ou: people");
		server.startListening();
	}

	@AfterClass
	public static void stopServer() {
		// Passing true also closes any client connections that are still open.
		server.shutDown(true);
	}

	private static String dn(String uid) {
		return "uid=" + uid + ",ou=people,dc=example,dc=com";
	}

	private static Map<String, Object> person(String uid) {
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("objectClass", new String[] {"top", "inetOrgPerson"});
		values.put("uid", uid);
		values.put("cn", "Jane " + uid);
		values.put("sn", "Doe");
		return values;
	}

	/**
	 * Commands are added in the order given; the attribute test relies on that order.
	 */
	private static void update(String dn, LdapCommand... commands) {
		LdapUpdate update = new LdapUpdate(dn);
		for (LdapCommand command : commands) {
			update.addCommand(command);
		}
		update.executeUpdate();
	}

	@Test
	public void addsWipesAndReplacesAndDeletesEntries() throws Exception {
		update(dn("jane"), LdapEntryModification.add(person("jane")));
		Entry added = server.getEntry(dn("jane"));
		assertEquals("Jane jane", added.getAttributeValue("cn"));
		assertTrue(added.hasObjectClass("inetOrgPerson"));

		Map<String, Object> values = new HashMap<String, Object>();
		values.put("uid", "janet");
		values.put("sn", "Smith");
		// Names the old DN and runs against the new one. The entry moves, keeps the attribute that
		// was not given (cn is still "Jane jane") and takes the ones that were (sn Smith, uid
		// janet).
		update(dn("janet"), LdapEntryModification.wipeAndReplace(dn("jane"), values));
		assertNull(server.getEntry(dn("jane")));
		Entry moved = server.getEntry(dn("janet"));
		assertEquals("Jane jane", moved.getAttributeValue("cn"));
		assertEquals("Smith", moved.getAttributeValue("sn"));
		assertEquals("janet", moved.getAttributeValue("uid"));

		update(dn("janet"), LdapEntryModification.delete());
		assertNull(server.getEntry(dn("janet")));
	}

	@Test
	public void modifiesAttributesWithCommandsRunInTheOrderAdded() throws Exception {
		// The entry add and three attribute adds go in one update; the two description adds leave
		// two values.
		update(dn("ann"), LdapEntryModification.add(person("ann")), 
				LdapAttributeModification.add("mail", "ann@example.org"),
				LdapAttributeModification.add("description", "one"),
				LdapAttributeModification.add("description", "two"));
		Entry entry = server.getEntry(dn("ann"));
		assertEquals("ann@example.org", entry.getAttributeValue("mail"));
		assertEquals(2, entry.getAttributeValues("description").length);

		// replace swaps the single mail value, and wipeAndReplace leaves only "three" of the two
		// descriptions.
		update(dn("ann"), LdapAttributeModification.replace("mail", "ann@example.com"),
				LdapAttributeModification.wipeAndReplace("description", "three"));
		entry = server.getEntry(dn("ann"));
		assertEquals("ann@example.com", entry.getAttributeValue("mail"));
		assertEquals(Arrays.asList("three"), Arrays.asList(entry.getAttributeValues("description")));

		update(dn("ann"), LdapAttributeModification.delete("mail"));
		assertFalse(server.getEntry(dn("ann")).hasAttribute("mail"));
	}

	/**
	 * Expects a DataAccessException whose cause is the raw LDAPException, and returns it so the
	 * caller can check its subclass. The AssertionError from fail is not caught here; the return
	 * after it is only there for the compiler.
	 */
	private static DataAccessException failure(String dn, LdapCommand command) {
		try {
			update(dn, command);
			fail("expected an LDAP error");
			return null;
		}
		catch (DataAccessException ex) {
			assertTrue(ex.getCause() instanceof LDAPException);
			return ex;
		}
	}

	@Test(timeout = 30000)
	public void translatesLdapErrorsAndHandsTheConnectionBack() throws Exception {
		update(dn("bob"), LdapEntryModification.add(person("bob")));
		// Each round makes three failing updates, and afterwards a normal delete still has to
		// succeed.
		for (int i = 0; i < 4; i++) {
			assertEquals(DuplicateEntryException.class, 
					failure(dn("bob"), LdapEntryModification.add(person("bob"))).getClass());
			assertEquals(NoSuchEntryException.class, 
					failure(dn("nobody"), LdapEntryModification.delete()).getClass());
			// The in-memory schema has no noSuchAttribute, so the result code is neither of the
			// two mapped ones.
			assertEquals(GenericDataAccessException.class, 
					failure(dn("bob"), LdapAttributeModification.add("noSuchAttribute", "x")).getClass());
		}
		update(dn("bob"), LdapEntryModification.delete());
		assertNull(server.getEntry(dn("bob")));
	}

	@Test(timeout = 30000)
	public void refusesAnUpdateWithoutCommandOrDnAndHandsTheConnectionBack() throws Exception {
		for (int i = 0; i < 9; i++) {
			try {
				// An update with no command is refused with IllegalStateException only when it is
				// executed.
				new LdapUpdate(dn("carl")).executeUpdate();
				fail("no command");
			}
			catch (IllegalStateException expected) {
			}
			try {
				// A blank DN passes the constructor but is refused on execute; a null DN is
				// refused at once.
				update(" ", LdapEntryModification.delete());
				fail("blank dn");
			}
			catch (IllegalStateException expected) {
			}
			try {
				new LdapUpdate(null);
				fail("null dn");
			}
			catch (NullPointerException expected) {
			}
		}
		// After nine rounds of refusals, a normal add must still go through.
		update(dn("carl"), LdapEntryModification.add(person("carl")));
		assertNotNull(server.getEntry(dn("carl")));
	}
}
