/*
 * Immutable key built from a Play services Api, its options and an optional account name, with
 * equals and hashCode both defined over those three fields so it can serve as a hash map key.
 * create is the typed factory that ties the options to the Api's own option type.
 */
package unnamed;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.Objects;

@Keep
public final class CacheKeyType<O extends Api.ApiOptions> {
    public final Api api;
    @Nullable
    public final Api.ApiOptions options;
    @Nullable
    public final String accountName;
    /**
     * Computed once from the same three fields that equals compares, so keys that compare equal
     * share a hash as long as the options' own equals and hashCode agree.
     */
    public final int hashValue;

    public CacheKeyType(Api api, @Nullable Api.ApiOptions options, @Nullable String accountName) {
        this.api = api;
        this.options = options;
        this.accountName = accountName;
        this.hashValue = Objects.hashCode(api, options, accountName);
    }

    @Keep
    @NonNull
    public static <A extends Api.ApiOptions> CacheKeyType<A> create(@NonNull Api<A> api, @Nullable A options, @Nullable String accountname) {
        return new CacheKeyType<>(api, options, accountname);
    }

    @NonNull
    public final String getApiName() {
        return this.api.zad();
    }

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof CacheKeyType)) {
            return false;
        } else {
            CacheKeyType cacheKeyType = (CacheKeyType)o;
            return Objects.equal(this.api, cacheKeyType.api) && Objects.equal(this.options, cacheKeyType.options) && Objects.equal(this.accountName, cacheKeyType.accountName);
        }
    }

    @Override
    public final int hashCode() {
        return this.hashValue;
    }
}
