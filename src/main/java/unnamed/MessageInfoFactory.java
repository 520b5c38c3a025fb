/*
 * Answers message-info lookups only for subtypes of e0: isSupported tests the class, and resolve
 * tests it again, then calls t with e0.g.c and two nulls on the object e0.s returns for that
 * subtype and casts the result to MessageTypeInfo.
 */
package unnamed;

import com.google.android.gms.internal.vision.e0;

/**
 * Supplies message info for generated message classes.
 */
public final class MessageInfoFactory implements MessageInfoProvider {
  public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

  public static MessageInfoFactory getInstance() {
    return INSTANCE;
  }

  @Override
  public final boolean isSupported(Class<?> type) {
    return e0.class.isAssignableFrom(type);
  }

  @Override
  public final MessageTypeInfo resolve(Class<?> type) {
    if (!e0.class.isAssignableFrom(type)) {
      String valueOf = String.valueOf(type.getName());
      throw new IllegalArgumentException(valueOf.length() != 0
          ? "Unsupported message type: ".concat(valueOf)
          : new String("Unsupported message type: "));
    }

    try {
      return (MessageTypeInfo) e0.s(type.asSubclass(e0.class)).t(e0.g.c, null, null);
    } catch (Exception e) {
      String valueOf2 = String.valueOf(type.getName());
      throw new RuntimeException(valueOf2.length() != 0
          ? "Unable to get message info for ".concat(valueOf2)
          : new String("Unable to get message info for "), e);
    }
  }
}
