/*
 * Wraps the auth token as the single ksoap2 property of a complaint-categories request, so every
 * index but 0 is ignored or yields null.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

/**
 * Request of complaintCategories (property compCatInfo, mapping getComplaintCategoriesInfo),
 * sent by NewComplaintFragment.
 */
public class ComplaintCategoriesRequest implements KvmSerializable {
    public String authToken;

    @Override
    public Object getProperty(int index) {
        switch (index) {
            case 0: return authToken;
            default: return null;
        }
    }

    @Override
    public int getPropertyCount() {
        // Keeps serialization to index 0, the only case the switches handle.
        return 1;
    }

    @Override
    public void setProperty(int index, Object value) {
        switch (index) {
            case 0: authToken = value.toString(); break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        switch (index) {
            // Any other index leaves info untouched, with no name or type set.
            case 0: info.type = PropertyInfo.STRING_CLASS; info.name = "authToken"; break;
        }
    }
}
