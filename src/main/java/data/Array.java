/*
 * Holds an ordered list of DataType elements and flattens them into primitive or String arrays.
 * Each to...Array method sizes a new array to the list length and fills it by calling the matching
 * single-value getter on each element. A BaseType element answers from its own stored value, while
 * an element that lacks that getter returns the base-class default of zero or null. getList hands
 * out the backing list itself, so changes made through it change this array.
 */
package data;

import java.util.ArrayList;

public class Array extends DataType {
	private ArrayList<DataType> array;
	
	public Array(Index index) {
		array = new ArrayList<>();
		// Sets the inherited index so that isBaseType and isCompositeType can read the element
		// kind from its object flag.
		this.index = index;
	}

	public void add(DataType object) {
		array.add(object);
	}
	
	@Override
	public DataType get(int i) {
		// Throws IndexOutOfBoundsException when i is outside 0 to size-1, whereas the base class
		// returns null for any i.
		return array.get(i);
	}
	
	@Override
	public boolean isArray() {
		return true;
	}
	
	@Override
	public byte[] toByteArray() {
		byte[] values = new byte[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getByte();
		return values;
	}
	
	@Override
	public short[] toShortArray() {
		short[] values = new short[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getShort();
		return values;
	}
	
	@Override
	public int[] toIntArray() {
		int[] values = new int[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getInt();
		return values;
	}
	
	@Override
	public long[] toLongArray() {
		long[] values = new long[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getLong();
		return values;
	}
	
	@Override
	public float[] toFloatArray() {
		float[] values = new float[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getFloat();
		return values;
	}
	
	@Override
	public double[] toDoubleArray() {
		double[] values = new double[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getDouble();
		return values;
	}
	
	@Override
	public String[] toStringArray() {
		String[] values = new String[array.size()];
		for (int i = 0; i < values.length; i++)
			values[i] = array.get(i).getString();
		return values;
	}
	
	@Override
	public ArrayList<DataType> getList() {
		return array;
	}

}
