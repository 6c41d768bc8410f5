import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

// Opens a connection through the thin driver and runs queries on it
// for the query classes.

public class DBConnect
{
   // connects as the given user to host:port:SID; null when that fails.

   public Connection getConnection(String schemaName, String schemaPassword, String connectString)
   {
      Connection conn = null;

      try
      {
         Properties props = new java.util.Properties();
         props.put("user", schemaName);
         props.put("password", schemaPassword);
         if (schemaName.equalsIgnoreCase("sys"))
            props.put("internal_logon", "sysdba");
         Class.forName("oracle.jdbc.driver.OracleDriver");
         conn = DriverManager.getConnection("jdbc:oracle:thin:@" + connectString, props);
      }
      catch(Exception e)
      {
         e.printStackTrace();
      }
      return conn;
   }

   // runs the sql as it is; null when it fails.

   public ResultSet executeQuery(Connection dbCon, String sql)
   {
      try
      {
         return dbCon.createStatement().executeQuery(sql);
      }
      catch(SQLException e)
      {
         return null;
      }
   }
}
