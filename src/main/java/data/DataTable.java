/*
 * Keeps top-level named values in insertion order. get returns the first value with the given
 * name, or null if none matches.
 */
package data;

import java.util.ArrayList;

public class DataTable {
	private ArrayList<DataType> list;
	
	public DataTable() {
		list = new ArrayList<>();
	}
	
	public void add(DataType type) {
		list.add(type);
	}

	public ArrayList<DataType> getTable() {
		return list;
	}
	
	public DataType get(String name) {
		for (DataType data : list)
			if (data.getName().equals(name))
				return data;
		return null;
	}

}
