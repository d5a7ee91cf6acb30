package task;

public abstract class Task<Client> implements Runnable{
	protected Client client;
	
	public void setClient(Client client){
		this.client = client;
	}
}
