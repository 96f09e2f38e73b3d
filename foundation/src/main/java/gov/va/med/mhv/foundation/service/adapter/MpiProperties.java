/*
 * Reads MPI connection settings from the /mpi.properties resource through ConfigurationManager and
 * offers them as static getters. Every getter goes through a private instance that is created
 * lazily. That instance loads the Properties on first use and reuses them on every later call.
 */
package gov.va.med.mhv.foundation.service.adapter;

import gov.va.med.mhv.foundation.util.ConfigurationManager;

import java.io.IOException;
import java.util.Properties;

/*
 * This class loads and provides access to the MPI properties 
 */
public class MpiProperties {
	
	private static Properties PROPS = null;
	private static MpiProperties INSTANCE = null;
	
	private static final String PROP_FILE="/mpi.properties";
	private static final String HOST = "host";
	private static final String PORT = "port";
	private static final String TIMEOUT = "timeout";
	private static final String SENDING_FACILITY = "sending.facility";
	private static final String RECEIVING_FACILITY = "receiving.facility";
	

	private MpiProperties() {
	
	}

	private static MpiProperties getInstance(){
		if (INSTANCE == null){
			INSTANCE = new MpiProperties();
		}
		return INSTANCE;
	}
	
	
	/**
	 * If the load throws IOException, PROPS stays null, so the next getter call tries the load
	 * again.
	 */
	private Properties getProperties() throws IOException {
			if (PROPS == null) {
				PROPS = ConfigurationManager.getConfiguration(PROP_FILE);	  
		}
		return PROPS;
	}
	
	/**
	 * Properties.getProperty returns null when the key is absent, so a missing host comes back as
	 * null.
	 */
	public static String getHost() throws IOException {
		return getInstance().getProperties().getProperty(HOST);
	}
	
	public static int getPort() throws IOException {
		// A missing or non-numeric port value makes Integer.valueOf throw NumberFormatException.
		// The Integer is unboxed to int on return.
		String port = getInstance().getProperties().getProperty(PORT);
		return Integer.valueOf(port);
	}
	
	public static int getTimeout() throws IOException {
		String timeout = getInstance().getProperties().getProperty(TIMEOUT);
		return Integer.valueOf(timeout);
	}
	
	public static String getSendingFacility() throws IOException {
		return getInstance().getProperties().getProperty(SENDING_FACILITY);
	}
	
	public static String getReceivingFacility() throws IOException {
		return getInstance().getProperties().getProperty(RECEIVING_FACILITY);
	}
	
	


}
