/*
 * Reads a database's release number for an OiilQuery caller. performQuery pulls the connect
 * string, password and schema name out of the parameter vector with retItem, opens a connection
 * through DBConnect and hands it to getDBVersion. getDBVersion reads the first banner row and cuts
 * out the word after "Release". Failures come back as a string starting with "ERROR:" rather than
 * as a thrown exception. getMyConnection builds its own thin-driver connection, apart from this
 * path.
 */
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

// Takes database connection parameters and queries the database release.

public class DBVersion
  implements OiilQuery
{
   public Object performQuery(Vector parms)
      throws OiilQueryException
   {
      // get the query input parameters:
      // SchemaName (username)
      // SchemaPassword
      // ConnectString
      // which contains hostname, portnumber, SID.

      String schemaPassword =(String) retItem(parms,"schemaPassword");
      String connectString = (String)retItem(parms,"connectString");
      String schemaName =    (String)retItem(parms,"schemaName");
      java.sql.Connection dbCon = null;
      DBConnect dbc = new DBConnect();
      // Only the connect string and password are checked here; a null schema name goes on to
      // DBConnect unchanged.
      if (connectString == null || connectString.length() == 0) 
          return "ERROR:Invalid connectString";
      if (schemaPassword == null || schemaPassword.length() == 0) 
          return "ERROR:SchemaPassword is invalid";
          
 
      // attempt to get a connection to the database.

      try
      {
	// Once a connection is open, getDBVersion owns it and closes it in its finally block, whatever
	// it returns.
	dbCon = dbc.getConnection(schemaName,schemaPassword,connectString);
	if (dbCon == null)
	{
	  return "ERROR:Invalid Connection";
	}
        else	
         return getDBVersion(dbCon);
      }
      catch(Exception e)
      {
          String errorMsg = OiQueryFileRes.getString("SqlException_desc")+"\n"+e.getMessage();
          return "ERROR:"+errorMsg;
      }
  } 


  // get the version information only

  public String getDBVersion(java.sql.Connection dbCon)
      throws Exception
  {
      // find the version information:
      //  "select banner from v$version" 


      String q = "select banner from v$version";
      String dbVersion = null;

      DBConnect dbc = new DBConnect();
      java.sql.ResultSet dbRS = null;
      try 
      {
           //pick out the release from the banner.

          dbRS = dbc.executeQuery(dbCon,q);
          if(dbRS == null)
              return "ERROR:SQLException null Resultset";
         
          // Only the first banner row is read; an empty result leaves dbVersion null and falls
          // into the error below.
          if (dbRS.next())
             dbVersion=dbRS.getString(1);

          if (dbVersion == null || dbVersion.length() == 0)
              return "ERROR:Invalid Version information";
 
	   int st = 0;
          // basically, look for Release
	   if (((st = dbVersion.indexOf("Release")) != -1) || ((st = dbVersion.indexOf("RELEASE")) != -1))
	   {
	      int end;
              // Skips the seven letters of "Release" plus the space after them; for "... Release
              // 1.2.3 - Production" st lands on the "1" and end on the space after "1.2.3", so
              // "1.2.3" is returned.
              st += 8;

              // A version at the very end of the banner has no space after it, so no end index is
              // found and the error is returned.
              if (((end = dbVersion.indexOf(' ', st)) != -1) && (end > st))
		 return dbVersion.substring(st,end);
	      else
		 return "ERROR:Release information unavailable";
           }
	   else
	      return "ERROR:Release information unavailable";
       }
       catch (Exception e)
       {
           return "ERROR:"+e.getMessage();
       }
       finally
       {
          //cleanup
          dbCon.close();
          dbCon = null;
          // These closes run after the return value is chosen; an exception from either one
          // replaces that value and goes to performQuery's catch.
          if (dbRS != null)
             dbRS.close();
       }
   }

   //method returns the variable out of there parms.

   Object retItem(Vector invec, String name)
   {
      // A name not present gives -1 and a null result; callers cast the element's object to
      // String.
      int i = OiixVectorOps.vectIndexOf(invec,name);
      if(i == -1)
	 return null;
      else
      {
	 OiilActionInputElement results = (OiilActionInputElement) invec.elementAt(i);
	 return results.getObject();
      }
   }


   //test code

  public static void main(String args[])
  {
    Vector v = new Vector();
    DBVersion tst = new DBVersion();  
 
    //should have 3 params


    v.addElement(new OiilActionInputElement("connectString",args[0]));
    // Arguments are read as connect string, password and schema name, in that order; fewer than
    // three throws before the try block.
    v.addElement(new OiilActionInputElement("schemaPassword",args[1])); 
    v.addElement(new OiilActionInputElement("schemaName",   args[2])); 

    try
    {
     Object ret= tst.performQuery(v);
     System.out.println("RESULT:"+ret);
    }
    catch(Exception ex)
    {
       System.out.println(ex.getMessage());
    } 
  }

  public Connection getMyConnection(String con)
  {
    Connection conn = null;

    try
     {
        // Logs in as sys with the sysdba internal logon; con is appended after "@" in the
        // thin-driver URL.
        Properties props = new java.util.Properties();
        props.put("user", "sys");
        props.put("password", "<password>");
        props.put("internal_logon", "sysdba");
        Class.forName("oracle.jdbc.driver.OracleDriver");
        conn = DriverManager.getConnection("jdbc:oracle:thin:@" +con, props);
     }
     catch(Exception e)
     {
      // Any failure, including a missing driver class, is only printed, and null is returned.
      e.printStackTrace();
     }
     return conn;
  }
}
