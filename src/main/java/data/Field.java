/*
 * Pairs a field name with the Index that gives its type code and its array and composite flags.
 */
package data;

public class Field {
	public final Index index;
	public final String name;
	
	public Field(Index index, String name) {
		this.index = index;
		this.name = name;
	}
}
