package sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.concurrent.ConcurrentLinkedQueue;

/* Polls queued queries and runs them on its own connection */
public class QueryExecutor implements Runnable {
	private Connection con;
	private ConcurrentLinkedQueue <Query<?>> list = new ConcurrentLinkedQueue <Query<?>>();
	
	public QueryExecutor (Connection con){
		this.con = con;
	}
	@Override
	public void run() {
		while(true){
			try {
				if (list.size() > 0){
					Query<?> query = list.poll();
					query.execute(con);
				}
			} catch (SQLException | RuntimeException e) {
				e.printStackTrace();
			} try {
	                
	                Thread.sleep(10);
	        } catch (InterruptedException e) {
				// An interrupt ends the loop and releases the connection
				try {
					con.close();
				} catch (SQLException ignore) {
				}
				return;
	        }
		}
	}
	
	public void execute(Query<?> query){
		list.add(query);
	}

}
