/*
 * Immutable holder of two nullable values that compares and hashes by value.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

public class Pair<F, S> {

	@Nullable
	public final F first;
	@Nullable
	public final S second;

	public Pair(@Nullable F first, @Nullable S second) {
		this.first = first;
		this.second = second;
	}

	@NonNull
	public static <A, B> Pair<A, B> of(@Nullable A first, @Nullable B second) {
		return new Pair<>(first, second);
	}


	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof Pair)) return false;
		Pair p = (Pair) obj;
		// ObjectsCompat.equals treats two nulls as equal, so Pair(null, x) equals Pair(null, x);
		// generic types are not checked.
		return ObjectsCompat.equals(p.first, first) && ObjectsCompat.equals(p.second, second);
	}

	@Override
	public int hashCode() {
		// XOR makes Pair(a, b) and Pair(b, a) hash alike, and a pair of two equal elements hashes
		// to 0.
		return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
	}

	@Override
	@NonNull
	public String toString() {
		return "Pair{" + first + " " + second + "}";
	}

}
