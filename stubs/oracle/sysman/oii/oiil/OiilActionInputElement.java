// Stand-in for the installer's class of this name: the installer's own
// classes can't be had here. Only what the query classes call.

package oracle.sysman.oii.oiil;

public class OiilActionInputElement
{
   private String name;
   private Object value;

   public OiilActionInputElement(String name, Object value)
   {
      this.name = name;
      this.value = value;
   }

   public String getName()
   {
      return name;
   }

   public Object getObject()
   {
      return value;
   }
}
