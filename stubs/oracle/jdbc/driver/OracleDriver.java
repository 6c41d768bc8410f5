// Stand-in for the database server and its thin driver, which can't be had
// here. It takes jdbc:oracle:thin:@host:port:SID and hands every connection
// on to an in-memory H2 database named after the SID, in H2's Oracle mode,
// kept while the JVM runs. Host and port are not dialled, and user and
// password are not checked. The first open of a SID creates what the
// project's SQL reads; no SQL is rewritten and no answer is made up.

package oracle.jdbc.driver;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;

public class OracleDriver implements Driver
{
   private static final String PREFIX = "jdbc:oracle:thin:@";
   private static final Set<String> created = new HashSet<String>();

   static
   {
      try
      {
         DriverManager.registerDriver(new OracleDriver());
      }
      catch(SQLException e)
      {
         throw new ExceptionInInitializerError(e);
      }
   }

   public boolean acceptsURL(String url)
   {
      return url != null && url.startsWith(PREFIX);
   }

   public Connection connect(String url, Properties info) throws SQLException
   {
      if (!acceptsURL(url))
         return null;
      String[] parts = url.substring(PREFIX.length()).split(":", -1);
      if (parts.length != 3 || parts[0].isEmpty() || parts[1].isEmpty() || parts[2].isEmpty())
         throw new SQLException("Invalid connect string, host:port:SID expected: " + url);
      String sid = parts[2];
      Connection conn = new org.h2.Driver().connect(
         "jdbc:h2:mem:" + sid + ";MODE=Oracle;DB_CLOSE_DELAY=-1", new Properties());
      synchronized (created)
      {
         if (created.add(sid))
            create(conn);
      }
      return conn;
   }

   // what the project's SQL reads: the release banner, the users and the
   // tables that the mains query.

   private static void create(Connection conn) throws SQLException
   {
      try (Statement s = conn.createStatement())
      {
         s.execute("CREATE VIEW V$VERSION AS SELECT "
                   + "'H2 Database Release ' || H2VERSION() || ' - in-memory stand-in' AS BANNER");
         s.execute("CREATE TABLE ALL_USERS (USERNAME VARCHAR(128))");
         s.execute("INSERT INTO ALL_USERS VALUES ('SYS'), ('SYSTEM'), ('SYSMAN')");
         s.execute("CREATE SCHEMA SYS");
         s.execute("CREATE TABLE SYS.PATCH$ (VERSION VARCHAR(64))");
         s.execute("INSERT INTO SYS.PATCH$ VALUES ('1.0.0.1'), ('1.0.0.2')");
         s.execute("CREATE SCHEMA SYSMAN");
         s.execute("CREATE TABLE SYSMAN.MGMT_FAILOVER_TABLE (HOST_URL VARCHAR(256))");
         s.execute("INSERT INTO SYSMAN.MGMT_FAILOVER_TABLE VALUES "
                   + "('http://oms1.example:4889/em'), ('http://oms2.example:4889/em')");
      }
   }

   public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
   {
      return new DriverPropertyInfo[0];
   }

   public int getMajorVersion()
   {
      return 1;
   }

   public int getMinorVersion()
   {
      return 0;
   }

   public boolean jdbcCompliant()
   {
      return false;
   }

   public Logger getParentLogger() throws SQLFeatureNotSupportedException
   {
      throw new SQLFeatureNotSupportedException();
   }
}
