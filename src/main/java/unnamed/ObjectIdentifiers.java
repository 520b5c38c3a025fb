/*
 * Declares ASN.1 object identifiers as interface constants. Two base identifiers come from dotted
 * strings, and the rest append a dotted suffix with branch, so pkixQcs is 1.3.6.1.5.5.7.3.10.
 */
package unnamed;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;

public interface ObjectIdentifiers {

	//
	// base id
	//
    ASN1ObjectIdentifier pkix = new ASN1ObjectIdentifier("1.3.6.1.5.5.7");

	//
	// id pkix
	//
    ASN1ObjectIdentifier pkixAd = pkix.branch("48.4");
    ASN1ObjectIdentifier pkixQcs = pkix.branch("3.10");

	//
	// base id
	//
    ASN1ObjectIdentifier smime = new ASN1ObjectIdentifier("1.2.840.113549.1.9.16");

    //
	// id smime
	//
    ASN1ObjectIdentifier smimeAlgorithms = smime.branch("1.7");
    ASN1ObjectIdentifier smimeSignatures = smime.branch("1.8");

    ASN1ObjectIdentifier smimeCapabilities = smime.branch("2.29");

}
