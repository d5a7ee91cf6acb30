/*
 * Packs a type code and two flags into one int, keeping both the packed form and its parts.
 */
package data;

public class Index {
	public final int value;
	public final int index;
	public final boolean array;
	public final boolean object;

	// Low 30 bits hold the type value, bit 30 marks arrays, bit 31 marks composite types
	public Index(int index) {
		value = index & 0x3FFFFFFF;
		this.index = index;
		array = (index & 0x40000000) != 0;
		// Bit 31 is the sign bit, so a packed composite index is a negative int.
		object = (index & 0x80000000) != 0;
	}

	/**
	 * Builds the packed form from its parts; for example, type 3 with array true and object false
	 * packs to 0x40000003.
	 */
	public Index(int index, boolean array, boolean object) {
		value = index;
		this.array = array;
		this.object = object;

		int temp = index;
		temp |= array ? 0x40000000 : 0;
		temp |= object ? 0x80000000 : 0;
		this.index = temp;
	}
	
	public boolean isArray() {
		return array;
	}
	
	public boolean isObject() {
		return object;
	}
}
