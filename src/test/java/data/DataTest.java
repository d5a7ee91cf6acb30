/*
 * Exercises the text reader, the packed Index, the Java-array getters and the binary writer and
 * reader end to end. Each test writes its input into a fresh JUnit temporary directory and parses
 * TYPES first, because values are read against that TypeTable. It then checks the resulting
 * DataTable through its getters. Error paths are checked by capturing what the code prints to
 * standard output, since the tests expect messages there rather than exceptions. The binary tests
 * write types and then values, read them back, and reuse the same assertValues as the text path.
 */
package data;

import static org.junit.jupiter.api.Assertions.*;

import data.io.DataReader;
import data.io.SerializeReader;
import data.io.SerializeWriter;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class DataTest {
	/**
	 * Point is declared before Shape, so Point gets number 0 and Shape number 1, which
	 * readsTypeTable checks. Shape uses every base kind plus a Point field and a Point array, so
	 * each Index form appears.
	 */
	static final String TYPES = "struct Point { float x; double y; }\n"
			+ "struct Shape { boolean filled; byte b; short s; long id; string name; int [] items; Point center; Point [] corners; }\n";
	/**
	 * Mixes spacing (count=-42 has none), negative numbers, a struct nested in a struct and arrays
	 * of structs. Struct values are listed by position in field order, and whole numbers such as
	 * 1, 2 fill Point's float and double fields.
	 */
	static final String VALUES = "string title = \"hello world\";\n"
			+ "int count=-42;\n"
			+ "double [] weights = (1.5, 2.5);\n"
			+ "Point origin = { 0.5, -1.25 };\n"
			+ "Shape box = { true, 7, 300, 123456789012, \"a box\", (1, 2, 3), { 1, 2 }, ({ 0, 0 }, { 3, 4 }) };\n"
			+ "Point [] path = ({ 1, 2 }, { 3, 4 });\n";

	@TempDir
	Path dir;

	/**
	 * Returns the path as a string, which is what DataReader takes; writing the same name twice
	 * overwrites the earlier file.
	 */
	String file(String name, String text) throws Exception {
		return Files.writeString(dir.resolve(name), text).toString();
	}

	TypeTable types() throws Exception {
		return new DataReader(file("types.txt", TYPES)).readTypeTable();
	}

	DataTable values(TypeTable types, String text) throws Exception {
		return new DataReader(file("values.txt", text)).readDataTable(types);
	}

	/**
	 * Swaps System.out for a buffer while job runs and restores it in finally, so a failing job
	 * cannot leave output redirected. If the job throws, its exception propagates and nothing is
	 * returned.
	 */
	static String printed(Callable<?> job) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			job.call();
		} finally {
			System.setOut(out);
		}
		return bytes.toString();
	}

	static void assertIndex(Index index, int value, boolean array, boolean object) {
		assertEquals(value, index.value);
		assertEquals(array, index.isArray());
		assertEquals(object, index.isObject());
	}

	/**
	 * Shared by the text and binary tests, so a round trip must reproduce every value here. get(i)
	 * indexes an array, and a getter given a name such as getDouble("y") reads a struct field.
	 */
	static void assertValues(DataTable table) {
		assertEquals("hello world", table.get("title").getString());
		assertEquals(-42, table.get("count").getInt());
		assertEquals(2.5, table.get("weights").get(1).getDouble());
		assertEquals(-1.25, table.get("origin").getDouble("y"));
		DataType box = table.get("box");
		assertTrue(box.getBoolean("filled"));
		assertEquals(7, box.getByte("b"));
		assertEquals(300, box.getShort("s"));
		assertEquals(123456789012L, box.getLong("id"));
		assertEquals("a box", box.getString("name"));
		assertEquals(3, box.get("items").get(2).getInt());
		// center was written as { 1, 2 } yet reads back as 2.0, so integer literals take the
		// field's declared type.
		assertEquals(2.0, box.get("center").getDouble("y"));
		assertEquals(3f, box.get("corners").get(1).getFloat("x"));
		assertEquals(2, table.get("path").getList().size());
		assertEquals(4.0, table.get("path").get(1).getDouble("y"));
	}

	@Test
	void readsTypeTable() throws Exception {
		TypeTable types = types();
		Type shape = types.get("Shape");
		// A Type is reachable both by name and by its number, and both lookups return the same
		// object.
		assertEquals(1, shape.getIndex());
		assertSame(shape, types.get(1));
		assertEquals("Point", types.get(0).getName());
		assertEquals(8, shape.getFields().size());
		assertEquals("id", shape.getFields().get(3).name);
		// Field 3 (id) is a plain long, and field 5 (int []) sets only the array flag. Fields 6
		// and 7 refer to Point, so they hold Point's number 0 with the object flag, and corners
		// also sets the array flag.
		assertIndex(shape.getFields().get(3).index, BaseType.LONG, false, false);
		assertIndex(shape.getFields().get(5).index, BaseType.INT, true, false);
		assertIndex(shape.getFields().get(6).index, 0, false, true);
		assertIndex(shape.getFields().get(7).index, 0, true, true);

		// An undeclared field type is reported on standard output rather than thrown, so the test
		// reads the printed text.
		String out = printed(() -> new DataReader(file("bad.txt", "struct A { Missing m; }")).readTypeTable());
		assertTrue(out.contains("Wrong type error"), out);
	}

	@Test
	void readsDataTable() throws Exception {
		TypeTable types = types();
		assertValues(values(types, VALUES));

		// An unknown type name in a value statement is likewise printed, naming the offending
		// word.
		String out = printed(() -> values(types, "number n = 1;"));
		assertTrue(out.contains("Error 4 number"), out);
	}

	@Test
	void splitsTokens() throws Exception {
		// No spaces around brackets or between statements. The quoted string keeps its comma,
		// parenthesis and semicolon, so tokens must not split inside quotes.
		DataTable table = values(types(), "int[]n=(1,2);string s=\"a, (b);\";");
		assertEquals(2, table.get("n").getList().size());
		assertEquals("a, (b);", table.get("s").getString());
		// An unclosed quote ends at end of input, and the statement missing its ';' throws as an
		// unclosed brace does.
		assertThrows(NullPointerException.class,
				() -> assertTimeoutPreemptively(Duration.ofSeconds(5), () -> values(types(), "string s = \"open")));
	}

	@Test
	void packsIndex() {
		// The test expects 0x40000000 to mark an array and the top bit a struct, with the low bits
		// holding the kind or type number. So 0x40000003 is an INT array and 0xC0000001 is an
		// array of type 1.
		assertEquals(0x40000003, new Index(BaseType.INT, true, false).index);
		assertIndex(new Index(0x40000003), BaseType.INT, true, false);
		assertIndex(new Index(0xC0000001), 1, true, true);
		// Packing and then unpacking through the int constructor gives back the same value and
		// flags.
		assertIndex(new Index(new Index(5, false, true).index), 5, false, true);
	}

	@Test
	void givesJavaArrays() throws Exception {
		DataTable table = values(types(), "byte [] b = (1, -2); short [] s = (300); int [] i = (7, 8, 9);"
				+ " long [] l = (123456789012); float [] f = (0.5); double [] d = (1.5, -2.5);"
				+ " string [] t = (\"a b\", \"c\"); int [] e = ();");
		assertArrayEquals(new byte[] { 1, -2 }, table.get("b").toByteArray());
		assertArrayEquals(new short[] { 300 }, table.get("s").toShortArray());
		assertArrayEquals(new int[] { 7, 8, 9 }, table.get("i").toIntArray());
		assertArrayEquals(new long[] { 123456789012L }, table.get("l").toLongArray());
		assertArrayEquals(new float[] { 0.5f }, table.get("f").toFloatArray());
		assertArrayEquals(new double[] { 1.5, -2.5 }, table.get("d").toDoubleArray());
		assertArrayEquals(new String[] { "a b", "c" }, table.get("t").toStringArray());
		// An empty () gives a zero-length array.
		assertArrayEquals(new int[0], table.get("e").toIntArray());
	}

	/**
	 * Writes types and then the table, the order Example also uses, and closes the writer before
	 * the path is read back.
	 */
	String write(TypeTable types, DataTable table, String name) throws Exception {
		String path = dir.resolve(name).toString();
		SerializeWriter writer = new SerializeWriter(path);
		writer.write(types);
		writer.write(table);
		writer.close();
		return path;
	}

	/**
	 * No TypeTable is passed, so the struct fields read by name below must come from the file
	 * itself.
	 */
	static DataTable read(String path) throws Exception {
		SerializeReader reader = new SerializeReader(path);
		reader.read();
		return reader.getDataTable();
	}

	@Test
	void writesAndReadsBinary() throws Exception {
		TypeTable types = types();
		// Five thousand strings plus one 40000-character string make the file larger than 65536
		// bytes, which is checked below, so the round trip covers big files and long strings.
		StringBuilder text = new StringBuilder(VALUES).append("string [] many = (");
		for (int i = 0; i < 5000; i++)
			text.append(i > 0 ? ", " : "").append("\"line number ").append(i).append('"');
		text.append("); string long = \"").append("x".repeat(40000)).append("\";");
		String path = write(types, values(types, text.toString()), "data.bin");
		assertTrue(Files.size(Path.of(path)) > 65536);

		DataTable table = read(path);
		assertValues(table);
		assertEquals("line number 4999", table.get("many").get(4999).getString());
		assertEquals(40000, table.get("long").getString().length());
	}

	@Test
	void walksBinaryLikeText() throws Exception {
		TypeTable types = types();
		DataTable parsed = values(types, VALUES);
		String path = write(types, parsed, "first.bin");
		DataTable table = read(path);
		// Each value read from text must come back under its name with the same array and struct
		// flags and the same packed index.
		for (DataType value : parsed.getTable()) {
			DataType back = table.get(value.getName());
			assertEquals(value.isArray(), back.isArray());
			assertEquals(value.isCompositeType(), back.isCompositeType());
			assertEquals(value.getIndex().index, back.getIndex().index);
		}
		assertIndex(table.get("box").get("center").getIndex(), 0, false, true);
		assertIndex(table.get("path").get(1).getIndex(), 0, false, true);
		byte[] bytes = Files.readAllBytes(Path.of(path));
		// Writing the read-back table again must give the same file byte for byte.
		assertArrayEquals(bytes, Files.readAllBytes(Path.of(write(types, table, "again.bin"))));

		// Changing the first byte breaks the signature. The reader prints a warning and still
		// loads the data, as assertValues afterwards shows.
		bytes[0]++;
		SerializeReader reader = new SerializeReader(Files.write(dir.resolve("bad.bin"), bytes).toString());
		String out = printed(() -> {
			reader.read();
			return null;
		});
		assertTrue(out.contains("Wrong signature"), out);
		assertValues(reader.getDataTable());
	}
}
