package gov.va.med.mhv.foundation.persistence.dao.properties;

import gov.va.med.mhv.foundation.util.ConfigurationManager;
import gov.va.med.mhv.foundation.util.DescriptionBuilder;
import gov.va.med.mhv.foundation.util.Precondition;
import gov.va.med.mhv.foundation.util.PropertiesUtil;

import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract base class for the management of properties objects. A properties object defines 
 * configurable information (oftentimes defines system information). 
 * <p>
 * Properties may be reloaded or not. If the default reload is true then 
 * {@link #getInstance()} will reload properties from the underlying resource. If reload is false,
 * then the underlying resource is loaded once (when an instance of this class is created)
 * and provides access to the same properties object.
 * <p>
 * Operationally, whether or not the resource should be reloaded for each call to 
 * {@link #getInstance()} is determined by the System property "properties.reload' (value "true" 
 * indicating reload is to be performed).
 * <p>
 * If reload is false, then the underlying resource identified by {@link #resourceName} is accessed 
 * only once in the constructor.
 * <p>
 * If subclass provides prefix (another form of namespace), it is the responsibility of the 
 * subclass accessor methods (see above) to use it. See {@link #prefix(String)}.
 * <p>
 * The constructor version that takes a {@code disallowReload} argument allows the client creating this 
 * class to disallow reload for a particular instance.
 */
public abstract class AbstractBaseProperties<T> {
	
	/**
	 * LOG must stay declared above reloadProperties. Static fields initialize in textual order,
	 * and getReloadProperties logs while reloadProperties is being initialized.
	 */
	private static final Log LOG = LogFactory.getLog(AbstractBaseProperties.class);
	
	/** System property that determines whether properties are reloaded each time {@link #getInstance()} is invoked. */
	private static final String RELOAD_SYSTEM_PROPERTY_NAME = "properties.reload";
	/** Whether properties are reloaded each time a client invokes {@link #getInstance()}. */
	private static boolean reloadProperties = getReloadProperties();

	private final String resourceName;
	private final boolean required;
	
	private Properties properties = null;
	private T instance = null;
	
	/**
	 * The static flag is set from this only once, when the class initializes. Calling it later
	 * reports and logs the current system property without changing that flag.
	 */
	public static boolean getReloadProperties() {
		final String value = System.getProperty(RELOAD_SYSTEM_PROPERTY_NAME);
		// An unset property (null), and any value other than "true" ignoring case, mean load once.
		final boolean reload = Boolean.parseBoolean(value);
		if (LOG.isInfoEnabled()) {
			LOG.info((reload ? "Reload properties" : "Load properties once") 
					+ ". Property '" + RELOAD_SYSTEM_PROPERTY_NAME + "'=[" + value + "].");
		}
		
		return reload;
	}
	
	/**
	 * Behavior will be established via system property as to whether the 
	 * underlying resource identified by the argument should be reloaded.
	 * <p>
	 * The underlying resource is not required to exist.
	 * 
	 * @param resourceName The name of the properties configuration file.
	 */
	protected AbstractBaseProperties(final String resourceName) {
		this(resourceName, false, false);
	}
	
	/**
	 * Construct instance. Behavior will be established via system property as to whether the 
	 * argument should be reloaded.
	 * 
	 * @param resourceName The name of the properties configuration file.
	 * 
	 * @param required If the argument is <code>true</code> then the underlying property resource must exist.

	 * @param disallowReload Reload will be disallowed for the current instance if this argument
	 * is <code>true</code>.
	 * 
	 * @throws IllegalStateException If the resource cannot be loaded and <code>required</code> is <code>true</code>.
	 */
	protected AbstractBaseProperties(final String resourceName, final boolean required,
			final boolean disallowReload) {
		
		Precondition.assertNotNull("resourceName", resourceName);
		this.resourceName = resourceName;
		this.required = required;
		
		// When nothing is loaded here, properties stays null, and that is what makes reloads()
		// true. loadInstance and getPropertyPrefix run here, before any subclass constructor body,
		// so overrides must not depend on subclass instance fields.
		if (!reloadProperties || disallowReload) {
			this.properties = this.loadProperties();
			this.instance = this.loadInstance(this.properties);
			if (LOG.isInfoEnabled()) {
				LOG.info("Loaded " + DescriptionBuilder.describe(this.instance) 
					+ (StringUtils.isBlank(this.getPropertyPrefix()) ? "" 
							: " using prefix '" + this.getPropertyPrefix() + "'"));
			}
		}
	}
	
	/**
	 * Get instance of properties object. If the properties are not retained
	 * then the underlying properties are reloaded each time this method is called.
	 */
	public final T getInstance() {
		// In reload mode every call builds a new T. loadInstance receives null when an optional
		// resource is missing, in either mode, so implementations must accept null.
		return this.reloads() ? this.loadInstance(this.getProperties()) : this.instance;
	}

	/**
	 * As provided by implementation subclasses, load instance properties.
	 * 
	 * @param properties The underlying properties.
	 * @return properties instance.
	 */
	protected abstract T loadInstance(final Properties properties);
	
	protected final Properties getProperties() {
		return this.reloads() ? this.loadProperties() : this.properties;
	}
	
	/**
	 * @return <code>true</code> if properties reload each time they are accessed, that is, if
	 * no properties are retained by this instance.
	 */
	protected final boolean reloads() {
		// Reloading is inferred from the null field rather than stored. An optional resource that
		// was missing at construction also leaves it null, so such an instance retries loading on
		// every access even when reload was disallowed.
		return this.properties == null;
	}
	
	protected String getPropertyPrefix() {
		return "";
	}

	protected String getValue(final Properties properties, final String name, final String defaultValue) {
		return PropertiesUtil.getValue(this.resourceName, properties, this.prefix(name), defaultValue);
	}

	protected int getIntValue(final Properties properties, final String name, final int defaultValue) {
		return PropertiesUtil.getIntValue(this.resourceName, properties, this.prefix(name), defaultValue);
	}

	protected boolean getBooleanValue(final Properties properties, final String name, 
			final boolean defaultValue) {
		
		// The default is passed as text, so a missing key yields "true" or "false". Any present
		// value other than "true", ignoring case, parses as false.
		final String value = PropertiesUtil.getValue(this.resourceName, properties, this.prefix(name), Boolean.toString(defaultValue));
		return Boolean.parseBoolean(value);
	}


	private Properties loadProperties() {
		try {
			if (LOG.isInfoEnabled()) {
				LOG.info("Loading " + this.resourceName);
			}
			// Only IllegalStateException is treated as "not found". Any other exception propagates
			// whatever the value of required.
			return ConfigurationManager.getConfiguration(this.resourceName);
		}
		catch (final IllegalStateException ex) {
			if (this.required) {
				throw ex;
			}
			if (LOG.isInfoEnabled()) {
				LOG.info("Could not find " + this.resourceName + "'. Presummably using default values");
			}
			// Null here means "use defaults" and also switches this instance into reload mode (see
			// reloads()).
			return null;
		}
	}
	
	/**
	 * This method prepends the argument with the prefix (if any) and should be used
	 * by subclasses whenever calling methods to access properties.
	 * 
	 * @param name Name of property name that is to be accessed. Cannot be blank.
	 */
	protected final String prefix(final String name) {
		// Examples with name "timeout": prefix " app " gives "app.timeout", and prefix "app." is
		// used as is. A null or blank prefix returns the name unchanged.
		Precondition.assertNotBlank("name", name);
		String prefix = this.getPropertyPrefix();
		if (prefix != null) {
			prefix = prefix.trim();
			if (!StringUtils.isBlank(prefix) && !prefix.endsWith(".")) {
				prefix += ".";
			}
		}
		else {
			prefix = "";
		}
		
		return prefix + name;
	}
}
