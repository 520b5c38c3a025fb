/*
 * ksoap2 request carrying an auth token and two int ids, built either empty or through the
 * three-argument constructor. getProperty, getPropertyInfo and setProperty all keep the index
 * order authToken, product_id, dealer_id. getPropertyCount() of 3 bounds the indices the
 * serializer walks.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ChannelRequestData implements KvmSerializable {
        /**
         * Fields start at null and 0 until they are assigned directly or through setProperty.
         */
        public ChannelRequestData() {
        }
        public String authToken;
        public int product_id,dealer_id;

    public ChannelRequestData(String authToken, int product_id, int dealer_id) {
        this.authToken = authToken;
        this.product_id = product_id;
        this.dealer_id = dealer_id;
    }

    @Override
        public Object getProperty(int index) {
            // product_id and dealer_id are boxed to Integer; indices outside 0–2 return null.
            switch(index){
                case 0:
                    return authToken;
                case 1:
                    return product_id;
                case 2:
                    return dealer_id;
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
                    info.name = "product_id" ;
                    break;
                case 2:
                    info.type = PropertyInfo.INTEGER_CLASS ;
                    info.name = "dealer_id" ;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void setProperty(int index, Object value) {
            switch(index)
            {
                case 0:
                    authToken = value.toString();
                    break;
                case 1:
                    // The casts unbox an Integer. A null value throws NullPointerException, and a
                    // String such as "7" throws ClassCastException rather than being parsed.
                    product_id = (int) value;
                    break;
                case 2:
                    dealer_id = (int) value;
                    break;
                default:
                    break;
            }
        }

        @Override
        public int getPropertyCount() {
            return 3;
        }

    }
