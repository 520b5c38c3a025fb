/*
 * Constructing an instance hands the context to ContextSupport.prepare; nothing is stored.
 */
package unnamed;

import android.content.Context;

@KeepClass
public final class ContextInitializer {
    public ContextInitializer(Context context) {
        ContextSupport.prepare(context);
    }
}
