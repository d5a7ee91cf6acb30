/*
 * Runs Example.run on the sample resource files and compares the whole output. It expects the
 * values in file order as read back from binary, the names saved for the client in that same
 * order, and the task line, each ending in the platform line separator.
 */
package example;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExampleTest {
	@Test
	void runsWholeLibrary(@TempDir Path dir) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The resource paths are relative, so the test expects the project root as working
		// directory.
		Example.run("src/test/resources/example/types.txt", "src/test/resources/example/values.txt",
				dir.resolve("example.bin").toString(), new PrintStream(bytes, true));
		assertEquals(String.join(System.lineSeparator(),
				"title = \"sample data\"",
				"count = 3",
				"weights = (0.5, 1.25, -2.0)",
				"origin = {0.0, 0.0}",
				"route = {\"north loop\", 123456789012, true, {1.5, 2.0}, (4, 8, 15), ({3.0, 4.0}, {5.0, -6.0})}",
				"saved for client example: title, count, weights, origin, route",
				"task ran for client example", ""), bytes.toString());
	}
}
