/*
 * Encodes and decodes TLS extension payloads kept in a Hashtable keyed by the Integer constants
 * below. The add methods build a payload and put it, replacing any existing entry of that type.
 * The get and has methods fetch a payload through StreamUtils.getExtensionData and parse it,
 * answering null, -1 or false when that fetch returns null. Structured payloads are parsed from an
 * in-memory stream that is then passed to ByteStreamSource.assertEmpty. Empty-payload types must
 * arrive with length zero or a fatal alert is raised.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class TlsExtensionsUtil
{
    /**
     * Boxed keys from IntegerCache; Hashtable matches keys with equals, so any Integer of the same
     * value finds the entry.
     */
    public static final Integer ENCRYPT_THEN_MAC_EXTENSION = IntegerCache.valueOf(22);
    public static final Integer EXTENDED_MASTER_SECRET_EXTENSION = IntegerCache.valueOf(23);
    public static final Integer CERTIFICATE_URL_EXTENSION = IntegerCache.valueOf(15);
    public static final Integer MAX_FRAGMENT_LENGTH_EXTENSION = IntegerCache.valueOf(1);
    public static final Integer SERVER_NAME_EXTENSION = IntegerCache.valueOf(0);
    public static final Integer STATUS_REQUEST_EXTENSION = IntegerCache.valueOf(5);
    public static final Integer FLAG_EXTENSION = IntegerCache.valueOf(4);

    public static CertificateUrl parseCertificateUrl(byte[] extensionData) throws IOException
    {
        if (extensionData == null)
        {
            // A null payload is a caller error, reported with IllegalArgumentException rather than
            // a TLS alert.
            throw new IllegalArgumentException("'extensionData' cannot be null");
        }

        ByteArrayInputStream buf = new ByteArrayInputStream(extensionData);
        CertificateUrl certificateUrl = CertificateUrl.parse(buf);
        ByteStreamSource.assertEmpty(buf);
        return certificateUrl;
    }

    public static short parseMaxFragmentLength(byte[] extensionData) throws IOException
    {
        if (extensionData == null)
        {
            throw new IllegalArgumentException("'extensionData' cannot be null");
        }
        // The payload must be exactly one byte, so zero or two bytes raise fatal alert 50.
        if (extensionData.length != 1)
        {
            throw new TlsFatalAlert((short) 50);
        }
        return StreamUtils.readUint8(extensionData, 0);
    }

    public static ServerNames parseServerName(byte[] extensionData) throws IOException
    {
        if (extensionData == null)
        {
            throw new IllegalArgumentException("'extensionData' cannot be null");
        }

        ByteArrayInputStream buf = new ByteArrayInputStream(extensionData);

        ServerNames certificateUrl = ServerNames.parse(buf);
        ByteStreamSource.assertEmpty(buf);
        return certificateUrl;
    }

    public static StatusRequest parseStatusRequest(byte[] extensionData) throws IOException
    {
        if (extensionData == null)
        {
            throw new IllegalArgumentException("'extensionData' cannot be null");
        }

        ByteArrayInputStream buf = new ByteArrayInputStream(extensionData);
        StatusRequest status_request = StatusRequest.parse(buf);
        ByteStreamSource.assertEmpty(buf);
        return status_request;
    }

    public static boolean readFlag(byte[] extensionData) throws IOException
    {
        // Empty-payload flag: returns true or throws, never false.
        return checkEmptyExtension(extensionData);
    }

    public static void addEncryptThenMac(Hashtable extensions)
    {
        // Overwrites any encrypt-then-MAC entry already present; the table must be non-null, and
        // ensureTable can supply one.
        extensions.put(ENCRYPT_THEN_MAC_EXTENSION, encryptThenMacData());
    }

    public static void addExtendedMasterSecret(Hashtable extensions)
    {
        extensions.put(EXTENDED_MASTER_SECRET_EXTENSION, extendedMasterSecretData());
    }

    public static void addCertificateUrl(Hashtable extensions, CertificateUrl certificateUrl)
        throws IOException
    {
        // The payload is encoded before put runs, so a null certificateUrl throws fatal alert 80
        // and leaves the table untouched.
        extensions.put(CERTIFICATE_URL_EXTENSION, certificateUrlData(certificateUrl));
    }

    public static void addMaxFragmentLength(Hashtable extensions, short maxFragmentLength)
        throws IOException
    {
        // maxFragmentLengthData runs first, so a value it rejects leaves the table unchanged.
        extensions.put(MAX_FRAGMENT_LENGTH_EXTENSION, maxFragmentLengthData(maxFragmentLength));
    }

    public static void addServerName(Hashtable extensions, ServerNames serverName)
        throws IOException
    {
        extensions.put(SERVER_NAME_EXTENSION, serverNameData(serverName));
    }

    public static void addStatusRequest(Hashtable extensions, StatusRequest statusRequest)
        throws IOException
    {
        extensions.put(STATUS_REQUEST_EXTENSION, statusRequestData(statusRequest));
    }

    public static void addFlag(Hashtable extensions)
    {
        extensions.put(FLAG_EXTENSION, flagData());
    }

    public static byte[] emptyExtensionData()
    {
        // Returns the shared StreamUtils.EMPTY_BYTES instance, so every empty-payload entry
        // references the same array.
        return StreamUtils.EMPTY_BYTES;
    }

    public static byte[] encryptThenMacData()
    {
        return emptyExtensionData();
    }

    public static byte[] extendedMasterSecretData()
    {
        return emptyExtensionData();
    }

    public static byte[] certificateUrlData(CertificateUrl certificateUrl)
        throws IOException
    {
        if (certificateUrl == null)
        {
            // Null input raises fatal alert 80 rather than the IllegalArgumentException that the
            // parse methods use.
            throw new TlsFatalAlert((short) 80);
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Encodes into a growable buffer, so the payload size does not need to be known in
        // advance.
        certificateUrl.encode(buf);
        return buf.toByteArray();
    }

    public static byte[] maxFragmentLengthData(short maxFragmentLength)
        throws IOException
    {
        // StreamUtils.checkUint8 screens the value before it is written as the only payload byte.
        StreamUtils.checkUint8(maxFragmentLength);

        byte[] extensionData = new byte[1];
        StreamUtils.writeUint8(maxFragmentLength, extensionData, 0);
        return extensionData;
    }

    public static byte[] serverNameData(ServerNames serverName)
        throws IOException
    {
        if (serverName == null)
        {
            throw new TlsFatalAlert((short) 80);
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        serverName.encode(buf);
        return buf.toByteArray();
    }

    public static byte[] statusRequestData(StatusRequest statusRequest)
        throws IOException
    {
        if (statusRequest == null)
        {
            throw new TlsFatalAlert((short) 80);
        }

        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        statusRequest.encode(buf);
        return buf.toByteArray();
    }

    public static byte[] flagData()
    {
        // Same shared empty payload as encryptThenMacData and extendedMasterSecretData.
        return emptyExtensionData();
    }

    public static Hashtable ensureTable(Hashtable extensions)
    {
        // Lets callers start from a null table; a non-null table is returned itself, so later
        // additions land in the caller's table.
        return extensions == null ? new Hashtable() : extensions;
    }

    public static CertificateUrl getCertificateUrl(Hashtable extensions)
        throws IOException
    {
        byte[] certificateUrl = StreamUtils.getExtensionData(extensions, CERTIFICATE_URL_EXTENSION);
        // A null from getExtensionData means the extension is absent and yields null; otherwise
        // the payload is parsed and parsing may throw.
        return certificateUrl == null ? null : parseCertificateUrl(certificateUrl);
    }

    public static short getMaxFragmentLength(Hashtable extensions)
        throws IOException
    {
        byte[] maxFragmentLength = StreamUtils.getExtensionData(extensions, MAX_FRAGMENT_LENGTH_EXTENSION);
        // Absence is reported as -1, so callers must test for it before they use the value as a
        // length.
        return maxFragmentLength == null ? (short) -1 : parseMaxFragmentLength(maxFragmentLength);
    }

    public static ServerNames getServerName(Hashtable extensions)
        throws IOException
    {
        byte[] serverName = StreamUtils.getExtensionData(extensions, SERVER_NAME_EXTENSION);
        return serverName == null ? null : parseServerName(serverName);
    }

    public static StatusRequest getStatusRequest(Hashtable extensions)
        throws IOException
    {
        byte[] statusRequest = StreamUtils.getExtensionData(extensions, STATUS_REQUEST_EXTENSION);
        return statusRequest == null ? null : parseStatusRequest(statusRequest);
    }

    public static boolean hasEncryptThenMac(Hashtable extensions)
        throws IOException
    {
        byte[] encrypt_then_mac = StreamUtils.getExtensionData(extensions, ENCRYPT_THEN_MAC_EXTENSION);
        // Short-circuits when the extension is absent; a present payload yields true or throws,
        // because readEncryptThenMac never returns false.
        return encrypt_then_mac != null && readEncryptThenMac(encrypt_then_mac);
    }

    public static boolean hasExtendedMasterSecret(Hashtable extensions)
        throws IOException
    {
        byte[] extended_master_secret = StreamUtils.getExtensionData(extensions, EXTENDED_MASTER_SECRET_EXTENSION);
        return extended_master_secret != null && readExtendedMasterSecret(extended_master_secret);
    }

    public static boolean hasFlag(Hashtable extensions)
        throws IOException
    {
        byte[] readTagValue = StreamUtils.getExtensionData(extensions, FLAG_EXTENSION);
        return readTagValue != null && readFlag(readTagValue);
    }

    public static boolean checkEmptyExtension(byte[] extensionData)
        throws IOException
    {
        // Checks run in order: null gives IllegalArgumentException, and any length other than zero
        // gives fatal alert 47.
        if (extensionData == null)
        {
            throw new IllegalArgumentException("'extensionData' cannot be null");
        }
        if (extensionData.length != 0)
        {
            throw new TlsFatalAlert((short) 47);
        }

        // Reaching this point means the payload is empty, so the extension counts as present.
        return true;
    }

    public static boolean readEncryptThenMac(byte[] extensionData)
        throws IOException
    {
        // Delegates to checkEmptyExtension, as readExtendedMasterSecret and readFlag also do.
        return checkEmptyExtension(extensionData);
    }

    public static boolean readExtendedMasterSecret(byte[] extensionData)
        throws IOException
    {
        return checkEmptyExtension(extensionData);
    }
}
