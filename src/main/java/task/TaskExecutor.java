package task;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskExecutor {
	private Executor executor;
	
	public TaskExecutor(int size){
		this.executor = Executors.newFixedThreadPool(size);
	}
	
	public TaskExecutor(Executor executor){
		this.executor = executor;
	}
	
	public void execute(Runnable task){
		executor.execute(task);
	}
}
