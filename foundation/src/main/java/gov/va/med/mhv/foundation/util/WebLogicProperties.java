package gov.va.med.mhv.foundation.util;

/**
 * Static utility methods related to system environment properties as used when running
 * inside of a Weblogic process.
 */
public final class WebLogicProperties {
	public static final String NAME_PROPERTY = "weblogic.Name";
	public static final String MANAGEMENT_SERVER_PROPERTY = "weblogic.management.server";

    /**
     * Both values are read once, when the class loads, so later changes to the JVM system
     * properties are never seen. Null is passed as the fallback.
     */
    private static final String NAME = PropertiesUtil.getValueIgnoreCase("JVM properties", System.getProperties(), NAME_PROPERTY, null);
	private static final String MANAGEMENT_SERVER = PropertiesUtil.getValueIgnoreCase("JVM properties", System.getProperties(), MANAGEMENT_SERVER_PROPERTY, null);
	
    private WebLogicProperties() {
    }

    /**
     * Returns the logical name of the current WebLogic server instance.
     * @return Possibly null if the logical name is unknown.
     */
    public static final String getName() {
		return NAME;
    }

    /**
     * Returns the management server setting captured at class load.
     */
    public static final String getManagementServer() {
		return MANAGEMENT_SERVER;
	}

}
