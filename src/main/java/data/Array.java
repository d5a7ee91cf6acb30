package data;

import java.util.ArrayList;

/**
 * Ordered element list. isArray always answers true here, whatever flags the given index carries.
 */
public class Array extends DataType {
	private ArrayList<DataType> array;
	
	public Array(Index index) {
		array = new ArrayList<>();
		this.index = index;
	}

	public void add(DataType object) {
		array.add(object);
	}
	
	@Override
	public DataType get(int i) {
		return array.get(i);
	}
	
	@Override
	public boolean isArray() {
		return true;
	}
	
	@Override
	public ArrayList<DataType> getList() {
		return array;
	}

}
