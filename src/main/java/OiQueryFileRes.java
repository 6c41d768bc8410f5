// Message strings for the query classes.

public class OiQueryFileRes
{
   public static String getString(String key)
   {
      if (key.equals("SqlException_desc"))
         return "A SQL exception occurred while querying the database.";
      return null;
   }
}
