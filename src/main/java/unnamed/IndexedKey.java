/*
 * Final pair of a ProtoKey, checked through Checks.checkNotNull before it is stored, and an int
 * index.
 */
package unnamed;

public final class IndexedKey {
	public final ProtoKey key;
	public final int index;

	public IndexedKey(ProtoKey protoKey, int index) {
		Checks.checkNotNull(protoKey);
		this.key = protoKey;
		this.index = index;
	}

	public final int getIndex() {
		return this.index;
	}

	public final ProtoKey getKey() {
		return this.key;
	}
}
