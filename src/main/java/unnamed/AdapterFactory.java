package unnamed;

import java.lang.reflect.Type;

/**
 * Builds an Adapter for a source value of the given Type.
 */
public interface AdapterFactory<T>
{
    Adapter create(final T source, final Type type, final AdapterContext context);
}
