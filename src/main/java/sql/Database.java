package sql;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Database{
	private Executor executor;
	private QueryExecutor updateExecutor, selectExecutor;
	
	/* Constructor
	 * QueryManager manager = database.create(player) */
	public Database(String driver, String url){
		try{
			Class.forName(driver).newInstance();
		} catch (Exception e){
			e.printStackTrace();
		} try {
			updateExecutor = new QueryExecutor( DriverManager.getConnection(url) );
			selectExecutor = new QueryExecutor( DriverManager.getConnection(url) );
		} catch (SQLException e) {
			throw new IllegalStateException(e);
		} executor = Executors.newFixedThreadPool(2);
		executor.execute(updateExecutor);
		executor.execute(selectExecutor);
	}
	
	public <Client> QueryManager<Client> create(Client client){
		QueryManager<Client> manager = new QueryManager<Client>(updateExecutor, selectExecutor);
		manager.setClient(client);
		return manager;
	}
}
