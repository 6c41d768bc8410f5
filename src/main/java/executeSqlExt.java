/*
 * Runs a caller-supplied SQL statement and returns the first column of every row as a String
 * array, in row order. Rows are gathered in a Vector while the result set is walked, then copied
 * into an array of the exact size. A missing query, a failed connection or a null result set
 * return null. An exception returns a one-element array holding an "Error: " message instead of
 * throwing.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

// Function to execute a sql returning an array of string objects
// taken from the first column of every row.
// Check performQuery() for exact details


public class executeSqlExt implements OiilQuery
{

   public Object performQuery(Vector parms) throws OiilQueryException
   {

      String schemaName 	= (String)retItem(parms,"schemaName");
      String schemaPassword     = (String)retItem(parms,"schemaPassword");
      String connectString      = (String)retItem(parms,"connectString");
      String sqlQuery  	        = (String)retItem(parms,"sqlQuery");
     

      java.sql.Connection dbCon = null;
      java.sql.ResultSet dbRS = null;

      String retData[] = null;
      DBConnect dbc = null;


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

          
          // Unlike executeSql, a null result set gives null rather than an error string.
          if (dbRS == null)
              return retData;

          // no rows give an empty array
          Vector vBuffer = new Vector();
          
          while (dbRS.next())
          {
              // A null column value is stored as a null element, so the array can hold nulls.
              vBuffer.addElement(dbRS.getString(1));
          }
          
          String tarr[] = new String[vBuffer.size()];
          for (int ii=0;ii< vBuffer.size(); ii++)
          {
              tarr[ii] = (String)vBuffer.elementAt(ii);
          }
          
          dbCon.close();
          return tarr;
       }
       catch (Exception e)
       {
           String errorMsg = OiQueryFileRes.getString("SqlException_desc")+"\n"+e.getMessage();
           // The error text is wrapped in an array so the return type matches the success path; it
           // starts with "Error: ", not "ERROR:" as in the other queries.
           String tarr[] = new String[1];
           
           tarr[0] = "Error: "+ errorMsg;
           return tarr;
       }
       finally
       {
           // Closes the connection on every path, including early returns and exceptions; close
           // errors are ignored.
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
	executeSqlExt tst = new executeSqlExt();  


	v.addElement(new OiilActionInputElement("sqlQuery","select host_url from sysman.mgmt_failover_table"));
	v.addElement(new OiilActionInputElement("schemaPassword","<password>")); 
	v.addElement(new OiilActionInputElement("schemaName",   "sys")); 
	v.addElement(new OiilActionInputElement("connectString","dbhost2.example:1521:emrep")); 

	try
	{
		// A null result makes ret.length throw, and the catch below prints that exception's
		// message.
		String ret[]= (String[]) tst.performQuery(v);
	    for(int i=0; i < ret.length; i++) 
	    {
		System.out.println("Ret Val :" + ret[i]);
		}
	}
	catch(Exception ex)
	{
	      System.out.println(ex.getMessage());
	} 
    }
}
