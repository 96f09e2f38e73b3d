package gov.va.med.mhv.foundation.util;

/**
 * Describeable objects make themselves known.
 * <p>
 * Classes that implement this interface should append their description to the
 * <code>DescriptionBuilder</code> that is provided.  The following demonstrates an 
 * implementation of this interface:
 * 
 * <pre class="prettyprint">
 * public class Device implements Describeable {
 *     private String name;
 *     
 *     public void describe(DescriptionBuilder db) {
 *         db.indent("Device=[");
 *         db.append("name=").append(name);
 *         db.deindent("]");
 *     }
 * }
 *         
 * </pre>
 *
 */
public interface Describeable {
	/**
	 * Appends an external representation of this instance to a <code>DescriptionBuilder</code>.
	 * Nested <code>Describeable</code> objects should be described by a separate call to
	 * <code>DescriptionBuilder.append</code>
	 * @param db The instance to modify.  The description may not be blank, but may not contain newlines.
	 */
	public void describe(DescriptionBuilder db);
}
