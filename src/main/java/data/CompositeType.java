/*
 * Holds the field values of one struct instance in the order they were added and answers lookups
 * by field name. Each named getter finds the first element whose name equals the argument and
 * delegates to that element's unnamed getter.
 */
package data;

import java.util.ArrayList;

public class CompositeType extends DataType {
	private Type type;
	private ArrayList<DataType> list;

	/**
	 * No index is set here, so callers must call setIndex before isArray, isBaseType or
	 * isCompositeType can be used.
	 */
	public CompositeType(Type type) {
		list = new ArrayList<>();
		this.type = type;
	}

	public void add(DataType value) {
		list.add(value);
		
	}
	
	@Override
	public DataType get(String name) {
		// Linear scan that returns the first match, so a duplicate name hides later ones. It
		// returns null when no name matches, and the named getters below then throw
		// NullPointerException.
		for (DataType data : list)
			if (data.getName().equals(name))
				return data;
		return null;
	}
	
	@Override
	public boolean getBoolean(String name) {
		return get(name).getBoolean();
	}
	
	@Override
	public byte getByte(String name) {
		return get(name).getByte();
	}

	@Override
	public short getShort(String name) {
		return get(name).getShort();
	}

	@Override
	public int getInt(String name) {
		return get(name).getInt();
	}
	
	@Override
	public long getLong(String name) {
		return get(name).getLong();
	}

	@Override
	public float getFloat(String name) {
		return get(name).getFloat();
	}
	
	@Override
	public double getDouble(String name) {
		return get(name).getDouble();
	}
	@Override
	public String getString(String name) {
		return get(name).getString();
	}
	
	@Override
	public ArrayList<DataType> getList() {
		return list;
	}

}
