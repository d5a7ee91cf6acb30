/*
 * Checks four things: a Database hands out QueryManagers whose queries see the manager's client
 * name; failing queries do not stop later ones; a bad URL fails at construction; and an
 * interrupted QueryExecutor thread ends and closes its connection. Results pass from the query
 * thread back to the test through CountDownLatch and a one-element array.
 */
package sql;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class SqlTest {
	/**
	 * One named in-memory database shared by this class's tests, each under its own client name.
	 */
	static final Database database = new Database("org.h2.Driver", "jdbc:h2:mem:sqltest;DB_CLOSE_DELAY=-1");

	@Test
	void runsQueriesPerClient() throws Exception {
		QueryManager<String> manager = database.create("alice");
		CountDownLatch saved = new CountDownLatch(1), loaded = new CountDownLatch(1);
		String[] found = new String[1];
		manager.executeUpdate(new Query<String>() {
			@Override
			public void execute(Connection con) throws SQLException {
				con.createStatement().execute("CREATE TABLE client (name VARCHAR(20))");
				PreparedStatement insert = con.prepareStatement("INSERT INTO client VALUES (?)");
				insert.setString(1, client);
				insert.executeUpdate();
				saved.countDown();
			}
		});
		// Waiting on saved before issuing the select ensures the table exists when the select
		// runs.
		assertTrue(saved.await(10, TimeUnit.SECONDS));
		manager.execute(new Query<String>() {
			@Override
			public void execute(Connection con) throws SQLException {
				ResultSet result = con.createStatement().executeQuery("SELECT name FROM client");
				result.next();
				found[0] = result.getString(1);
				loaded.countDown();
			}
		});
		assertTrue(loaded.await(10, TimeUnit.SECONDS));
		// The query's client field carries the name given to create.
		assertEquals("alice", found[0]);
	}

	@Test
	void goesOnAfterSQLException() throws Exception {
		QueryManager<String> manager = database.create("bob");
		CountDownLatch next = new CountDownLatch(1);
		PrintStream err = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Both failures are expected on standard error rather than thrown to the test, so
		// System.err is captured and restored in finally.
		System.setErr(new PrintStream(bytes, true));
		try {
			manager.executeUpdate(new Query<String>() {
				@Override
				public void execute(Connection con) throws SQLException {
					throw new SQLException("broken query for " + client);
				}
			});
			manager.executeUpdate(new Query<String>() {
				@Override
				public void execute(Connection con) {
					throw new IllegalStateException("broken state for " + client);
				}
			});
			// Reaching this third query shows that an SQLException and an unchecked exception both
			// leave later queries running.
			manager.executeUpdate(new Query<String>() {
				@Override
				public void execute(Connection con) throws SQLException {
					next.countDown();
				}
			});
			assertTrue(next.await(10, TimeUnit.SECONDS));
		} finally {
			System.setErr(err);
		}
		assertTrue(bytes.toString().contains("broken query for bob"), bytes.toString());
		assertTrue(bytes.toString().contains("broken state for bob"), bytes.toString());
	}

	@Test
	void failsWithoutConnection() {
		// A failure to connect at construction surfaces as IllegalStateException with the
		// SQLException as its cause.
		IllegalStateException e = assertThrows(IllegalStateException.class,
				() -> new Database("org.h2.Driver", "jdbc:none:here"));
		assertInstanceOf(SQLException.class, e.getCause());
	}

	@Test
	void endsOnInterrupt() throws Exception {
		// A separate in-memory database whose connection is handed straight to a QueryExecutor
		// thread.
		Connection con = DriverManager.getConnection("jdbc:h2:mem:interrupt");
		Thread thread = new Thread(new QueryExecutor(con));
		thread.start();
		// Even an interrupt right after start must end the thread within 10 seconds and close the
		// connection it was given.
		thread.interrupt();
		thread.join(10000);
		assertFalse(thread.isAlive());
		assertTrue(con.isClosed());
	}
}
