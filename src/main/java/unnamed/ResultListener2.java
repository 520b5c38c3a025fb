package unnamed;

/**
 * Receives ApiRequest values through deliver, which must not be null.
 */
public interface ResultListener2<TResult> {
    void deliver(@NonNull ApiRequest apiRequest);

    void cancelPending();
}
