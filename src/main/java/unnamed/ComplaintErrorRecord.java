/*
 * Maps an error record onto the ksoap2 KvmSerializable contract, so a SOAP envelope can read and
 * write it by index. Indices 0, 1 and 2 stand for code, errorCode and errorDescription in
 * getProperty, setProperty and getPropertyInfo alike. Because getPropertyCount reports 3, the
 * serializer walks exactly those three.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class ComplaintErrorRecord implements KvmSerializable {

            public int code;
            public String errorCode;
            public String errorDescription;
            public ComplaintErrorRecord() {}
            @Override
            public Object getProperty(int i) {
                switch(i) {
                    case 0: return code; //errorId 
                    case 1: return errorCode;
                    case 2: return errorDescription;
                    default : return null;
                }
            }
            
            @Override
            public void setProperty(int i, Object v) {
                switch(i) {
                    // Index 0 needs an Integer, or the cast throws ClassCastException. For 1 and 2
                    // toString is called, so a null v throws NullPointerException. Any other index
                    // is ignored.
                    case 0: code= (Integer)v; break;
                    case 1: errorCode = v.toString(); break;
                    case 2: errorDescription = v.toString(); break;
                }
            }
            @Override
            public void getPropertyInfo (int i, Hashtable h, PropertyInfo info) {
                switch(i) {
                    // On the wire the code field is named errorId, and the serializer uses this
                    // name rather than the Java one.
                    case 0: info.type = PropertyInfo.INTEGER_CLASS;
                    info.name = "errorId";
                    break;
                    case 1: info.type = PropertyInfo.STRING_CLASS;
                    info.name = "errorCode";
                    break;
                    case 2: info.type = PropertyInfo.STRING_CLASS;
                    info.name = "errorDescription";
                    break;
                }
            }
            @Override
            public  int getPropertyCount(){
                // Must match the cases above; an index past them gets null from getProperty and no
                // name from getPropertyInfo.
                return 3;
            }

            public  ComplaintErrorRecord(int errorId,String errorCode,String errorDescription){
                this.code =errorId;
                this.errorCode = errorCode;
                this.errorDescription = errorDescription;
            }
        }
