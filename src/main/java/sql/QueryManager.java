package sql;

public class QueryManager <Client>{
	private Client client;
	private QueryExecutor updateExecutor, selectExecutor;
	
	public QueryManager(QueryExecutor updateExecutor, QueryExecutor selectExecutor){
		this.updateExecutor = updateExecutor;
		this.selectExecutor = selectExecutor;
	}
	
	public void setClient(Client client){
		this.client = client;
	}
	
	public void execute(Query<Client> query){
		query.setClient(client);
		selectExecutor.execute(query);
	}
	
	public void executeUpdate(Query<Client> query){
		query.setClient(client);
		updateExecutor.execute(query);
	}
	
}
