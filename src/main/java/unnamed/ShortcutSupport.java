/*
 * Asks ShortcutManager whether the default launcher supports pinned shortcut requests.
 */
package unnamed;

import android.content.pm.ShortcutManager;

public final class ShortcutSupport {
  public static boolean isPinShortcutSupported(ShortcutManager paramShortcutManager) {
    return paramShortcutManager.isRequestPinShortcutSupported();
  }
}
