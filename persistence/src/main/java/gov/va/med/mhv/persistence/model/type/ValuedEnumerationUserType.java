/*
 * Stores Apache ValuedEnum instances as their integer value in an INTEGER column; the base class
 * does the null and type checks before setValue runs, and converts the column text back through
 * getEnum.
 */
package gov.va.med.mhv.persistence.model.type;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.enums.EnumUtils;
import org.apache.commons.lang.enums.ValuedEnum;

public class ValuedEnumerationUserType extends AbstractEnumerationUserType{
	
	private  static final int[] SQL_TYPES = {Types.INTEGER};

	/**
	 * Constructs a <code>ValuedEnumerationUserType</code> instance capable of
	 * persisting Apache enumeration values.
	 */
	public ValuedEnumerationUserType(Class enumerationClass)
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
	
	/*
	 * (non-Javadoc)
	 * @see gov.va.med.mhv.persistence.model.type.AbstractEnumerationUserType#setValue(java.sql.PreparedStatement, java.lang.Object, int)
	 */
	@Override
	protected void setValue(PreparedStatement ps, Object value, int index) throws SQLException
	{
		// The base class has already checked the value against the enumeration class, so this cast
		// only holds if that class is a ValuedEnum.
		ValuedEnum enumInstance = (ValuedEnum)value;
		if (enumInstance != null)
		{
			final int enumValue = enumInstance.getValue();
			ps.setInt(index, enumValue);
		}
		else
		{
			ps.setNull(index, Types.INTEGER);
		}
	}
	
	
	@Override
	protected org.apache.commons.lang.enums.Enum getEnum(String enumerationCode)
	{
		// The base class reads the column as a string, so a stored 3 arrives as "3", is parsed
		// back to 3 and looked up by value; text that is not a number throws
		// NumberFormatException.
		return EnumUtils.getEnum(getEnumerationClass(), Integer.parseInt(enumerationCode));
	}
	
}
