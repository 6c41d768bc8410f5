/*
 * Runs a caller-supplied SQL statement through DBConnect and returns the first column of the first
 * row as a string. Missing query text or a failed connection yield null. An empty result, a null
 * result set or an exception yield a string starting with "ERROR:", so callers must test for both.
 * retItem reads the named inputs from the parameter vector.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

//  Executes a query given by the caller and returns the first column
//  of the first row.

public class executeSql implements OiilQuery
{

   public Object performQuery(Vector parms) throws OiilQueryException
   {

      String schemaName     	= (String)retItem(parms,"schemaName");
      String schemaPassword     = (String)retItem(parms,"schemaPassword");
      String connectString      = (String)retItem(parms,"connectString");
      String sqlQuery  	= (String)retItem(parms,"sqlQuery");
     

      java.sql.Connection dbCon = null;
      java.sql.ResultSet dbRS = null;

      String retData = null;
      DBConnect dbc = null;


      // A null query returns null without connecting.
      if (sqlQuery == null)
      {
           return retData;
      }


      // attempt to get a connection to the database.

      dbc = new DBConnect();
      try {

          dbCon = dbc.getConnection(schemaName,schemaPassword,connectString);
          if (dbCon == null)
          { 
              return retData;
          }

          // execute the query

          dbRS = dbc.executeQuery(dbCon, sqlQuery);

          
          if (dbRS == null)
              return "ERROR:SQLException null Resultset";

          // no row or an empty value gives an error message
          
          if (dbRS.next())
          {
             // Rows after the first are never read.
             retData=dbRS.getString(1);
          }
          // The message mentions version information whatever the query was, and covers both no
          // row and a null or empty first column.
          if (retData == null || retData.length() == 0)
          {
              retData="ERROR:Invalid Version information";
          }
          
          dbCon.close();
          return retData;
       }
       catch (Exception e)
       {
           String errorMsg = OiQueryFileRes.getString("SqlException_desc")+"\n"+e.getMessage();
           return ("ERROR:"+errorMsg);
       }
       finally
       {
           // Runs on every path, so the connection is also closed after the early returns and
           // exceptions; errors from closing are ignored.
           try { if (dbCon != null) dbCon.close(); } catch (Exception ce) { }
       }

    }

    //method returns the variable out of there parms.

    Object retItem(Vector invec, String name)
    {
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
	executeSql tst = new executeSql();  


	// The test reads one column from a fixed query; any output, errors included, is printed as a
	// string.
	v.addElement(new OiilActionInputElement("sqlQuery","select version from sys.patch$"));
	v.addElement(new OiilActionInputElement("schemaPassword","<password>")); 
	v.addElement(new OiilActionInputElement("schemaName",   "sys")); 
	v.addElement(new OiilActionInputElement("connectString","dbhost1.example:1521:EETP")); 

	try
	{
		String ret= (String) tst.performQuery(v);
		System.out.println("Ret Val :" + ret);
	}
	catch(Exception ex)
	{
	      System.out.println(ex.getMessage());
	} 
    }
}
