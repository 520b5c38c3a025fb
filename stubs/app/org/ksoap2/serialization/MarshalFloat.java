// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2.serialization;

/** Types Float and Double values as xsd:float and xsd:double in an envelope. */
public class MarshalFloat {

    public void register(SoapSerializationEnvelope envelope) {
        // ksoap2 also maps BigDecimal as xsd:decimal here; this stub does not.
        envelope.addMapping(SoapSerializationEnvelope.XSD, "float", Float.class);
        envelope.addMapping(SoapSerializationEnvelope.XSD, "double", Double.class);
    }
}
