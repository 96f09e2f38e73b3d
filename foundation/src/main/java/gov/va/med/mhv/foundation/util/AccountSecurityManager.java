package gov.va.med.mhv.foundation.util;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Properties;

import javax.management.ObjectName;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import weblogic.management.runtime.ServerSecurityRuntimeMBean;
import weblogic.management.security.authentication.UserLockoutManagerMBean;

/**
 * Manages details of account security.
 *
 */
public final class AccountSecurityManager {
	/**
	 * Logger instance.
	 */
	private static final Log LOG = LogFactory.getLog(AccountSecurityManager.class);
	/**
	 * The properties resource that holds configuration details.
	 */
	private static final String RESOURCE_NAME = "/account-security.properties";
	/*
	 * Configuration property names:
	 */
	private static final String LOCKOUT_MANAGER_NAME = "account.security.lockoutmanager.name";
	private static final String PASSWORD_EXPIRATION_PERIOD = "account.security.password.expiration.period";
	private static final String SECURITY_REALM_NAME = "account.security.realm.name";
	/**
	 * The default security realm name. 
	 */
	private static String DEFAULT_SECURITY_REALM_NAME = "myrealm"; 
	/**
	 * The default object name for the LockoutManager MBean.  Uses the default security realm.
	 */
	private static String DEFAULT_MBEAN_NAME = "Security:Name=" + DEFAULT_SECURITY_REALM_NAME + "UserLockoutManager";
	/**
	 * Default number of minutes to lock the account after the failed login threshold is reached.
	 * Default value is 30 minutes.
	 */
	private static int DEFAULT_LOCKOUT_PERIOD = 30;
	/**
	 * Default number of invalid attempts allowed before the account is locked.
	 */
	private static int DEFAULT_LOCKOUT_THRESHOLD = 5;
	/**
	 * Default number of hours for accounts to expire after with no changes.  (i.e. default expiration period)
	 */
	private static int DEFAULT_PASSWORD_EXPIRATION_PERIOD=24;
	/**
	 * Singleton instance
	 */
	private static final AccountSecurityManager instance = new AccountSecurityManager();
	/**
	 * The value of the account.security.password.expiration.period property
	 */
	private final int passwordExpirationPeriod;
	/**
	 * The value of the Lockout Threshold used in the weblogic LockoutManager configuration.
	 * The threshold is the number of invalid login attempts allowed before an account is locked.
	 */
	private final int lockoutThreshold;
	/**
	 * The value of the Lockout Duration/LockoutPeriod used in the weblogic LockoutMangager configuration.
	 * The lockout period is measure in minutes.
	 */
	private final int lockoutPeriod;
	/**
	 * The name of security realm.
	 */
	private final String realmName;
	/**
	 * The name of the UserLockoutManager mbean{@link UserLockoutManagerMBean}.
	 */
	private final String lockoutManagerName;
	/**
	 * The object name of the UserLockoutManager mbean{@link UserLockoutManagerMBean}.
	 */
	private final ObjectName beanName;		
	/**
	 * Returns the singleton instance of the AccountSecurityManager class.
	 * @return The AccountSecurityManager singleton.
	 */
	public static final AccountSecurityManager getInstance() {
		return instance;
	}
	/**
	 * Constructor
	 * Initialize from the current Weblogic configuration.
	 * Initialize from the account-security.properties file, if it exist.
	 * Defaults to the hard-coded defaults if the properties file doesn't exist. 
	 */
	private AccountSecurityManager() {
		Properties properties = null;		
		try {
			properties = ConfigurationManager.getConfiguration(RESOURCE_NAME);
		}
		catch (IllegalStateException ise) {
			LOG.warn("Using defaults, because failed to load properties from '"+ RESOURCE_NAME + "'.");
		}		
		
		this.passwordExpirationPeriod = PropertiesUtil.getIntValue(RESOURCE_NAME, properties, 
				PASSWORD_EXPIRATION_PERIOD, DEFAULT_PASSWORD_EXPIRATION_PERIOD);
		this.realmName = PropertiesUtil.getValue(RESOURCE_NAME, properties, 
				SECURITY_REALM_NAME, DEFAULT_SECURITY_REALM_NAME);		
		this.lockoutManagerName = PropertiesUtil.getValue(RESOURCE_NAME, properties, 
				LOCKOUT_MANAGER_NAME, null);		
		this.beanName = createManagerObjectName();		

		int lockoutThreshold = DEFAULT_LOCKOUT_THRESHOLD;
		int lockoutPeriod = DEFAULT_LOCKOUT_PERIOD;		
		UserLockoutManagerMBean lockoutManager = null;
		JMXServerConnection connection = connect(JMXServerType.DomainRuntime);
		
		if (connection != null) {
			try {
				lockoutManager = getManager(connection);				
				if (lockoutManager != null) {
					lockoutThreshold = toInt(lockoutManager.getLockoutThreshold(), DEFAULT_LOCKOUT_THRESHOLD);
					lockoutPeriod = toInt(lockoutManager.getLockoutDuration(), DEFAULT_LOCKOUT_PERIOD);
				}
			}
			finally {
				close(connection);
			}
		}		
		this.lockoutThreshold = lockoutThreshold;
		this.lockoutPeriod = lockoutPeriod;		
		
		if (LOG.isInfoEnabled()) {
			LOG.info((lockoutManager != null ? "LockoutManager" : "default") + "=["
					+ "Lockout Threshold:" + getLockoutThreshold() + "; "
					+ "Lockout Period(min):" + getLockoutPeriod() + "]");
			
			LOG.info((properties != null ? "Configuration" : "default") + "=["
					+ "password Expiration Period(hours):" + getPasswordExpirationPeriod() + "; "
					+ "realmName:" + getRealmName() + "; "
					+ "lockoutManagerName:" + this.lockoutManagerName +"]");			
		}		
	}
	/**
	 * Creates the JMX object name to be used to access the target Mbean.
	 * If the 'lockoutManagerName' is not configured, then the 'realmName' is 
	 * used to create a default manager name. Finally, if no lockoutManagerName
	 * or realmName are configured in the properties, the default MBean name is 
	 * used.
	 * If an invalid name is used, then a conventional bean name will be used.
	 *
	 * @return The object name of the target mbean.
	 */
	private ObjectName createManagerObjectName() {
		String name = this.lockoutManagerName;
		
		if (StringUtils.isBlank(name)) {
			name = "Security:Name=" + realmName + "UserLockoutManager";

			LOG.info("'lockoutManagerName' is not configured. Using '" + name);	
		}
		return ObjectNameUtil.createBeanName(name, DEFAULT_MBEAN_NAME);
	}
	/**
	 * Reset the invalid login count to zero.
	 * @param userName The name of the user account to unlock. May not be blank.
	 * @throws IllegalArgumentException if 'userName' is blank.
	 */
	public void unlockAccount(String userName) {
		Precondition.assertNotBlank("userName", userName);
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Unlocking account '" + userName + "'");
		}		
		JMXServerConnection connection = connect(JMXServerType.Runtime);
		
