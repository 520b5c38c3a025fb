/*
 * Leaves getCredentials throwing IllegalStateException, so subclasses that need (D)TLS 1.2+
 * credentials must override it.
 */
package unnamed;

public abstract class TlsSignerCredentialsBase extends AbstractCredentials implements ClientCredentials {
   @Override
   public CredentialsInfo getCredentials() {
      throw new IllegalStateException("TlsSignerCredentials implementation does not support (D)TLS 1.2+");
   }
}
