/*
 * Checks DescriptionBuilder output for a Describeable, a map, a plain bean and null. It also
 * checks that Precondition names the argument in its message, and that ObjectNameUtil falls back
 * to a second name.
 */
package gov.va.med.mhv.foundation.util;

import static org.junit.Assert.*;

import java.util.Collections;

import org.junit.Test;

public class DescriptionBuilderTest {

	static class Device implements Describeable {
		String name = "printer";

		public void describe(DescriptionBuilder db) {
			// indent opens with the given text and deindent closes with its own. append returns
			// the builder, so calls chain into "Device=[name=printer]".
			db.indent("Device=[");
			db.append("name=").append(name);
			db.deindent("]");
		}
	}

	static class Bean {
		int port = 7001;
	}

	@Test
	public void describesDescribeablesMapsAndBeans() {
		assertEquals("Device=[name=printer]", DescriptionBuilder.describe(new Device()));
		assertEquals("{a=1}", DescriptionBuilder.describe(Collections.singletonMap("a", 1)));
		assertEquals("DescriptionBuilderTest.Bean[port=7001]", DescriptionBuilder.describe(new Bean()));
		assertEquals("null", DescriptionBuilder.describe(null));
	}

	@Test
	public void preconditionsNameTheArgument() {
		try {
			Precondition.assertNotBlank("userName", " ");
			fail();
		}
		catch (IllegalArgumentException ex) {
			assertTrue(ex.getMessage().contains("userName"));
		}
		// "no colon" is not a valid ObjectName, since it lacks the domain colon, so the result is
		// the second argument's name.
		assertEquals("Security:Name=default", 
				ObjectNameUtil.createBeanName("no colon", "Security:Name=default").toString());
	}
}
