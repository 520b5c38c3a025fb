package unnamed;

import java.security.cert.Certificate;
import java.util.Collection;

import org.bouncycastle.util.StoreException;

/**
 * Narrows getMatches to certificates of type T.
 */
public interface CertificateStore<T extends Certificate> extends MatchStore<T> {
   @Override
   Collection<T> getMatches(SelectorBase<T> selector) throws StoreException;
}
