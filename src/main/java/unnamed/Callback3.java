/*
 * Declares a no-argument callback; @Keep holds the type and its run method through code shrinking.
 */
package unnamed;

import androidx.annotation.Keep;

@Keep
public interface Callback3 {
    @Keep
    public void run();
}
