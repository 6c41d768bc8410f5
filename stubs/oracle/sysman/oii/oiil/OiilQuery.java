// Stand-in for the installer's class of this name: the installer's own
// classes can't be had here. Only what the query classes call.

package oracle.sysman.oii.oiil;

import java.util.Vector;

public interface OiilQuery
{
   Object performQuery(Vector parms) throws OiilQueryException;
}
