package unnamed;

import com.itextpdf.text.DocumentException;

import java.security.cert.Certificate;

/**
 * Interface implemented by encryption setting
 *
 */
public interface EncryptionSettings
{
    /**
     * Sets the encryption passwords.
     *
     * @param userPassword The user password
     * @param ownerPassword The owner password
     * @param permissions Permissions
     * @param encryptionType Encryption Mode
     * @throws DocumentException
     */
    void setEncryptionPasswords(final byte[] userPassword,final byte[] ownerPassword,final int permissions,final int encryptionType) throws DocumentException;

    /**
     * Sets the encryption certificates.
     *
     * @param certs Certificates
     * @param permissions Permissions
     * @param encryptionType Encryption Mode
     * @throws DocumentException
     */
    void setEncryptionCertificates(final Certificate[] certs,final int[] permissions,final int encryptionType) throws DocumentException;
}
