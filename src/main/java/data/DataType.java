/*
 * Base class for every value node, holding a name and an Index that encodes a type code and the
 * array and composite flags. Each accessor has a default that returns null, false or zero, and
 * subclasses override only those that fit them, so calling an unsupported getter returns the
 * default rather than throwing. isArray, isBaseType and isCompositeType read the index flags and
 * therefore need index set first.
 */
package data;

import java.util.ArrayList;

public abstract class DataType {
	protected String name;
	protected Index index;
	
	public void setIndex(Index index) {
		this.index = index;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Default for non-list values, which have no elements; Array overrides it.
	 */
	public DataType get(int i) {
		return null;
	}
	
	public boolean isArray() {
		return index.array;
	}
	
	public boolean isBaseType() {
		// Any index without the object flag counts as base, which includes an array whose elements
		// are base values.
		return !index.object;
	}
	
	public boolean isCompositeType() {
		return index.object;
	}
	
	public byte[] toByteArray() {
		return null;
	}
	
	public short[] toShortArray() {
		return null;
	}
	
	public int[] toIntArray() {
		return null;
	}
	
	public long[] toLongArray() {
		return null;
	}
	
	public float[] toFloatArray() {
		return null;
	}
	
	public double[] toDoubleArray() {
		return null;
	}
	
	public String[] toStringArray() {
		return null;
	}
	
	public Index getIndex() {
		return index;
	}
	
	public boolean getBoolean() {
		return false;
	}
	
	public boolean getBoolean(String name) {
		return false;
	}
	
	public byte getByte() {
		return 0;
	}
	
	public byte getByte(String name) {
		return 0;
	}

	public short getShort() {
		return 0;
	}
	
	public short getShort(String name) {
		return 0;
	}

	public int getInt() {
		return 0;
	}
	
	public int getInt(String name) {
		return 0;
	}
	
	public long getLong() {
		return 0;
	}
	
	public long getLong(String name) {
		return 0;
	}
	
	public float getFloat() {
		return 0;
	}
	
	public float getFloat(String name) {
		return 0;
	}


	public double getDouble() {
		return 0;
	}
	
	public double getDouble(String name) {
		return 0;
	}
	

	public String getString() {
		return null;
	}
	
	public String getString(String name) {
		return null;
	}
	
	/**
	 * CompositeType overrides this with a name lookup; other kinds have no named members.
	 */
	public DataType get(String name) {
		return null;
	}
	
	public ArrayList<DataType> getList() {
		return null;
	}
}
