// Stand-in for the ksoap2 library (not served by any registry): only the members this app calls, SOAP 1.1 over HTTP.
package org.ksoap2.serialization;

import java.util.Date;

/** Lets an envelope write java.util.Date values, as ISO-8601 xsd:dateTime text. */
public class MarshalDate {

    public void register(SoapSerializationEnvelope envelope) {
        envelope.addMapping(SoapSerializationEnvelope.XSD, "dateTime", Date.class);
    }
}
