/*
 * Turns a source value into a Gson JsonElement, given its declared type and the serialization
 * context.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;

import java.lang.reflect.Type;

public interface AdapterFactory<T>
{
    JsonElement create(final T source, final Type type, final JsonSerializationContext context);
}
