package unnamed;

import java.util.ArrayList;

public final class Encodables {
    /**
     * Convert an {@link ArrayList} of {@link Encodable} to their corresponding {@link ArrayList}
     * of values.
     *
     * @param values     the values to be converted.
     * @param <T>        the return value type.
     * @param <E>        the generic Encodable type.
     * @return           an {@link ArrayList} of the values.
     */
    @NonNull
    public static <T, E extends Encodable<T>> ArrayList<T> toValuesFromList(@NonNull ArrayList<E> values) {
        // The list is presized to the input size, and the output keeps the input order. An empty
        // input gives an empty list.
        ArrayList<T> arrayList = new ArrayList<>(values.size());
        // The size is read once into e, so the loop assumes the list does not change while it is
        // being converted.
        for (int i = 0, e = values.size(); i < e; i++) {
            // Each getValue result is added as is, so null values are kept in the output.
            arrayList.add(values.get(i).getValue());
        }
        return arrayList;
    }

    /**
     * Convert the array of {@link Encodable} into an {@link ArrayList} of their corresponding
     * values.
     *
     * @param values     the values to be converted.
     * @param <T>        the return value type.
     * @param <E>        the generic Encodable type.
     * @return           an {@link ArrayList} of the values.
     */
    @NonNull
    public static <T, E extends Encodable<T>> ArrayList<T> toValuesFromArray(@NonNull E[] values) {
        ArrayList<T> arrayList = new ArrayList<>(values.length);
        for (int i = 0; i < values.length; i++) {
            arrayList.add(values[i].getValue());
        }
        return arrayList;
    }

    /**
     * Convert an {@link Iterable} of {@link Encodable}s into an {@link ArrayList} of their
     * corresponding values.
     *
     * @param values     an {@link Iterable} of the values to be converted.
     * @param <T>        the return value type.
     * @param <E>        the generic Encodable type.
     * @return           an {@link ArrayList} of the values.
     */
    @NonNull
    public static <T, E extends Encodable<T>> ArrayList<T> toValuesFromIterable(@NonNull Iterable<E> values) {
        // An Iterable has no known size, so the list grows as needed.
        ArrayList<T> arrayList = new ArrayList<>();
        for (E value : values) {
            arrayList.add(value.getValue());
        }
        return arrayList;
    }
}
