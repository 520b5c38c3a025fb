package unnamed;

/**
 * Pairs a cache key with a feature type; two keys are equal only when both parts are equal.
 */
public final class FeatureKey {

    public final CacheKeyType key;
    public final FeatureType feature;

    @Override
    public final boolean equals(@Nullable Object other) {
        // The instanceof test alone already rejects null, so the null check changes nothing.
        if (other != null && other instanceof FeatureKey) {
            FeatureKey fk = (FeatureKey) other;
            return ObjectHelper.equal(key, fk.key)
                    && ObjectHelper.equal(feature, fk.feature);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the same two fields that equals compares, so equal keys always hash alike.
        return ObjectHelper.hash(key, feature);
    }

    @Override
    public final String toString() {
        return ObjectHelper.toStringHelper(this)
                .add("key", key)
                .add("feature", feature)
                .toString();
    }

    private FeatureKey(CacheKeyType key, FeatureType feature) {
        this.key = key;
        this.feature = feature;
    }
}
