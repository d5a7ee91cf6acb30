/*
 * Decodes a binary file that is read whole into a little-endian buffer when the reader is built.
 * read checks an 8-byte signature, then reads a type table (a count, then for each type a name, a
 * field count and each field's packed index and name) and a data table (a count, then for each
 * entry a name, a packed index and a value). The index flags choose how each value is decoded: by
 * type code for base values, field by field in declared order for structs, and after an int length
 * for arrays. Struct decoding looks types up in the typeTable field, which read fills before it
 * calls readDataTable.
 */
package data.io;

import data.Array;
import data.BaseType;
import data.CompositeType;
import data.DataTable;
import data.DataType;
import data.Field;
import data.Index;
import data.Type;
import data.TypeTable;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

public class SerializeReader {
	private ByteBuffer buffer;
	private TypeTable typeTable;
	private DataTable dataTable;

	public SerializeReader(String file) throws IOException {
		FileChannel channel = new FileInputStream(file).getChannel();
		// Little-endian order applies to every multi-byte read below, including the two-byte chars
		// of strings.
		buffer = ByteBuffer.allocate((int) channel.size()).order(ByteOrder.LITTLE_ENDIAN);
		channel.read(buffer);
		// flip sets the limit to the bytes read and rewinds to 0, so decoding starts at the
		// signature.
		buffer.flip();
		channel.close();
	}
	
	public void read() {
		// File signature check
		if (readLong() != 0x6461746100000000L)
			System.out.println("Wrong signature");
		// A wrong signature is only printed, and decoding goes on after the 8 signature bytes.
		typeTable = readTypeTable();
		dataTable = readDataTable();
		
	}

	public TypeTable readTypeTable() {
		TypeTable table = new TypeTable();
		int size = readInt();
		for (int i = 0; i < size; i++) {
			table.add(readType(i));
		}
		return table;
	}

	/**
	 * The position i becomes the type's number, which composite field indexes refer to.
	 */
	private Type readType(int index) {
		String name = readString();
		int field_count = readInt();
		
		Type type = new Type(index, name);
		for (int i = 0; i < field_count; i++) {
			type.add(readField());
		}
		
		return type;
	}

	private Field readField() {
		// Java evaluates arguments left to right, so the index is read before the name, which is
		// the order a field is stored in.
		return new Field(readIndex(), readString());
	}

	public DataTable readDataTable() {
		DataTable table = new DataTable();
		int size = readInt();
		for (int i = 0; i < size; i++) {
			String name = readString();
			Index index = readIndex();
			DataType type;
			if (index.isArray()) {
				if (index.isObject())
					type = readCompositeArray(index);
				else
					type = readArray(index);
			} else {
				if (index.isObject())
					type = readCompositeType(index);
				else
					type = readBaseType(index);
			}
			type.setName(name);
			table.add(type);
		}

		return table;
	}

	/**
	 * Reads an int count and then that many values of the code in index.value, each wrapped in its
	 * own BaseType; for example, an INT array of 3 takes 4 bytes plus 12 more.
	 */
	private DataType readArray(Index index) {
		Array array = new Array(index);
		int size = readInt();

		switch (index.value) {
		case BaseType.BOOLEAN:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readBoolean()));
			break;
		case BaseType.BYTE:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readByte()));
			break;
		case BaseType.SHORT:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readShort()));
			break;
		case BaseType.INT:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readInt()));
			break;
		case BaseType.LONG:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readLong()));
			break;
		case BaseType.FLOAT:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readFloat()));
			break;
		case BaseType.DOUBLE:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readDouble()));
			break;
		case BaseType.STRING:
			for (int i = 0; i < size; i++)
				array.add(new BaseType(readString()));
			break;
		}

		return array;
	}

	/**
	 * An unknown code reads nothing and returns null.
	 */
	private DataType readBaseType(Index index) {
		BaseType type = null;
		switch (index.value) {
		case BaseType.BOOLEAN:
			type = new BaseType(readBoolean());
			break;
		case BaseType.BYTE:
			type = new BaseType(readByte());
			break;
		case BaseType.SHORT:
			type = new BaseType(readShort());
			break;
		case BaseType.INT:
			type = new BaseType(readInt());
			break;
		case BaseType.LONG:
			type = new BaseType(readLong());
			break;
		case BaseType.FLOAT:
			type = new BaseType(readFloat());
			break;
		case BaseType.DOUBLE:
			type = new BaseType(readDouble());
			break;
		case BaseType.STRING:
			type = new BaseType(readString());
			break;
		}
		return type;
	}

	private DataType readCompositeArray(Index index) {
		Array array = new Array(index);
		int size = readInt();
		
		for (int i = 0; i < size; i++) {
			array.add(readCompositeType(index));
		}
		return array;
	}

	/**
	 * The data holds no field names or count, so the number, order and types of the values come
	 * only from the type definition.
	 */
	private DataType readCompositeType(Index index) {
		Type type = typeTable.get(index.value);
		CompositeType composite = new CompositeType(type);
		// The array flag is cleared, so each element of a struct array gets a plain struct index.
		composite.setIndex(new Index(index.value, false, true));
		
		for (Field field : type.getFields()) {
			DataType value = null;
			if (field.index.isArray()) {
				if (field.index.isObject())
					value = readCompositeArray(field.index);
				else
					value = readArray(field.index);
			} else {
				if (field.index.isObject())
					value = readCompositeType(field.index);
				else
					value = readBaseType(field.index);
			}
			
			value.setName(field.name);
			composite.add(value);
		}
		return composite;
	}

	private Index readIndex() {
		return new Index(readInt());
	}
	
	private boolean readBoolean() {
		return buffer.get() != 0;
	}

	private byte readByte() {
		return buffer.get();
	}

	private short readShort() {
		return buffer.getShort();
	}

	private int readInt() {
		return buffer.getInt();
	}

	private long readLong() {
		return buffer.getLong();
	}

	private float readFloat() {
		return buffer.getFloat();
	}

	private double readDouble() {
		return buffer.getDouble();
	}

	// Strings are stored as two-byte chars ending with a zero char
	private String readString() {
		StringBuilder text = new StringBuilder();

		char ch;
		// Each getChar takes two bytes, so "ab" is stored as six bytes including the terminator.
		while ((ch = buffer.getChar()) != '\0')
			text.append(ch);
		return text.toString();
	}

	/**
	 * Returns null until read has run.
	 */
	public DataTable getDataTable() {
		return dataTable;
	}

}
