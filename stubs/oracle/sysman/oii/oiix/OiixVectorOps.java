// Stand-in for the installer's class of this name: the installer's own
// classes can't be had here. Only what the query classes call.

package oracle.sysman.oii.oiix;

import java.util.Vector;

import oracle.sysman.oii.oiil.OiilActionInputElement;

public class OiixVectorOps
{
   // index of the first input element of that name, -1 when there is none.

   public static int vectIndexOf(Vector v, String name)
   {
      for (int i = 0; i < v.size(); i++)
      {
         Object o = v.elementAt(i);
         if (o instanceof OiilActionInputElement
             && name.equals(((OiilActionInputElement) o).getName()))
            return i;
      }
      return -1;
   }
}
