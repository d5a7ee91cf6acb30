package data.io;

import data.Array;
import data.BaseType;
import data.CompositeType;
import data.DataTable;
import data.DataType;
import data.Field;
import data.Type;
import data.TypeTable;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Simple FileWriter for Data Serialization
 */
public class SerializeWriter {
	
	private FileChannel fc;
	private ByteBuffer buffer = ByteBuffer.allocate(65536).order(ByteOrder.LITTLE_ENDIAN);
	
	/** 
	 * Create SerializeWriter into file
	 * @param file path to file
	 */
	public SerializeWriter(String file) throws IOException {
		fc = new FileOutputStream(file).getChannel();
		// file header
		writeLong(7233190436494376960L);
		write();
	}
	
	
	/**
	 * Serialize TypeTable
	 * @param table TypeTable to serialize
	 */
	public void write(TypeTable table) throws IOException {
		writeInt(table.getList().size());
		for(Type t : table.getList()) write(t);
		write();
		
	}
	
	
	/** 
	 * Serialize Type 
	 * @param type Type to serialize
	 */
	public void write(Type type) throws IOException {
		writeString(type.getName());
		writeInt(type.getFieldArray().size());
		
		for(Field f : type.getFieldArray())write(f);
	}
	
	
	/** 
	 * Serialize Field
	 * @param field Field to serialize
	 */
	public void write(Field field) throws IOException {
		writeInt(field.index.index);
		writeString(field.name);
	}
	
	
	/** 
	 * Serialize DataTable
	 * @param dt DataTable to serialize
	 */
	public void write(DataTable dt) throws IOException {
		writeInt(dt.getTable().size());
		for(DataType t : dt.getTable()){
			writeString(t.getName());
			writeInt(t.getIndex().index);
			write(t);
		}
		write();
	}
	
	
	/** 
	 * Serialize an unknown element by obtaining its type partner
	 * @param dataType DataType to serialize
	 */
	public void write(DataType dataType) throws IOException {
		if(dataType.isArray()) write((Array) dataType);
		else if(dataType.isCompositeType()) write((CompositeType) dataType);
		else write((BaseType) dataType);
	}
	
	/** 
	 * Serialize Array
	 * @param array Array to serialize
	 */
	public void write(Array array) throws IOException {
		writeInt(array.getList().size());
		
		if(array.isCompositeType()) for(DataType dt : array.getList()) write((CompositeType) dt);
		else for(DataType dt : array.getList()) write((BaseType) dt);
	
	}
	
	
	/** 
	 * Serialize Composite
	 * @param composite Composite to serialize
	 */
	public void write(CompositeType composite) throws IOException {
		for(DataType d: composite.getList()) write(d);
		
	}
	
	
	/** 
	 * Serialize Base value
	 * @param base BaseType element to serialize
	 */
	public void write(BaseType base) throws IOException {
		switch(base.getType()){
			case BaseType.BOOLEAN: writeBoolean(base.getBoolean()); break;
			case BaseType.BYTE: writeByte(base.getByte()); break;
			case BaseType.SHORT: writeShort(base.getShort()); break;
			case BaseType.INT: writeInt(base.getInt()); break;
			case BaseType.LONG: writeLong(base.getLong()); break;
			case BaseType.FLOAT: writeFloat(base.getFloat()); break;
			case BaseType.DOUBLE: writeDouble(base.getDouble()); break;
			case BaseType.STRING: writeString(base.getString()); break;
			default: break;
		}
	}
	
	
	/* ByteBuffer Parsing */

	/* Input boolean value into ByteBuffer */
	public void writeBoolean(boolean v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Byte.SIZE>>3){
			write();
		}
		this.buffer.put( (byte) ((v)?1:0));
	}
	
	/* Input byte value into ByteBuffer */
	public void writeByte(int v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Byte.SIZE>>3){
			write();
		}
		this.buffer.put((byte) v);
	}
	
	
	/* Input short value into ByteBuffer */
	public void writeShort(int v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Short.SIZE>>3){
			write();
		}
		this.buffer.putShort((short) v);
	}
	
	
	/* Input int value into ByteBuffer */
	public void writeInt(int v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Integer.SIZE>>3){
			write();
		}
		this.buffer.putInt(v);
	}
	

	/* Input long value into ByteBuffer */
	public void writeLong(long v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Long.SIZE>>3){
			write();
		}
		this.buffer.putLong(v);
	}
	

	/* Input float value into ByteBuffer */
	public void writeFloat(float v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Float.SIZE>>3){
			write();
		}
		this.buffer.putFloat(v);
	}
	
	/* Input double value into ByteBuffer */
	public void writeDouble(double v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < Double.SIZE>>3){
			this.write();
		}
		this.buffer.putDouble(v);
	}
	
	
	/* Input string value into ByteBuffer */
	public void writeString(String v) throws IOException {
		if(this.buffer.capacity() == this.buffer.position() || this.buffer.capacity() - this.buffer.position() < (v.length()+1)*Character.SIZE>>3){
			this.write(); 
		}
		for(int i = 0; i < v.length(); i++) this.writeShort(v.charAt(i));
		this.writeShort('\0');
	}
	
	/* Write ByteBuffer onto stream */
	public void write() throws IOException {
			buffer.flip();
			fc.write(buffer);
			buffer.clear();
	}
	
	/* Write what is left in the ByteBuffer and close the file */
	public void close() throws IOException {
		write();
		fc.close();
	}
}
