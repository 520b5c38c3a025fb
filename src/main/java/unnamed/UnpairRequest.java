/*
 * Exposes an auth token and a serial number to ksoap2 as two indexed string properties: index 0 is
 * authToken and index 1 is serialNumber. getPropertyCount returns 2, so the serializer reads
 * indexes 0 and 1 through getProperty and getPropertyInfo, and setProperty fills them when a
 * response is parsed.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class UnpairRequest
  implements KvmSerializable
{
  public String authToken;
  public String serialNumber;
  
  public UnpairRequest() {}
  
  public UnpairRequest(String old_auth_token, String serial_number)
  {
    this.authToken = old_auth_token;
    this.serialNumber = serial_number;
  }
  
  @Override
  public Object getProperty(int i)
  {
	if (i == 0) {
	  return this.authToken;
	}
	else if (i == 1) {
	  return this.serialNumber;
	}
	else {
	  // Indexes outside 0 and 1 return null rather than throwing.
	  return null;
	}
  }
  
  @Override
  public void setProperty(int i, Object object) {
		if (i==0) {
			// A null value at index 0 throws NullPointerException from toString, while at index 1
			// String.valueOf stores the text "null".
			this.authToken = object.toString();
		} else if (i==1) this.serialNumber = String.valueOf(object);
	}
  
  @Override
  public void getPropertyInfo(int i, Hashtable hashtable, PropertyInfo property) {
	  // Indexes other than 0 and 1 leave the PropertyInfo untouched.
	  if (i==0) {
		  property.type = PropertyInfo.STRING_CLASS;
		  property.name = "authToken";
	  } else if (i==1) {
		  property.type = PropertyInfo.STRING_CLASS;
		  property.name = "serialNumber";
	  }
 }

 @Override
 public int getPropertyCount()
 {
   return 2;
 }
}
