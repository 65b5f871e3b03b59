/*
 * Names matched by valueOf against each field's JSON "type" key.
 */
package plugin.field;

public enum FieldType {

	String,
	Integer,
	Boolean,
	Double,
	Long,
	List,
	Custom;
	
}
