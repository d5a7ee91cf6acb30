/*
 * Keeps struct types in the order they were added and finds them by name or by their number. Each
 * lookup scans the list and returns the first match or null.
 */
package data;

import java.util.ArrayList;

public class TypeTable {
	private ArrayList<Type> types;
	
	public TypeTable() {
		types = new ArrayList<>();
	}
	
	public void add(Type type) {
		types.add(type);
	}
	
	public Type get(String name) {
		for (Type type : types)
			if (type.getName().equals(name))
				return type;
		return null;
	}
	
	/**
	 * Matches on Type.getIndex. Both readers set that to the type's position in declaration order,
	 * so for the tables they build this is the same as a positional lookup.
	 */
	public Type get(int index) {
		for (Type type : types)
			if (type.getIndex() == index)
				return type;
		return null;
	}
	
	public ArrayList<Type> getList() {
		return types;
	}
}
