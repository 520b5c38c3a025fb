/*
 * Selects X.509 certificates by one of three criteria kept in a CertSelectorData: an issuer name
 * with a serial number, a set of entity names, or an expected digest of the public key or of the
 * whole certificate. Constructors build that holder from names, a certificate, hash settings or an
 * encoded sequence, and the getters read it back, giving null or -1 when a criterion is absent.
 * match checks issuer and serial first and returns that answer outright; otherwise it tries the
 * entity names and then the digest. Names are compared only through their directory-name entries,
 * which are also the only entries turned into principals.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.Principal;
import java.security.cert.CertSelector;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.security.auth.x500.X500Principal;

public class CertificateSelector
        implements CertSelector, SelectorBase
{
    /**
     * Holds the selection criteria; equals, hashCode and clone all go through it, so two selectors
     * are equal exactly when their holders are.
     */
    public final CertSelectorData holder;

    public CertificateSelector(X500Principal subjectPrincipal)
    {
        this(X500PrincipalHelper.convert(subjectPrincipal));
    }

    public CertificateSelector(X500Principal subjectPrincipal, BigInteger serialNumber)
    {
        this(X500PrincipalHelper.convert(subjectPrincipal), serialNumber);
    }

    /**
     * The given name becomes the only entry of a one-element GeneralNames; no serial number is set
     * here.
     */
    public CertificateSelector(yt3 subjectName)
    {
        this.holder = new CertSelectorData(toIssuerName(subjectName));
    }

    /**
     * Wraps one name in a one-element GeneralNames; used by both the name-only constructor and the
     * certificate constructor.
     */
    public final GeneralNames toIssuerName(yt3 subjectName)
    {
        return GeneralNames.o(new DerSequence(new GeneralName(subjectName)));
    }

    public CertificateSelector(yt3 issuerName, BigInteger serialNumber)
    {
        this.holder = new CertSelectorData(new q41(
                GeneralNames.o(new DerSequence(new GeneralName(issuerName))), new AsnInteger(serialNumber)));
    }

    /**
     * hashType picks what match digests: 0 for the encoded public key, 1 for the encoded
     * certificate. hashAlgorithm is an OID string that match later passes to MessageDigest, and
     * value is the digest it expects.
     */
    public CertificateSelector(int hashType, String hashAlgorithm, String otherObjectTypeId, byte[] value)
    {
        this.holder = new CertSelectorData(new TbsCertificateData(hashType, new AsnOid(otherObjectTypeId),  new AlgorithmIdentifier(new AsnOid(hashAlgorithm)), ByteArrayUtil.copyOf(value)));
    }

    public CertificateSelector(X509Certificate certificate)
            throws CertificateParsingException
    {
        yt3 name;
        // Any failure while reading the issuer is rethrown as CertificateParsingException, keeping
        // only the original message.
        try
        {
            name = CertificateHelper.getIssuerPrincipal(certificate);
        }
        catch (Exception e)
        {
            throw new CertificateParsingException(e.getMessage());
        }

        // Pairs the certificate's issuer with its own serial number, so match accepts this
        // certificate and any other certificate with the same issuer and serial.
        this.holder = new CertSelectorData(new q41(toIssuerName(name), new AsnInteger(certificate.getSerialNumber())));
    }

    public CertificateSelector(AsnSequence ders)
    {
        this.holder = CertSelectorData.getInstance(ders);
    }

    /**
     * Takes any object, but only X509Certificate instances can match; everything else, including
     * null, gives false.
     */
    @Override
    public boolean match2(Object another)
    {
        if (!(another instanceof X509Certificate))
        {
            return false;
        }

        return match((Certificate)another);
    }

    /**
     * Algorithm identifier of the digest criterion, or null when there is none; match passes it to
     * MessageDigest.getInstance.
     */
    public String getHashAlgorithm()
    {
        if (holder.getDigestInfo() != null)
        {
            return holder.getDigestInfo().getDigestAlgorithm().m().getId();
        }

        return null;
    }

    /**
     * -1 signals that there is no digest criterion, which is outside the values 0 and 1 that match
     * acts on.
     */
    public int getHashType()
    {
        if (holder.getDigestInfo() != null)
        {
            return holder.getDigestInfo().getDigestedObjectType().getValue().intValue();
        }

        return -1;
    }

    @Override
    public Object clone()
    {
        // Copies by encoding the holder to ASN.1 and parsing it back, so the clone gets its own
        // holder object.
        return new CertificateSelector((AsnSequence) holder.toASN1Primitive());
    }

    public Principal[] getSubjectPrincipals()
    {
        if (holder.getEntityNames() != null)
        {
            return toPrincipals(holder.getEntityNames());
        }

        return null;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this)
        {
            return true;
        }

        if (!(o instanceof CertificateSelector))
        {
            return false;
        }

        CertificateSelector s = (CertificateSelector)o;

        return this.holder.equals(s.holder);
    }

    /**
     * Principals of the issuer-and-serial criterion, or null when that criterion is absent; an
     * empty array means its names held no directory entries.
     */
    public Principal[] getIssuerPrincipals()
    {
        if (holder.getIssuerSerial() != null)
        {
            GeneralNames name = holder.getIssuerSerial().o();

            return toPrincipals(name);
        }

        return null;
    }

    public final Object[] extractPrincipals(GeneralName[] names)
    {
        // The result can be shorter than names because non-directory entries are dropped; an
        // encoding failure aborts the whole call instead of skipping that entry.
        List l = new ArrayList(names.length);

        for (int i = 0; i != names.length; i++)
        {
            // only directory names (tag 4) become principals
            if (names[i].h() != 4)
            {
                continue;
            }

            try
            {
                l.add(new X500Principal(names[i].p().toASN1Primitive().getEncoded()));
            }
            catch (IOException e)
            {
                throw new RuntimeException("badly formed Name object");
            }
        }

        return l.toArray(new Object[l.size()]);
    }

    /**
     * Expected digest that match compares its computed digest against, or null without a digest
     * criterion.
     */
    public byte[] getSubjectKeyHash()
    {
        if (holder.getDigestInfo() != null)
        {
            return holder.getDigestInfo().getObjectDigest().getBytes();
        }
        return null;
    }

    @Override
    public int hashCode()
    {
        return this.holder.hashCode();
    }

    public String getDigestOid()
    {
        if (holder.getDigestInfo() != null)
        {
            return holder.getDigestInfo().getOtherObjectTypeId().getId();
        }
        return null;
    }

    /**
     * Criteria are tried in a fixed order. When issuer and serial are set, the serial must equal
     * the certificate's and the issuer must equal one directory name, and that result is final.
     * Entity names are compared with the subject and return true on a hit, but a miss falls
     * through to the digest check. For example, a selector holding serial 5 rejects a certificate
     * with serial 6 before its issuer is even read.
     */
    @Override
    public boolean match(Certificate cert)
    {
        if (!(cert instanceof X509Certificate))
        {
            return false;
        }

        X509Certificate c = (X509Certificate)cert;

        MessageDigest d;

        try
        {
            if (holder.getIssuerSerial() != null)
            {
                if (!holder.getIssuerSerial().q().getValue().equals(c.getSerialNumber()))
                {
                    return false;
                }

                yt3 name = CertificateHelper.getIssuerPrincipal(c);

                return matchIssuer(name, holder.getIssuerSerial().o());
            }
            if (holder.getEntityNames() != null)
            {
                yt3 name = CertificateHelper.getSubjectPrincipal(c);

                if (matchIssuer(name, holder.getEntityNames()))
                {
                    return true;
                }
            }
            if (holder.getDigestInfo() != null)
            {
                try
                {
                    // The digest comes from the "BC" provider; if the algorithm or the provider
                    // cannot be found, the certificate simply does not match.
                    d = MessageDigest.getInstance(getHashAlgorithm(), "BC");
                }
                catch (Exception e)
                {
                    return false;
                }

                // For a hash type other than 0 or 1 no input is fed in, so the digest of empty
                // input is what gets compared.
                switch (getHashType())
                {
                    case 0:
                        d.update(cert.getPublicKey().getEncoded());
                        break;

                    case 1:
                        d.update(cert.getEncoded());
                        break;
                }

                if (ByteArrayUtil.areEqual(d.digest(), getSubjectKeyHash()))
                {
                    return true;
                }

            }
        }
        catch (CertificateEncodingException e)
        {
            // An encoding error counts as no match instead of propagating to the caller.
            return false;
        }

        return false;
    }

    /**
     * Returns true as soon as one directory-name entry of n, re-encoded as a yt3, equals name.
     * Other entry types and entries that fail to encode are passed over, so an empty list or a
     * list without directory names gives false.
     */
    public final boolean matchIssuer(yt3 name, GeneralNames n)
    {
        GeneralName[] names = n.p();

        for (int i = 0; i != names.length; i++)
        {
            GeneralName gn = names[i];

            if (gn.h() == 4)
            {
                try
                {
                    yt3 x500Name = new yt3(gn.p().toASN1Primitive().getEncoded());
                    if (x500Name.equals(name))
                    {
                        return true;
                    }
                }
                catch (IOException e)
                {
                    // names that cannot be encoded are skipped
                }
            }
        }

        return false;
    }

    /**
     * Extracted objects are filtered by type into a Principal array sized to fit.
     */
    public final Principal[] toPrincipals(GeneralNames names)
    {
        Object[] p = extractPrincipals(names.p());
        List l = new ArrayList();

        for (int i = 0; i != p.length; i++)
        {
            if (p[i] instanceof Principal)
            {
                l.add(p[i]);
            }
        }

        return (Principal[])l.toArray(new Principal[l.size()]);
    }

    /**
     * Only the issuer-and-serial criterion carries a serial number; otherwise this returns null.
     */
    public BigInteger getSerialNumber()
    {
        if (holder.getIssuerSerial() != null)
        {
            return holder.getIssuerSerial().q().getValue();
        }

        return null;
    }
}
