package task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	private ScheduledThreadPoolExecutor scheduler;
	
	public TaskScheduler(int size){
		scheduler = new ScheduledThreadPoolExecutor(size);
	}
	
	public TaskScheduler(ScheduledThreadPoolExecutor scheduler){
		this.scheduler = scheduler;
	}
	
	public void schedule(Runnable task, long delay){
		scheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
	
	public void schedule(Runnable task, long delay, long period){
		scheduler.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
	}
}
