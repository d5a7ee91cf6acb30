/*
 * Parses a text format with a tokenizer that reads one buffered stream and can push back one
 * token. readTypeTable reads struct declarations, each a name and a braced list of fields written
 * as type, optional [ ], name and ';', and numbers the types from zero. readDataTable reads
 * entries written as type, optional [ ], name, '=', a value and ';', using a given type table to
 * decide how each value is read. Both loops run until the tokenizer returns null at end of input.
 * Problems are printed as numbered messages and reading goes on.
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

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class DataReader {
	private BufferedInputStream stream;
	private String current;
	private TypeTable typeTable;
	private DataTable dataTable;
	
	public DataReader(String file) throws FileNotFoundException {
		stream = new BufferedInputStream(new FileInputStream(file));
	}
	
	public TypeTable readTypeTable() throws IOException {
		TypeTable table = new TypeTable();
		
		String token;
		int count = 0;
		while ((token = next()) != null) {
			if (token.equals("struct")) {
				String type_name = next();
				
				// count++ numbers the types 0, 1, 2 in declaration order; composite field indexes
				// store this number, and TypeTable.get(int) matches on it.
				Type type = new Type(count++, type_name);
				table.add(type);
				
				if  (next().equals("{")) {
					while (!(token = next()).equals("}")) {
						String field_type_name = token;
						String field_name;
						boolean array = false;
						// An array field is written "int [ ] xs ;", so a '[' in the name position
						// means that the real name comes after the ']'.
						if ((field_name = next()).equals("[")) {
							if (next().equals("]")) {
								field_name = next();
								array = true;
							} else {
								System.out.println("Error 2");
							}
						}
						
						if (next().equals(";")) {
							Index index = null;
							switch(field_type_name) {
							case "boolean" :
								index = new Index(BaseType.BOOLEAN, array, false);
								break;
							case "byte" :
								index = new Index(BaseType.BYTE, array, false);
								break;
							case "short" :
								index = new Index(BaseType.SHORT, array, false);
								break;
							case "int" :
								index = new Index(BaseType.INT, array, false);
								break;
							case "long" :
								index = new Index(BaseType.LONG, array, false);
								break;
							case "float" :
								index = new Index(BaseType.FLOAT, array, false);
								break;
							case "double" :
								index = new Index(BaseType.DOUBLE, array, false);
								break;
							case "string" :
								index = new Index(BaseType.STRING, array, false);
								break;
							default : 
								// The type being declared was added to the table before its
								// fields, so it can name itself as well as any struct declared
								// above it. An unknown name is printed, and the Field is still
								// added with a null index.
								Type field_type = table.get(field_type_name);
								// A field of the second declared struct, for example, gets value 1
								// with bit 31 set.
								if (field_type != null)
									index = new Index(field_type.getIndex(), array, true);
								else
									System.out.println("Wrong type error" + field_type_name);
								break;
							}
							type.add(new Field(index, field_name));
						} else {
							System.out.println("Error 3");
						}
					}
				} else {
					System.out.println("Error 1");
				}
			} else {
				System.out.println("Error 0");
			}
		}
		return table;
	}
	
	public DataTable readDataTable(TypeTable typeTable) throws IOException {
		DataTable table = new DataTable();
		
		String token;
		while ((token = next()) != null) {
			DataType data = null;
			String type_name = token;
			boolean array = false;
			String variable_name;
			if ((variable_name = next()).equals("[")) {
				if (next().equals("]")) {
					variable_name = next();
					array = true;
				} else {
					System.out.println("Error 0");
				}
			}
			
			boolean object = false;
			// The struct lookup comes first, so a struct with a base type's name takes its place.
			Type type = typeTable.get(type_name);
			// BYTE is the code left in place when the type name matches no case.
			int index = BaseType.BYTE;
			if (type != null) {
				object = true;
			} else {
				switch(type_name) {
				case "boolean" :
					index = BaseType.BOOLEAN;
					break;
				case "byte" :
					index = BaseType.BYTE;
					break;
				case "short" :
					index = BaseType.SHORT;
					break;
				case "int" :
					index = BaseType.INT;
					break;
				case "long" :
					index = BaseType.LONG;
					break;
				case "float" :
					index = BaseType.FLOAT;
					break;
				case "double" :
					index = BaseType.DOUBLE;
					break;
				case "string" :
					index = BaseType.STRING;
					break;
				default : 
					System.out.println("Error 4 " + type_name);
					break;
				}
			}
			
			if (!next().equals("="))
				System.out.println("Error 5");
			
			if (array) {
				if (next().equals("(")) {
					if (object) {
						// Elements are braced struct values separated by commas, as in "( {1,2} ,
						// {3,4} )". The do-while reads at least one element and then the ',' or
						// ')' that follows each.
						Array arr = new Array(new Index(type.getIndex(), true, true));
						do {
							arr.add(readCompositeType(type, typeTable));
						} while (!(token = next()).equals(")"));
						data = arr;
					} else {
						Array arr = new Array(new Index(index, true, false));
						// A ',' is skipped by reading one more token, so "( 1 2 3 )" and "( 1 , 2
						// , 3 )" give the same array.
						while (!(token = next()).equals(")")) {
							if (token.equals(","))
								token = next();
							arr.add(new BaseType(token, index));
						}
						data = arr;	
					}
				} else {
					System.out.println("Error 3 " + variable_name);
				}
			} else {
				if (object)
					data = readCompositeType(type, typeTable);
				else
					data = new BaseType(next(), index);
			}
			data.setName(variable_name);
			// For structs the stored value becomes the type number, and for base types the code,
			// so this index replaces any index set while reading.
			index = type != null ? type.getIndex() : index;
			data.setIndex(new Index(index, array, object));
			table.add(data);
			// Every entry must end with ';'.
			if (!next().equals(";"))
				System.out.println("Error 1");
		}
		return table;
	}
	
	/**
	 * Reads one struct value such as "{ 1 , "a" }", whose values follow the declared field order
	 * without names, and recurses for struct fields and struct array elements. The ',' or '}'
	 * after each field value is consumed here.
	 */
	private DataType readCompositeType(Type type, TypeTable typeTable) throws IOException {
		CompositeType compositeType = new CompositeType(type);
		compositeType.setIndex(new Index(type.getIndex(), false, true));
		if (!next().equals("{"))
			System.out.println("error _0");
		
		String token = null;
		for (Field field : type.getFields()) {
			DataType data = null;
			if (field.index.isArray()) {
				if (!(token = next()).equals("("))
					System.out.println("error _1 " + token);
				
				if (field.index.isObject()) {
					Array arr = new Array(field.index);
					do {
						// field.index.value holds the element struct's number, which
						// TypeTable.get(int) turns back into its Type.
						arr.add(readCompositeType(typeTable.get(field.index.value), typeTable));
					} while (!(token = next()).equals(")"));
					data = arr;
				} else {
					Array arr = new Array(field.index);
					while (!(token = next()).equals(")")) {
						if (token.equals(","))
							token = next();
						arr.add(new BaseType(token, field.index.value));
					}
					data = arr;
				}
			} else {
				if (field.index.isObject())
					data = readCompositeType(typeTable.get(field.index.value), typeTable);
				else
					data = new BaseType(next(), field.index.value);
			}
			data.setName(field.name);
			compositeType.add(data);
			// After the last field this consumes the closing '}', so the caller next sees ',', ')'
			// or ';'.
			token = next();
			if (!token.equals(",") && !token.equals("}"))
				System.out.println("error _2 " + token);
		}
		return compositeType;
	}
	
	/**
	 * Quoted text up to the next '"' or end of input is one token without quotes. The nine symbols
	 * are one-character tokens, and whitespace ends any other token. Returns null at end of input.
	 */
	private String next() throws IOException {	
		// A symbol that ended the previous token is returned on the next call
		if (current != null) {
			String copy = current;
			current = null;
			return copy;
		}
		
		int read;
		char ch;
		StringBuilder text = new StringBuilder();
		
		// Each byte becomes the char with the same value, so characters that need more than one
		// byte are split.
		while ((read = stream.read()) != -1) {
			switch (ch = (char) read) {
			case '"' :
				// Text already gathered is kept, so ab"c d" comes back as one token, abc d. A
				// missing closing quote returns the rest of the input.
				while ((read = stream.read()) != -1 && (ch = (char) read) != '"') {
					text.append(ch);
				}
				return text.toString();
			case '=' : 
			case ';' :
			case '{' :
			case '}' :
			case '[' :
			case ']' :
			case '(' :
			case ')' :
			case ',' :
				// For "x;" this call returns x and keeps ';' for the next call.
				if (text.length() > 0) {
					current = Character.toString(ch);
					return text.toString();
				} else
					return Character.toString(ch);
			default : 
				if (Character.isWhitespace(ch)) {
					if (text.length() > 0)
						return text.toString();
				} else
					text.append(ch);
			}
		}
		// A token cut off by end of input is still returned, and the following call returns null.
		return text.length() > 0 ? text.toString() : null;
	}
	
	/**
	 * An IOException while closing is ignored.
	 */
	public void close() {
		try {
			stream.close();
		} catch (IOException e) {
		}
	}
}
