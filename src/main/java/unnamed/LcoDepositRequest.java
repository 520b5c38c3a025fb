package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request body of the LCO wallet balance call (activSerInfo). Index 0 is authToken and index 1 is
 * dealerId, sent as dealer_id. Keep this order in step across all
 * methods.
 */
public class LcoDepositRequest implements KvmSerializable{
	/**
	 * Null until set, and sent as it is.
	 */
	public String authToken;
	/**
	 * Unset, this is 0, and 0 is what gets sent.
	 */
	public int  dealerId;

	@Override
	public Object getProperty(int index) {
		// Returns dealer_id boxed as an Integer. Unknown indices give null.
		switch(index){
		case 0:
			return authToken;
		case 1:
			return dealerId;
		}
		return null;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		switch(index)
        {
          case 0:
                info.type = PropertyInfo.STRING_CLASS ;
                info.name = "authToken" ;
                break;

          case 1:
                info.type = PropertyInfo.INTEGER_CLASS ;
                // The wire name is dealer_id, not the field name dealerId.
                info.name = "dealer_id" ;
                break;

          default:  break;
        }
		
	}

	@Override
	public void setProperty(int index, Object value) {
		switch(index)
        {
          case 0:
        	  // Requires a non-null value, since toString() on null throws.
        	  authToken = value.toString();
        	  break;
          case 1:
        	  // Requires an Integer; the cast throws for null or for another type. Index 1 then
        	  // carries on into default, which does nothing.
        	  dealerId= (int) value;

          default:
              break;
        }
		
	}

	@Override
	public int getPropertyCount() {
		// Must equal the number of indexed cases.
		return 2;
	}

}
