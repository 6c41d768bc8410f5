/*
 * Exercises the installer's query classes end to end through performQuery, each fed a Vector of
 * name/value input elements that the helpers below build. Each connect string ends in a SID, and
 * each SID names one in-memory database that persists for the whole JVM run and is seeded on its
 * first open. All tests share the ORCL database; only the banner test works on its own SID.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import org.junit.jupiter.api.Test;

// Each query as the installer calls it, through DBConnect and the
// database stand-in in stubs/.

class QueriesTest
{
   static final String DB = "localhost:1521:ORCL";
   /**
    * The banner view the driver creates joins H2VERSION() into the text, so the release the query
    * should extract is H2's own version string.
    */
   static final String RELEASE = org.h2.engine.Constants.VERSION;

   // the installer's input: name, value pairs; a null value is left out.

   static Vector in(String... nv)
   {
      Vector v = new Vector();
      // Steps through name, value pairs; an odd-length argument list throws on nv[i + 1]. For
      // example, in("a", "x", "b", null) yields only the element for a.
      for (int i = 0; i < nv.length; i += 2)
         if (nv[i + 1] != null)
            v.addElement(new OiilActionInputElement(nv[i], nv[i + 1]));
      return v;
   }

   static Vector sql(String q)
   {
      return in("connectString", DB, "schemaPassword", "pw", "schemaName", "sys", "sqlQuery", q);
   }

   static Object version(String con, String pw) throws Exception
   {
      return new DBVersion().performQuery(in("connectString", con, "schemaPassword", pw, "schemaName", "sys"));
   }

   static Object user(String name) throws Exception
   {
      return new checkUserExists().performQuery(
         in("userName", name, "schemaPassword", "pw", "schemaName", "sys", "connectString", DB));
   }

   @Test
   void dbVersionPicksTheReleaseFromTheBanner() throws Exception
   {
      assertEquals(RELEASE, version(DB, "pw"));
   }

   @Test
   void dbVersionRefusesBadInput() throws Exception
   {
      assertEquals("ERROR:Invalid connectString", version("", "pw"));
      assertEquals("ERROR:SchemaPassword is invalid", version(DB, ""));
      assertEquals("ERROR:Invalid Connection", version("localhost:1521", "pw"));
   }

   @Test
   void bannerWithoutReleaseIsAnError() throws Exception
   {
      // Uses its own SID NOREL, so replacing V$VERSION cannot change the banner that the ORCL
      // tests read. Closing this connection keeps the data, because DB_CLOSE_DELAY=-1 holds the
      // database open.
      try (Connection c = DriverManager.getConnection("jdbc:oracle:thin:@h:1:NOREL"))
      {
         Statement s = c.createStatement();
         s.execute("DROP VIEW V$VERSION");
         s.execute("CREATE VIEW V$VERSION AS SELECT 'Database 1.0 Production' AS BANNER");
      }
      assertEquals("ERROR:Release information unavailable", version("h:1:NOREL", "pw"));
   }

   @Test
   void myConnectionIsSysOnALiveDatabase() throws Exception
   {
      DBVersion q = new DBVersion();
      Connection c = q.getMyConnection(DB);
      assertNotNull(c);
      assertEquals(RELEASE, q.getDBVersion(c));
      // Expects the version lookup to close the connection it was handed.
      assertTrue(c.isClosed());
   }

   @Test
   void checkUserExistsLooksInAllUsers() throws Exception
   {
      assertEquals("true", user("sysman"));
      assertEquals("false", user("nobody"));
   }

   @Test
   void checkUserExistsIsFalseForOddNames() throws Exception
   {
      // A name containing a quote must come back as a plain "false", not as an error string.
      assertEquals("false", user("o'brien"));
      assertEquals("false", user(null));
   }

   @Test
   void executeSqlGivesFirstColumnOfFirstRow() throws Exception
   {
      assertEquals("SYS", new executeSql().performQuery(
         sql("select username, 1 from all_users order by username")));
   }

   @Test
   void executeSqlErrors() throws Exception
   {
      executeSql q = new executeSql();
      assertEquals("ERROR:Invalid Version information", q.performQuery(sql("select username from all_users where 1 = 0")));
      assertEquals("ERROR:SQLException null Resultset", q.performQuery(sql("select * from no_such_table")));
      // A missing sqlQuery gives null rather than an ERROR string.
      assertNull(q.performQuery(sql(null)));
   }

   @Test
   void executeSqlExtGivesFirstColumnOfEveryRow() throws Exception
   {
      // The rows were inserted as SYS, SYSTEM, SYSMAN; the ORDER BY turns them into SYS, SYSMAN,
      // SYSTEM.
      assertArrayEquals(new String[] {"SYS", "SYSMAN", "SYSTEM"}, (String[]) new executeSqlExt().performQuery(
         sql("select username, 1 from all_users order by username")));
   }

   @Test
   void executeSqlExtEmptyAndFailing() throws Exception
   {
      executeSqlExt q = new executeSqlExt();
      // Unlike executeSql, an empty result is an empty array rather than an error string.
      assertEquals(0, ((String[]) q.performQuery(sql("select username from all_users where 1 = 0"))).length);
      assertNull(q.performQuery(sql("select * from no_such_table")));
   }
}
