/*
 * Narrows the Bouncy Castle Store to certificate types: getMatches returns the certificates that
 * match a selector, or throws StoreException.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Collection;

import org.bouncycastle.util.Selector;
import org.bouncycastle.util.Store;
import org.bouncycastle.util.StoreException;

public interface CertificateStore<T extends Certificate> extends Store<T> {
   @Override
   Collection<T> getMatches(Selector<T> selector) throws StoreException;
}
