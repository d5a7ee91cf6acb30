/*
 * Wraps one scalar value, either a boolean, one of six numeric types or a string, tagged with an
 * integer type code. Numbers and booleans are written into a ByteBuffer sized to the type (1, 2, 4
 * or 8 bytes), and strings are kept as a String. Each getter rewinds the buffer and reads it back
 * in the default big-endian order. Every constructor also sets an Index with the type code and
 * both flags false, so isBaseType is true and isCompositeType is false for these values.
 */
package data;

import java.nio.ByteBuffer;

public class BaseType extends DataType {
	/**
	 * These codes are what Index.value holds for base types, and both readers switch on them, so
	 * renumbering them changes how stored indexes decode.
	 */
	public static final int BOOLEAN = 0;
	public static final int BYTE = 1;
	public static final int SHORT = 2;
	public static final int INT = 3;
	public static final int LONG = 4;
	public static final int FLOAT = 5;
	public static final int DOUBLE = 6;
	public static final int STRING = 7;
	
	private int type;
	/**
	 * Null for STRING values; for the others it holds the encoded bytes, with the position left at
	 * the end after construction.
	 */
	private ByteBuffer value;
	/**
	 * Stays null for all but STRING values.
	 */
	private String string;
	
	/**
	 * Parses the text by type code. A malformed number makes the matching parse method throw
	 * NumberFormatException. A boolean is stored as 1 only for "true" in any letter case, and as 0
	 * otherwise. An unknown code leaves both value and string null.
	 */
	public BaseType(String value, int type) {
		setIndex(new Index(type, false, false));
		this.type = type;
		
		switch(type) {
		case BOOLEAN :
			this.value = ByteBuffer.allocate(1);
			if (Boolean.parseBoolean(value)) 
				this.value.put((byte) 1);
			else 
				this.value.put((byte) 0);
			break;
		case BYTE :
			this.value = ByteBuffer.allocate(1);
			this.value.put(Byte.parseByte(value));
			break;
		case SHORT :
			this.value = ByteBuffer.allocate(2);
			this.value.putShort(Short.parseShort(value));
			break;
		case INT : 
			this.value = ByteBuffer.allocate(4);
			this.value.putInt(Integer.parseInt(value));
			break;
		case LONG :
			this.value = ByteBuffer.allocate(8);
			this.value.putLong(Long.parseLong(value));
			break;
		case FLOAT :
			this.value = ByteBuffer.allocate(4);
			this.value.putFloat(Float.parseFloat(value));
			break;
		case DOUBLE :
			this.value = ByteBuffer.allocate(8);
			this.value.putDouble(Double.parseDouble(value));
			break;
		case STRING :
			this.string = value;
			break;
		}
	}
	
	/**
	 * Stores true as 1 and false as 0, and getBoolean treats any positive byte as true.
	 */
	public BaseType(boolean value) {
		type = BOOLEAN;
		this.value = ByteBuffer.allocate(1);
		if (value)
			this.value.put((byte) 1);
		else
			this.value.put((byte) 0);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(byte value) {
		type = BYTE;
		this.value = ByteBuffer.allocate(1);
		this.value.put(value);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(short value) {
		type = SHORT;
		this.value = ByteBuffer.allocate(2);
		this.value.putShort(value);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(int value) {
		type = INT;
		this.value = ByteBuffer.allocate(4);
		this.value.putInt(value);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(long value) {
		type = LONG;
		this.value = ByteBuffer.allocate(8);
		this.value.putLong(value);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(float value) {
		type = FLOAT;
		this.value = ByteBuffer.allocate(4);
		this.value.putFloat(value);
		setIndex(new Index(type, false, false));
	}
	
	public BaseType(double value) {
		type = DOUBLE;
		this.value = ByteBuffer.allocate(8);
		this.value.putDouble(value);
		setIndex(new Index(type, false, false));
	}
	
	/**
	 * Keeps the text as given, whereas the two-argument constructor parses it by type code.
	 */
	public BaseType(String string) {
		this.type = BaseType.STRING;
		this.string = string;
		setIndex(new Index(type, false, false));
	}
	
	public int getType() {
		return type;
	}
	
	@Override
	public boolean getBoolean() {
		// Position is reset to 0 first because put left it at the end. A getter wider than the
		// stored value throws BufferUnderflowException; for example, getInt on a BYTE reads past
		// one byte.
		return value.position(0).get() > 0;
	}
	
	@Override
	public byte getByte() {
		// For a SHORT holding 258 (bytes 01 02) this returns 1, the high byte, because the buffer
		// is big-endian.
		return value.position(0).get();
	}
	
	@Override
	public short getShort() {
		return value.position(0).getShort();
	}
	
	@Override
	public int getInt() {
		return value.position(0).getInt();
	}
	
	@Override
	public long getLong() {
		return value.position(0).getLong();
	}
	
	@Override
	public float getFloat() {
		return value.position(0).getFloat();
	}
	
	@Override
	public double getDouble() {
		return value.position(0).getDouble();
	}
	
	@Override
	public String getString() {
		// Only STRING values have a string, and they have no buffer, so for them the numeric
		// getters cannot be used.
		return string;
	}
}
