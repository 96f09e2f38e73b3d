package gov.va.med.mhv.persistence.model.type;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.Hibernate;
import org.hibernate.HibernateException;
import org.hibernate.usertype.UserType;

/**
 * 
 *<code>UserType</code> base implementation for Apache enumerations.
 * Subclasses determine whether the name or the value of the enumerated
 * instances is stored within the database.
 * 
 */
public abstract class AbstractEnumerationUserType implements UserType
{
	/**
	 * Maps each enumeration class name to the number of values it had at registration. The map is
	 * created lazily under the synchronized registration method.
	 */
	private static Map<String, Integer> ENUMS;
	private static final Log LOG = LogFactory.getLog(AbstractEnumerationUserType.class);
	
	/**
	 * Each class is registered once. Later calls for the same class name return without
	 * reflection.
	 */
	private static synchronized void registerEnumeration(Class clazz)
	{
		if (ENUMS == null)
			ENUMS = new HashMap<String, Integer>();
		final String name = clazz.getName();
		Object value = ENUMS.get(name);
		if (value == null)
		{
			try
			{
				// Invokes the static getEnumMap; the class argument is ignored as target for a
				// static method. Any failure, including a class without this method, aborts
				// construction with a RuntimeException.
				Method m = clazz.getMethod("getEnumMap");
				// getEnumMap() returns a Map, but we really don't care,
				// we just want to know how many elements are in the Map
				final Map map = (Map) m.invoke(clazz);
				final int size = map.size();
				ENUMS.put(name, new Integer(size));
				if (LOG.isDebugEnabled())
					LOG.debug("Registered enumeration class " + name + " with " + size + " enumerated value(s)");
			}
			catch (Exception ex)
			{
				final String errMsg = "Unable to register enumeration class " + name;
				LOG.error(errMsg, ex);
				throw new RuntimeException(errMsg, ex);
			}
		}
	}

	/**
	 * The Apache <code>Enum</code> reflective class.
	 */
	private Class enumerationClass;

	/**
	 * Constructs a <code>AbstractEnumerationUserType</code> instance capable of
	 * persisting Apache enumeration values.
	 * @throws RuntimeException if the static <code>getEnumMap()</code> method of the
	 * specified enumeration class cannot be reflectively invoked
	 */
	public AbstractEnumerationUserType(Class enumerationClass)
	{
		this.enumerationClass = enumerationClass;
		registerEnumeration(this.enumerationClass);
	}

	/**
	 * Intended for subclass use.
	 * 
	 * @return The Enum Class passed to {@link #AbstractEnumerationUserType(Class)}
	 */
	protected Class getEnumerationClass()
	{
		return this.enumerationClass;
	}

	/**
	 * {@inheritDoc}
	 */
	public Class returnedClass()
	{
		return this.enumerationClass;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object object1, Object object2) throws HibernateException
	{
		// The same reference, including two nulls, compares equal. Exactly one null compares
		// unequal.
		if (object1 == object2)
			return true;
		if (object1 == null || object2 == null)
			return false;
		return Hibernate.STRING.isEqual(object1, object2);
	}

	/**
	 * {@inheritDoc}
	 */
	public Object nullSafeGet(ResultSet resultSet, String names[], Object object)
			throws HibernateException, SQLException
	{
		org.apache.commons.lang.enums.Enum e = null;

		// Only the first column name is read. A missing name array or result set yields null.
		final String name = (names != null) ? names[0] : null;
		if (name != null && resultSet != null)
		{
			// The column is read as a string for both subclasses, and getEnum does the conversion.
			String enumerationCode = (String) Hibernate.STRING.nullSafeGet(resultSet, name);
			if (enumerationCode != null)
				e = (resultSet.wasNull()) ? null : getEnum(enumerationCode);
		}
		return e;
	}


	/**
	 * Subclasses must implement this method to determine how the specified enumeration
	 * value is retrieved.
	 * @param enumerationCode The enumeration value as retrieved from the database
	 * @return The enumeration
	 */
	protected  abstract org.apache.commons.lang.enums.Enum getEnum(String enumerationCode);


	/**
	 * {@inheritDoc}
	 */
	public void nullSafeSet(PreparedStatement ps, Object value, int index)
			throws HibernateException, SQLException
	{
		final Class valueClass = (value != null) ? value.getClass() : null;
		// Rejects values of another class before the subclass casts them. Null passes through so
		// setValue can write SQL NULL.
		if (valueClass != null && returnedClass() != null && !returnedClass().isAssignableFrom(valueClass))
			throw new IllegalArgumentException("Received value is not a '" + returnedClass().getName()
					+ "' but is rather a '" + value.getClass() + "'!");
		setValue(ps, value, index);
	}

	/**
	 * Subclasses must implement this method to determine whether the enumeration
	 * number or name is retrieved from the passed value, and subsequently set
	 * on the passed <code>PreparedStatement</code>
	 * @param ps The <code>PreparedStatement</code> whose value will be set
	 * @param value The value whose enumeration number or name will in turn be set
	 * on the passed <code>PreparedStatement</code>
	 * @param index The index for the value being set
	 */
	protected abstract void setValue(PreparedStatement ps, Object value, int index)
		throws SQLException;

	/**
	 * {@inheritDoc}
	 */
	public Object deepCopy(Object valueToCopy) throws HibernateException
	{
		// Enumeration instances are immutable, so the same reference serves as copy, cached form
		// and merge result.
		return valueToCopy;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isMutable()
	{
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object replace(Object original, Object target, Object owner) throws HibernateException
	{
		return original;
	}

	/**
	 * {@inheritDoc}
	 */
	public Object assemble(Serializable cachedObject, Object owner) throws HibernateException
	{
		return deepCopy(cachedObject);
	}

	/**
	 * {@inheritDoc}
	 */
	public Serializable disassemble(Object object) throws HibernateException
	{
		return (Serializable)deepCopy(object);
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode(Object x) throws HibernateException
	{
		return x.hashCode();
	}
}
