/*
 * Item is a persistent entity with a name and two optional commons-lang enumerations. Color is
 * identified by name alone, while Priority also carries an int value. ColorType and PriorityType
 * each bind one enum class to the user type that maps it to a column, storing the name for Color
 * and the value for Priority.
 */
package gov.va.med.mhv.persistence.dao.hibernate;

import gov.va.med.mhv.foundation.model.PersistentObject;
import gov.va.med.mhv.persistence.model.type.NamedEnumerationUserType;
import gov.va.med.mhv.persistence.model.type.ValuedEnumerationUserType;

import java.util.Map;

import org.apache.commons.lang.enums.Enum;
import org.apache.commons.lang.enums.ValuedEnum;

/**
 * The test entity of Item.hbm.xml, with its enumerations and their user types.
 */
public class Item extends PersistentObject {

	public static class Color extends Enum {
		public static final Color RED = new Color("red");
		public static final Color BLUE = new Color("blue");

		private Color(String name) {
			super(name);
		}

		/**
		 * Returns the map of names to Color constants that commons-lang keeps for this class.
		 */
		public static Map getEnumMap() {
			return getEnumMap(Color.class);
		}
	}

	public static class Priority extends ValuedEnum {
		public static final Priority LOW = new Priority("low", 1);
		/**
		 * HIGH's value 3 is what its priority column holds, and a stored 3 reads back as HIGH.
		 */
		public static final Priority HIGH = new Priority("high", 3);

		private Priority(String name, int value) {
			super(name, value);
		}

		public static Map getEnumMap() {
			return getEnumMap(Priority.class);
		}
	}

	public static class ColorType extends NamedEnumerationUserType {
		public ColorType() {
			super(Color.class);
		}
	}

	public static class PriorityType extends ValuedEnumerationUserType {
		public PriorityType() {
			super(Priority.class);
		}
	}

	private String name;
	private Color color;
	private Priority priority;

	/**
	 * Hibernate instantiates entities through this no-argument constructor.
	 */
	public Item() {
	}

	public Item(String name, Color color, Priority priority) {
		this.name = name;
		this.color = color;
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public Priority getPriority() {
		return priority;
	}

	public void setPriority(Priority priority) {
		this.priority = priority;
	}
}
