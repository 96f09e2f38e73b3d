/*
 * Builds a SessionFactory once over an in-memory H2 database, mapping Item.hbm.xml and creating
 * the schema at startup. The factory is shared by an ItemDao and a TestDaoImpl, and a JdbcTemplate
 * uses the same DataSource, so tests can compare DAO results with raw rows. The tests cover save,
 * merge, update and delete, named queries with a limit, SQL with positional parameters, and the
 * enumeration user types. deleteAll runs after every test, so each test starts from an empty table
 * and its counts start at zero.
 */
package gov.va.med.mhv.persistence.dao.hibernate;

import static org.junit.Assert.*;

import gov.va.med.mhv.persistence.dao.hibernate.Item.Color;
import gov.va.med.mhv.persistence.dao.hibernate.Item.ColorType;
import gov.va.med.mhv.persistence.dao.hibernate.Item.Priority;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate3.LocalSessionFactoryBean;

/**
 * The DAOs on a SessionFactory over an in-memory H2 database, wired as a caller wires them.
 */
public class BaseEntityDaoHibernateTest {

	/**
	 * ItemDao's direct superclass is parameterized with Item and Long, but SpecialItemDao's is
	 * not. The named-query test relies on this difference.
	 */
	public static class ItemDao extends BaseEntityDaoHibernate<Item, Long> {
	}

	public static class SpecialItemDao extends ItemDao {
	}

	private static ItemDao dao;
	private static TestDaoImpl testDao;
	private static JdbcTemplate jdbc;

	@BeforeClass
	public static void wire() throws Exception {
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive when its last connection closes, so
		// the tables created at startup persist across sessions.
		DriverManagerDataSource dataSource = new DriverManagerDataSource("jdbc:h2:mem:items;DB_CLOSE_DELAY=-1", "sa", "");
		LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
		factory.setDataSource(dataSource);
		factory.setMappingResources(new String[] {"Item.hbm.xml"});
		Properties properties = new Properties();
		properties.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect");
		// "create" builds the schema from the mappings when the factory is built.
		properties.setProperty("hibernate.hbm2ddl.auto", "create");
		factory.setHibernateProperties(properties);
		// afterPropertiesSet builds the factory, so getObject can only return it after this call.
		factory.afterPropertiesSet();
		SessionFactory sessionFactory = (SessionFactory) factory.getObject();
		dao = new ItemDao();
		dao.setSessionFactory(sessionFactory);
		testDao = new TestDaoImpl();
		testDao.setSessionFactory(sessionFactory);
		jdbc = new JdbcTemplate(dataSource);
	}

	@After
	public void deleteAll() {
		dao.deleteAll();
		// This check confirms the cleanup, so the next test's counts are exact.
		assertTrue(dao.findAll().isEmpty());
	}

	@Test
	public void savesFindsMergesUpdatesAndDeletes() {
		Item item = dao.save(new Item("lamp", Color.RED, Priority.LOW));
		Long id = item.getId();
		assertNotNull(id);

		item.setName("desk lamp");
		// Saving an item that already has an id keeps that id.
		Item merged = dao.save(item);
		assertEquals(id, merged.getId());
		assertEquals("desk lamp", dao.findById(id).getName());
		// An unknown id gives null, not an exception.
		assertNull(dao.findById(id + 1000));

		Item found = dao.findById(id);
		found.setColor(Color.BLUE);
		dao.update(found);
		assertSame(Color.BLUE, dao.findById(id).getColor());

		dao.save(new Item("chair", null, null));
		assertEquals(2, dao.findAll().size());
		// delete returns the removed entity.
		assertEquals("desk lamp", dao.delete(id).getName());
		assertNull(dao.findById(id));
		assertEquals(1, dao.findAll().size());
	}

	@Test
	public void findsByNamedQueryWithItsParameterAndLimit() {
		for (String name : Arrays.asList("pen", "pencil", "pad", "paper")) {
			dao.save(new Item(name, Color.RED, Priority.HIGH));
		}
		// The name parameter is bound by name. "pen%" matches "pen" and "pencil", and the test
		// expects "pen" first.
		List found = dao.findByNamedQueryAndNamedParamLimitResult("itemsNamedLike", 
				new String[] {"name"}, new Object[] {"pen%"}, 10);
		assertEquals(2, found.size());
		assertEquals("pen", ((Item) found.get(0)).getName());
		// "p%" matches all four items, but the limit caps the result at 3.
		assertEquals(3, dao.findByNamedQueryAndNamedParamLimitResult("itemsNamedLike", 
				new String[] {"name"}, new Object[] {"p%"}, 3).size());

		// A DAO whose direct superclass is not parameterized still constructs and runs queries.
		SpecialItemDao special = new SpecialItemDao();
		// The subclass shares the same factory and still runs the named query.
		special.setSessionFactory(dao.getSessionFactory());
		assertEquals(2, special.findByNamedQueryAndNamedParamLimitResult("itemsNamedLike", 
				new String[] {"name"}, new Object[] {"pen%"}, 10).size());
	}

	@Test
	public void testDaoInsertsWithPositionalParametersAndFailsAsHibernateException() {
		testDao.flush();
		// Values are bound positionally in list order. The color column gets the name "blue" and
		// the priority column gets 3, which reads back as HIGH.
		testDao.executeSql("insert into item (id, oplock, name, color, priority) values (?, ?, ?, ?, ?)",
				Arrays.asList(500L, 0L, "sofa", "blue", 3));
		Item sofa = dao.findById(500L);
		assertEquals("sofa", sofa.getName());
		assertSame(Color.BLUE, sofa.getColor());
		assertSame(Priority.HIGH, sofa.getPriority());
		try {
			testDao.executeSql("insert into no_such_table values (?)", Arrays.asList(1));
			fail("expected a failure");
		}
		catch (DataAccessException ex) {
			// Failing SQL surfaces as a Spring DataAccessException whose cause is a
			// HibernateException.
			assertTrue(ex.getCause() instanceof HibernateException);
		}
	}

	@Test
	public void storesEnumerationsAsNameAndValueAndNullsAsNull() throws Exception {
		Long id = dao.save(new Item("rug", Color.BLUE, Priority.HIGH)).getId();
		Map<String, Object> row = jdbc.queryForMap("select color, priority from item where id = ?", id);
		// H2 reports the column names in upper case. Color is stored by its name and Priority by
		// its int value, 3 for HIGH.
		assertEquals("blue", row.get("COLOR"));
		assertEquals(3, ((Number) row.get("PRIORITY")).intValue());
		Item rug = dao.findById(id);
		assertSame(Color.BLUE, rug.getColor());
		assertSame(Priority.HIGH, rug.getPriority());

		Long empty = dao.save(new Item("box", null, null)).getId();
		row = jdbc.queryForMap("select color, priority from item where id = ?", empty);
		// Null enumerations are stored as SQL NULL and read back as null.
		assertNull(row.get("COLOR"));
		assertNull(row.get("PRIORITY"));
		assertNull(dao.findById(empty).getColor());
		assertNull(dao.findById(empty).getPriority());
		try {
			// Handing a Priority to ColorType is refused with IllegalArgumentException.
			new ColorType().nullSafeSet(null, Priority.LOW, 1);
			fail("expected a refusal");
		}
		catch (IllegalArgumentException expected) {
		}
	}
}
