package unnamed;

public interface ObjectIdentifiers {

	//
	// base id
	//
    AsnOid pkix = new AsnOid("1.3.6.1.5.5.7");

	//
	// id pkix
	//
    AsnOid pkixAd = pkix.branch("48.4");
    AsnOid pkixQcs = pkix.branch("3.10");

	//
	// base id
	//
    AsnOid smime = new AsnOid("1.2.840.113549.1.9.16");

    //
	// id smime
	//
    AsnOid smimeAlgorithms = smime.branch("1.7");
    AsnOid smimeSignatures = smime.branch("1.8");

    AsnOid smimeCapabilities = smime.branch("2.29");

}
