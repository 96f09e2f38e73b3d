/*
 * Tests AbstractBaseProperties through AppProperties, a subclass that maps a resource onto a
 * Settings object with the defaults "none", 1 and false. The cases cover caching when reload is
 * disallowed, rereading in reload mode, defaults for a missing optional resource or a bad count,
 * and refusal of a missing required resource. The reload test rewrites app.properties on the test
 * classpath and then restores it to first, 7 and true.
 */
package gov.va.med.mhv.foundation.persistence.dao.properties;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.Test;

/**
 * The pom runs these tests with properties.reload=true, so instances reload unless disallowed.
 */
public class AbstractBasePropertiesTest {

	static class Settings {
		String name;
		int count;
		boolean enabled;
	}

	static class AppProperties extends AbstractBaseProperties<Settings> {
		AppProperties(String resourceName, boolean required, boolean disallowReload) {
			super(resourceName, required, disallowReload);
		}

		@Override
		protected Settings loadInstance(Properties properties) {
			Settings settings = new Settings();
			settings.name = getValue(properties, "name", "none");
			settings.count = getIntValue(properties, "count", 1);
			settings.enabled = getBooleanValue(properties, "enabled", false);
			return settings;
		}

		@Override
		protected String getPropertyPrefix() {
			// The prefix has spaces around it, while the resource keys are app.name, app.count and
			// app.enabled, as the reload test writes them back.
			return " app ";
		}
	}

	@Test
	public void loadsOnceWithPrefixWhenReloadIsDisallowed() {
		AppProperties properties = new AppProperties("/app.properties", true, true);
		Settings settings = properties.getInstance();
		assertEquals("first", settings.name);
		assertEquals(7, settings.count);
		assertTrue(settings.enabled);
		// With reload disallowed, the same Settings object comes back again.
		assertSame(settings, properties.getInstance());
	}

	@Test
	public void reloadModeReadsTheResourceAfreshAndTheFlagIsReadOnce() throws Exception {
		// Set to false, yet the instance below still rereads the changed file. The flag was read
		// once before (the pom sets true), so this change has no effect.
		System.setProperty("properties.reload", "false");
		AppProperties properties = new AppProperties("/app.properties", true, false);
		assertEquals("first", properties.getInstance().name);
		
		File file = new File(getClass().getResource("/app.properties").toURI());
		Properties changed = new Properties();
		changed.setProperty("app.name", "second");
		FileOutputStream out = new FileOutputStream(file);
		try {
			changed.store(out, null);
			out.close();
			assertEquals("second", properties.getInstance().name);
		}
		finally {
			// Restores the original three values so that other tests and later runs see first, 7
			// and true.
			out = new FileOutputStream(file);
			out.write("app.name=first\napp.count=7\napp.enabled=true\n".getBytes("ISO-8859-1"));
			out.close();
			System.setProperty("properties.reload", "true");
		}
	}

	@Test
	public void missingOptionalResourceGivesDefaultsAndBadNumberItsDefault() {
		Settings settings = new AppProperties("/missing.properties", false, true).getInstance();
		assertEquals("none", settings.name);
		assertEquals(1, settings.count);
		assertFalse(settings.enabled);
		// The count in bad.properties is not a number, so it falls back to the default 1.
		assertEquals(1, new AppProperties("/bad.properties", true, true).getInstance().count);
	}

	@Test(expected = IllegalStateException.class)
	public void missingRequiredResourceIsRefused() {
		// The constructor refuses it, before getInstance is ever called.
		new AppProperties("/missing.properties", true, true);
	}
}
