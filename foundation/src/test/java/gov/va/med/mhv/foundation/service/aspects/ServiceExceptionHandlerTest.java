/*
 * Gets the ItemService bean from service-context.xml. For each call it checks both the response
 * the caller receives and whether the item row survived. A DataAccessException or other runtime
 * exception becomes an error message in a response of the method's declared type. A returned error
 * also rolls back, and only a clean response commits. A method that returns no response lets its
 * exception through and still rolls back.
 */
package gov.va.med.mhv.foundation.service.aspects;

import static org.junit.Assert.*;

import gov.va.med.mhv.foundation.service.response.BaseServiceResponse;
import gov.va.med.mhv.foundation.service.response.CollectionServiceResponse;
import gov.va.med.mhv.foundation.service.response.messages.Message;


import javax.sql.DataSource;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

public class ServiceExceptionHandlerTest {

	private static ClassPathXmlApplicationContext context;
	private static ItemService service;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void start() {
		context = new ClassPathXmlApplicationContext("service-context.xml");
		service = context.getBean(ItemService.class);
		jdbc = new JdbcTemplate(context.getBean(DataSource.class));
		// The table is created once for the class and rows remain between tests, so each test uses
		// its own item name.
		jdbc.execute("create table item (name varchar(50))");
	}

	@AfterClass
	public static void stop() {
		context.close();
	}

	private static int count(String name) {
		return jdbc.queryForObject("select count(*) from item where name = ?", Integer.class, name);
	}

	private static Message error(BaseServiceResponse response) {
		// Asserts exactly one error message before returning it.
		assertEquals(1, response.getMessages().getErrorMessages().size());
		return response.getMessages().getErrorMessages().iterator().next();
	}

	@Test
	public void dataAccessExceptionBecomesDatabaseErrorOfTheDeclaredTypeAndRollsBack() {
		CollectionServiceResponse<String> response = service.addThenFailInDatabase("lamp");
		Message message = error(response);
		assertEquals("database.exception", message.getKey());
		// The insert holds the database error text, which names the missing table.
		assertTrue(((String) message.getInserts().iterator().next()).contains("no_such_table"));
		assertEquals(0, count("lamp"));
	}

	@Test
	public void otherRuntimeExceptionBecomesUnknownErrorAndRollsBack() {
		assertEquals("unknown.exception.occurred", error(service.addThenFail("desk")).getKey());
		assertEquals(0, count("desk"));
	}

	@Test
	public void responseWithAnErrorRollsBackAndOneWithoutCommits() {
		assertEquals("name.taken", error(service.addWithError("chair")).getKey());
		assertEquals(0, count("chair"));
		assertFalse(service.add("sofa").getMessages().hasErrorMessages());
		assertEquals(1, count("sofa"));
	}

	@Test
	public void methodNotReturningAResponseLetsTheExceptionThrough() {
		try {
			service.addThenFailPlain("rug");
			fail("expected the exception");
		}
		catch (IllegalStateException expected) {
			assertEquals("boom", expected.getMessage());
		}
		assertEquals(0, count("rug"));
	}
}
