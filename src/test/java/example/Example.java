/*
 * Runs the library once from a caller's side. It parses declarations and values from text, writes
 * both to a binary file, reads that file back and prints each value. It then stores the value
 * names in an in-memory H2 database through a QueryManager and runs one Task. Each query and the
 * task count down a CountDownLatch that run waits on for up to 10 seconds, so the select normally
 * follows the insert. Output goes to the given PrintStream so a test can capture it.
 */
package example;

import data.BaseType;
import data.DataTable;
import data.DataType;
import data.TypeTable;
import data.io.DataReader;
import data.io.SerializeReader;
import data.io.SerializeWriter;
import sql.Database;
import sql.Query;
import sql.QueryManager;
import task.Task;
import task.TaskExecutor;
import task.TaskManager;
import task.TaskScheduler;

import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The library as a caller uses it: declarations and values read from text, written to a binary
 * file and read back, their names saved and loaded through a QueryManager, and one Task run.
 * Arguments: declarations file, values file, binary file to write.
 */
public class Example {

	/**
	 * args must hold three paths; with fewer, indexing throws before anything runs.
	 */
	public static void main(String[] args) throws Exception {
		run(args[0], args[1], args[2], System.out);
		// The database and task threads never end by themselves.
		System.exit(0);
	}

	public static void run(String typesFile, String valuesFile, String binaryFile, PrintStream out) throws Exception {
		TypeTable types = new DataReader(typesFile).readTypeTable();
		DataTable values = new DataReader(valuesFile).readDataTable(types);
		SerializeWriter writer = new SerializeWriter(binaryFile);
		writer.write(types);
		writer.write(values);
		writer.close();

		SerializeReader reader = new SerializeReader(binaryFile);
		reader.read();
		// The printed values come from the binary file rather than the text parse, so the output
		// shows the round trip.
		DataTable table = reader.getDataTable();
		for (DataType value : table.getTable())
			out.println(value.getName() + " = " + text(value));

		// DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections. The name
		// passed to create is the client that each query below reads.
		QueryManager<String> manager = new Database("org.h2.Driver", "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1").create("example");
		CountDownLatch saved = new CountDownLatch(1), loaded = new CountDownLatch(1);
		manager.executeUpdate(new Query<String>() {
			@Override
			public void execute(Connection con) throws SQLException {
				// CREATE TABLE has no IF NOT EXISTS, so run expects the entry table not to exist
				// yet in this database.
				con.createStatement().execute("CREATE TABLE entry (client VARCHAR(64), name VARCHAR(64))");
				PreparedStatement insert = con.prepareStatement("INSERT INTO entry VALUES (?, ?)");
				for (DataType value : table.getTable()) {
					insert.setString(1, client);
					insert.setString(2, value.getName());
					insert.executeUpdate();
				}
				saved.countDown();
			}
		});
		// The await result is ignored: after 10 seconds run goes on even if the insert has not
		// finished.
		saved.await(10, TimeUnit.SECONDS);
		manager.execute(new Query<String>() {
			@Override
			public void execute(Connection con) throws SQLException {
				PreparedStatement select = con.prepareStatement("SELECT name FROM entry WHERE client = ?");
				select.setString(1, client);
				ResultSet result = select.executeQuery();
				StringJoiner names = new StringJoiner(", ");
				while (result.next())
					names.add(result.getString(1));
				out.println("saved for client " + client + ": " + names);
				loaded.countDown();
			}
		});
		loaded.await(10, TimeUnit.SECONDS);

		CountDownLatch ran = new CountDownLatch(1);
		// The manager's name becomes the client the Task prints, with one executor and one
		// scheduler thread.
		new TaskManager<String>("example", new TaskExecutor(1), new TaskScheduler(1)).execute(new Task<String>() {
			@Override
			public void run() {
				out.println("task ran for client " + client);
				ran.countDown();
			}
		});
		ran.await(10, TimeUnit.SECONDS);
	}

	/**
	 * Arrays in parentheses, struct values in braces, strings quoted.
	 */
	static String text(DataType value) {
		// Arrays and structs both expose their parts through getList, so one recursive branch
		// serves both and only the brackets differ.
		if (value.isArray() || value.isCompositeType()) {
			StringJoiner list = value.isArray() ? new StringJoiner(", ", "(", ")") : new StringJoiner(", ", "{", "}");
			for (DataType element : value.getList())
				list.add(text(element));
			return list.toString();
		}
		// Every kind not matched above, strings included, is printed in quotes without escaping.
		BaseType base = (BaseType) value;
		switch (base.getType()) {
		case BaseType.BOOLEAN :
			return String.valueOf(base.getBoolean());
		case BaseType.BYTE :
			return String.valueOf(base.getByte());
		case BaseType.SHORT :
			return String.valueOf(base.getShort());
		case BaseType.INT :
			return String.valueOf(base.getInt());
		case BaseType.LONG :
			return String.valueOf(base.getLong());
		case BaseType.FLOAT :
			return String.valueOf(base.getFloat());
		case BaseType.DOUBLE :
			return String.valueOf(base.getDouble());
		default :
			return '"' + base.getString() + '"';
		}
	}
}
