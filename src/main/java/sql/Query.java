package sql;

import java.sql.Connection;
import java.sql.SQLException;

public abstract class Query<Client> {
	protected Client client;

	public abstract void execute( Connection con ) throws SQLException;
	
	public void setClient(Client client){
		this.client = client;
	}
}
