/*
 * Reports support for, and produces MessageInfo for, classes assignable to h, through one shared
 * INSTANCE singleton. messageInfoFor gets an instance via h.u, then asks its k method with h.g.c
 * for the MessageInfo. Any failure in that lookup becomes a RuntimeException naming the class, and
 * classes outside h get IllegalArgumentException.
 */
package unnamed;

import com.google.android.gms.internal.clearcut.h;

public final class GeneratedMessageInfoFactory implements MessageInfoFactory2 {
    public static final GeneratedMessageInfoFactory INSTANCE = new GeneratedMessageInfoFactory();

    public static GeneratedMessageInfoFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public final boolean isSupported(Class<?> cls) {
        // The same assignability test guards messageInfoFor, so a true result here means that
        // method will attempt the lookup.
        return h.class.isAssignableFrom(cls);
    }

    @Override
    public final MessageInfo messageInfoFor(Class<?> cls) {
        if (h.class.isAssignableFrom(cls)) {
            try {
                h message = h.u(cls.asSubclass(h.class));
                return (MessageInfo) message.k(h.g.c, null, null);
            } catch (Exception e) {
                String name = String.valueOf(cls.getName());
                // The message is the fixed prefix plus the class name, falling back to the bare
                // prefix when the name is empty; the cause is kept for the stack trace.
                throw new RuntimeException(name.length() != 0 ? "Unable to get message info for ".concat(name) : new String("Unable to get message info for "), e);
            }
        }
        String name = String.valueOf(cls.getName());
        throw new IllegalArgumentException(name.length() != 0 ? "Unsupported message type: ".concat(name) : new String("Unsupported message type: "));
    }
}
