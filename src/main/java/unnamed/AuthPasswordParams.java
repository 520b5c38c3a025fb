/*
 * Carries an auth token and an old and new password as a three-property ksoap2 KvmSerializable.
 * getProperty, setProperty and getPropertyInfo all map index 0 to authToken, 1 to oldPassword and
 * 2 to newPassword.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class AuthPasswordParams implements KvmSerializable {

  public String oldPassword, newPassword, authToken;


  public AuthPasswordParams()
  {
  }

  /**
   * Arguments come token first, which differs from the order the fields are declared in.
   */
  public AuthPasswordParams(String authToken, String oldPassword, String newPassword)
  {
    this.authToken = authToken;
    this.oldPassword = oldPassword;
    this.newPassword = newPassword;
  }

  @Override
  public Object getProperty(int index)
  {
    switch (index)
    {
      case 0:
        return authToken;

      case 1:
        return oldPassword;

      case 2:
        return newPassword;

    }
    // Any index outside 0 to 2 yields null.
    return null;
  }

  @Override
  public void setProperty(int i, Object o) {
    switch (i)
    {
      case 0:
        // Stores o.toString(), so a null o throws NullPointerException; an unknown index is
        // ignored and nothing changes.
        authToken = o.toString();
        return;

      case 1:
        oldPassword = o.toString();
        return;


      case 2:
        newPassword = o.toString();
        return;
    }

  }

  @Override
  public void getPropertyInfo(int index, Hashtable h, PropertyInfo pi)
  {
    switch (index)
    {
      case 0:
        pi.type = PropertyInfo.STRING_CLASS;
        pi.name = "authToken";
        break;

      case 1:
        pi.type = PropertyInfo.STRING_CLASS;
        pi.name = "oldPassword";
        break;

      case 2:
        pi.type = PropertyInfo.STRING_CLASS;
        pi.name = "newPassword";
        break;

    }
  }

  @Override
  public int getPropertyCount()
  {
    // Must match the three indexes handled by the switch statements above.
    return 3;
  }
}
