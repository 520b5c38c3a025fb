/*
 * Passes a message, made of the class name of u.s(client.a) followed by a fixed sign-out notice,
 * to that object's e method.
 */
package unnamed;

import com.google.android.gms.common.api.internal.u;

public final class SignOutDisconnectRunnable implements Runnable {
    public final ai4 client;

    @Override
    public final void run() {
        u.s(client.a).e(u.s(client.a).getClass().getName().concat(" disconnecting because it was signed out."));
    }

    public SignOutDisconnectRunnable(ai4 client) {
        this.client = client;
    }
}
