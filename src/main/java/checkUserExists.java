/*
 * Answers whether a named database user exists by looking it up in all_users over a connection
 * from DBConnect. The answer is the string "true" or "false", or an "ERROR:" string when an
 * exception occurs, so callers see three possible outcomes. retItem reads the four named inputs
 * out of the parameter vector.
 */
import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;
import oracle.sysman.oii.oiil.OiilQuery;
import oracle.sysman.oii.oiil.OiilQueryException;
import oracle.sysman.oii.oiix.OiixVectorOps;

//  Checks whether a database user exists.
//   Inputs: userName, schemaPassword, schemaName, connectString
//   Output: "true" or "false"

public class checkUserExists implements OiilQuery
{

   public Object performQuery(Vector paramList) throws OiilQueryException
   {

      // get the query input parameters:

      String schemaName     = (String)retItem(paramList,"schemaName");
      String schemaPassword     = (String)retItem(paramList,"schemaPassword");
      String connectString      = (String)retItem(paramList,"connectString");
      String userName  = (String)retItem(paramList,"userName");

      java.sql.Connection dbCon = null;
      java.sql.ResultSet rset = null;

      String rVal = null;
      String trueVal = "true";
      String falseVal = "false";
      DBConnect dbc = null;

      // A missing user name is reported as "false" without touching the database.
      if (userName == null)
       {
           return falseVal;
        }


      // attempt to get a connection to the database.

      dbc = new DBConnect();
      try {

           dbCon = dbc.getConnection(schemaName,schemaPassword,connectString);
           // A failed connection also reads as "false", not as an error.
           if (dbCon == null)
             {
                   return falseVal;
             }
           // quotes in the user name are doubled so it stays inside the string literal
           rset = dbc.executeQuery(dbCon,   "select * from all_users where username='" + userName.toUpperCase().replace("'", "''") + "'");
           // if resultset is null then return false
           if(rset == null)
             {
                   rVal = falseVal;
             }
           else
           {
             // Any row means the user exists; the input is upper-cased and its quotes doubled
             // first, so o'brien is looked up as 'O''BRIEN'.
             if(rset.next())
               {
                     rVal = trueVal;
               }
             else
               {
                    rVal = falseVal;
               }
            }
           dbCon.close();
           return rVal;
        }
        catch (Exception e)
        {
            // OiQueryFileRes supplies the message prefix; the exception text follows on a new
            // line.
            String errorMsg = OiQueryFileRes.getString("SqlException_desc")+"\n"+e.getMessage();
            return ("ERROR:"+errorMsg);
        }
        finally
        {
            // Runs on every path, so the connection is closed after the early "false" return and
            // after exceptions too; errors from closing are ignored.
            try { if (dbCon != null) dbCon.close(); } catch (Exception ce) { }
        }

   }

   //method returns the variable out of the vector.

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
    checkUserExists tst = new checkUserExists();




    v.addElement(new OiilActionInputElement("userName","sysman"));
    v.addElement(new OiilActionInputElement("schemaPassword","<password>"));
    v.addElement(new OiilActionInputElement("schemaName","sys"));


    // Without an argument the test falls back to a fixed connect string.
    if(args.length > 0) {
       v.addElement(new OiilActionInputElement("connectString", args[0]));
     }
    else {
       v.addElement(new OiilActionInputElement("connectString", "dbhost1.example:1521:EETP"));
    }


    try
    {
     String ret= (String)tst.performQuery(v);
     System.out.println("Ret Val :" + ret);
    }
    catch(Exception ex)
    {
       System.out.println(ex.getMessage());

    }
  }
}