		if (connection != null) {
			try {
				ServerSecurityRuntimeMBean lockoutManager = getRuntimeManager(connection);
				
				if (lockoutManager != null) {
					lockoutManager.clearLockout(userName);
					
					if (LOG.isDebugEnabled()) {
						LOG.debug("Unlocked account '" + userName + "'");
					}
				}
			}
			finally {
				close(connection);
			}
		}
		else {
			LOG.error("Unable to unlock user account '" + userName + "'");
		}
	}
	/**
	 * Determine if an account has been locked due to too many failed login attempts.
	 * @param userName The name of the user account to check. May not be blank.
	 * @return <code>true</code> If the account is locked, and the lockout period
	 * has not expired.
	 * @throws IllegalArgumentException if 'userName' is blank.
	 */
	public boolean isAccountLocked(String userName) {
		Precondition.assertNotBlank("userName", userName);
		
		boolean isLocked = false;
		JMXServerConnection connection = connect(JMXServerType.Runtime);

		if (connection != null) {
			try {
				ServerSecurityRuntimeMBean lockoutManager = getRuntimeManager(connection);
				
				if (lockoutManager != null) {
					isLocked = lockoutManager.isLockedOut(userName);
					
					if (isLocked) { // check if the lockout period has elapsed
						final long MILLISECONDS_PER_MINUTE = 60 * 1000;
						long lastFailure = lockoutManager.getLastLoginFailure(userName);
						long expires = lastFailure + (getLockoutPeriod() * MILLISECONDS_PER_MINUTE);
						long now = System.currentTimeMillis();
						
						if (LOG.isDebugEnabled()) {
							LOG.debug(
							"last    = " + lastFailure + "\n" +
							"expires = " + expires + "\n" +
							"now     = " + now + "\n" +
							"expired = " + (expires <= now));
						}						
						isLocked = now < expires;
					}
				}
			}
			finally {
				close(connection);
			}
		}
		else {
			LOG.error("Unable to check if user account '" + userName + "' is locked. Asumming it is not locked.");
		}		
		
		if (LOG.isDebugEnabled()) {
			LOG.debug("Account '" + userName + "' is " + 
					(isLocked ? "" : "NOT ") + "locked");
		}
		return isLocked;
	}
	/**
	 * Determine if the account expires at this time.	
	 * @param lastUpdatedTime The last time the account was updated.
	 * @return <code>true</code> If the time is later than the the last update time + the expiration period.
	 */
	public boolean hasAccountExpired(Timestamp lastUpdatedTime) {
		Precondition.assertNotNull("time", lastUpdatedTime);
				
		// calculate the login window start time
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR, -getPasswordExpirationPeriod());
        Timestamp loginWindowStart = new Timestamp(calendar.getTimeInMillis());
        
        return lastUpdatedTime.before(loginWindowStart);
	}	
	/**
	 * Returns the number of minutes that the account will remain locked once it
	 * exceeds the failed login threshold.
	 * @return the lockout period in minutes.
	 */
	public int getLockoutPeriod() {
		return this.lockoutPeriod;
	}	
	/**
	 * Returns the number of invalid attempts allowed before the account is locked.
	 * This is called the Lockout Threshold in the weblogic LockoutManager configuration.
	 * @return the number of invalid attempts.
	 */
	public int getLockoutThreshold() {
		return this.lockoutThreshold;
	}
	/**
	 * Connect to the jmx server.
	 * @param serverType The type of JMX server to connect to; one of 
	 * {@link JMXServerType#DomainRuntime} or {@link JMXServerType#Runtime}.
	 * @return Returns the JMXConnection instance or <code>null</code> if the
	 * connection couldn't be established.
	 */
	private JMXServerConnection connect(JMXServerType serverType) {
		JMXServerConnection connection = null;
		
		try {
			connection = JMXServerConnectionFactory.getInstance().getConnection(serverType);

			if (connection != null) {
				connection.connect();
			}
		}
		catch (Exception ex) {
			LOG.error("Unable to get JMX server connection", ex);
		}				
		return connection;
	}
	/**
	 * Closes a JMX server connection.
	 * @param connection The connection to close.
	 */
	private void close(JMXServerConnection connection) {
		if (connection != null) {
			connection.close();
		}
	}
	/**
	 * Returns the current LockoutMangerMBean for a JMX server.
	 * @param connection The JMX connection to the server.
	 * @return The UserLockoutMangerMBean.
	 */
	private UserLockoutManagerMBean getManager(JMXServerConnection connection) {
		UserLockoutManagerMBean lockoutManager = null;

		try {
			lockoutManager = (UserLockoutManagerMBean)connection.getMBean(beanName, UserLockoutManagerMBean.class);
			
			if (lockoutManager == null) {
				LOG.warn("Unable to find LockoutManagerMBean using '" + beanName + "'");
			}
		}
		catch (Exception ex) {
			LOG.error("Unable to access LockoutManagerMBean using '" + beanName + "'", ex);
		}		
		return lockoutManager;
	}
	/**
	 * Returns the ServerSecurityRuntimeMBean for a JMX server.
	 * @param connection The JMX connection to the server.
	 * @return The ServerSecurityRuntimeMBean
	 */
	private ServerSecurityRuntimeMBean getRuntimeManager(JMXServerConnection connection) {
		ServerSecurityRuntimeMBean lockoutManager = null;

		try {
			lockoutManager = (ServerSecurityRuntimeMBean)connection.getMBean(beanName, ServerSecurityRuntimeMBean.class);
			
			if (lockoutManager == null) {
				LOG.warn("Unable to find ServerSecurityRuntimeMBean using '" + beanName + "'");
			}
		}
		catch (Exception ex) {
			LOG.error("Unable to access ServerSecurityRuntimeMBean using '" + beanName + "'", ex);
		}		
		return lockoutManager;
	}
	/**
	 * Returns the password expiration period in hours as specified in the account-security.properties.
	 * @return The number of hours an account remains active before expiring in the absence of updates.
	 */
	public int getPasswordExpirationPeriod() {
		return this.passwordExpirationPeriod;
	}	
	/**
	 * @return the realmName
	 */
	public String getRealmName() {
		return this.realmName;
	}	
	private int toInt(Long value, int defaultValue) {
		return (value != null) ? value.intValue() : defaultValue;
	}
}
