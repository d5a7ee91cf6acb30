/*
 * Checks that a TaskManager runs a Task at once, once after a delay, and repeatedly. Each task
 * counts down its latch only when its client is carol, so a wrong client name leaves the await to
 * time out.
 */
package task;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

public class TaskTest {
	static Task<String> task(CountDownLatch latch) {
		return new Task<String>() {
			@Override
			public void run() {
				if ("carol".equals(client))
					latch.countDown();
			}
		};
	}

	@Test
	void runsTasksPerClient() throws Exception {
		TaskManager<String> manager = new TaskManager<>("carol", new TaskExecutor(1), new TaskScheduler(1));
		CountDownLatch now = new CountDownLatch(1), later = new CountDownLatch(1), repeated = new CountDownLatch(3);
		manager.execute(task(now));
		manager.schedule(task(later), 20);
		// The repeating task must run three times before its latch opens.
		manager.schedule(task(repeated), 20, 20);
		assertTrue(now.await(10, TimeUnit.SECONDS));
		assertTrue(later.await(10, TimeUnit.SECONDS));
		assertTrue(repeated.await(10, TimeUnit.SECONDS));
	}
}
