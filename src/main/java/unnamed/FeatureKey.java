/*
 * Pairs a CacheKeyType with a Feature as one composite value. Equality, hashing and the debug
 * string all come from the same two fields, so two instances match only when both parts match.
 * Objects.equal and Objects.hashCode accept null fields.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.Objects;

public final class FeatureKey {

    public final CacheKeyType key;
    public final Feature feature;

    @Override
    public final boolean equals(@Nullable Object other) {
        if (other != null && other instanceof FeatureKey) {
            FeatureKey fk = (FeatureKey) other;
            return Objects.equal(key, fk.key)
                    && Objects.equal(feature, fk.feature);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The hash uses the same two fields that equals compares, so equal keys always give equal
        // hashes and can share a hash-map slot.
        return Objects.hashCode(key, feature);
    }

    @Override
    public final String toString() {
        return Objects.toStringHelper(this)
                .add("key", key)
                .add("feature", feature)
                .toString();
    }

    private FeatureKey(CacheKeyType key, Feature feature) {
        this.key = key;
        this.feature = feature;
    }
}
