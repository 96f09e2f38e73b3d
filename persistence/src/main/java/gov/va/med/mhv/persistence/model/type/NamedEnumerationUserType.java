package gov.va.med.mhv.persistence.model.type;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.enums.EnumUtils;

/**
 * 
 * <code>AbstractEnumerationUserType</code> implementation for Apache String-based
 * enumerations. Note that the string values of the enumerated instances are
 * stored within the database, not the ordinal position of these instances.
 * 
 */

public class NamedEnumerationUserType extends AbstractEnumerationUserType{
	
	/**
	 * Names are stored as text, so the single column is VARCHAR.
	 */
	private static final int[] SQL_TYPES = {Types.VARCHAR};

	/**
	 * Constructs a <code>NamedEnumerationUserType</code> instance
	 * capable of persisting Apache enumeration values.
	 */
	public NamedEnumerationUserType(Class enumerationClass)
	{
		super(enumerationClass);
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] sqlTypes()
	{
		return SQL_TYPES;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected  void setValue(PreparedStatement ps, Object value, int index) throws SQLException
	{
		org.apache.commons.lang.enums.Enum enumInstance = (org.apache.commons.lang.enums.Enum)value;
		if (enumInstance != null)
		{
			// Stores the instance name, so renaming a constant stops rows already written from
			// resolving.
			final String enumCode = enumInstance.getName();
			ps.setString(index, enumCode);
		}
		else
		{
			ps.setNull(index, Types.VARCHAR);
		}
	}
	
	
	@Override
	protected org.apache.commons.lang.enums.Enum getEnum(String enumerationCode)
	{
		// Looks the instance up by name. A stored name with no matching instance yields null.
		return EnumUtils.getEnum(getEnumerationClass(), enumerationCode);
	}
}
