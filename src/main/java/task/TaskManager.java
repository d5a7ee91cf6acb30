package task;

public class TaskManager <Client>{
		
	private Client client;
	private TaskExecutor executor;
	private TaskScheduler scheduler;
	
	public TaskManager(Client client, TaskExecutor executor, TaskScheduler scheduler){
		this.client = client;
		this.executor = executor;
		this.scheduler = scheduler;
	}
	
	public void execute(Task<Client> task){
		task.setClient(client);
		executor.execute(task);
	}
	
	public void schedule(Task<Client> task, long delay){
		task.setClient(client);
		scheduler.schedule(task, delay);
	} 
	
	public void schedule(Task<Client> task, long delay, long period){
		task.setClient(client);
		scheduler.schedule(task, delay, period);
	}
}
