package task;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskScheduler {
	private ScheduledThreadPoolExecutor sheduler;
	
	public TaskScheduler(int size){
		sheduler = new ScheduledThreadPoolExecutor(size);
	}
	
	public TaskScheduler(ScheduledThreadPoolExecutor sheduler){
		this.sheduler = sheduler;
	}
	
	public void schedule(Runnable task, long delay){
		sheduler.schedule(task, delay, TimeUnit.MILLISECONDS);
	}
	
	public void schedule(Runnable task, long delay, long period){
		sheduler.scheduleAtFixedRate(task, delay, period, TimeUnit.MILLISECONDS);
	}
}
