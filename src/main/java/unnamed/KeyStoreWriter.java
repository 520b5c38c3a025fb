/*
 * Builds a BouncyCastle PKCS12StoreParameter for writing a PKCS#12 key store to a stream, from
 * either a protection parameter or a raw password.
 */
package unnamed;

import java.io.OutputStream;
import java.security.KeyStore;

public class KeyStoreWriter
    extends org.bouncycastle.jcajce.PKCS12StoreParameter
{
    public KeyStoreWriter(OutputStream output, KeyStore.ProtectionParameter protectionParam)
    {
        // Both constructors without allLocalKeysEncrypted pass false for it.
        super(output, protectionParam, false);
    }

    public KeyStoreWriter(OutputStream output, KeyStore.ProtectionParameter protectionParam, boolean allLocalKeysEncrypted)
    {
        super(output, protectionParam, allLocalKeysEncrypted);
    }


    public KeyStoreWriter(OutputStream output, char[] pkcs12Password)
    {
        super(output, pkcs12Password, false);
    }

    public KeyStoreWriter(OutputStream output, char[] pkcs12Password, boolean allLocalKeysEncrypted)
    {
        // The password is wrapped in a KeyStore.PasswordProtection before it is passed up.
        super(output, new KeyStore.PasswordProtection(pkcs12Password), allLocalKeysEncrypted);
    }

}
