package data;

import java.util.ArrayList;

/**
 * A struct declaration: its number, its name and its fields in declared order.
 */
public class Type {
	private int index;
	private String name;
	private ArrayList<Field> fields;
	
	public Type(int index, String name) {
		fields = new ArrayList<>();
		this.index = index;
		this.name = name;
	}
	
	public void add(Field field) {
		fields.add(field);
	}
	
	public int getIndex() {
		return index;
	}
	
	public String getName() {
		return name;
	}
	
	public ArrayList<Field> getFields() {
		return fields;
	}
	
	public ArrayList<Field> getFieldArray() {
		return fields;
	}
}
