package unnamed;

import android.util.Log;

public abstract class CallbackProxy {

    public final CallbackRegistry registry;
    public boolean delivered;

    
    @Nullable
    public Object callback;

    public abstract void notifyListener(Object callback);

    public abstract void onFailure();


    /**
     * The listener is called outside the lock. A second call only logs, because the first call's
     * unregister cleared the callback, so the listener is not notified again.
     */
    public final void deliverResult() {
        Object callback;
        synchronized (this) {
            callback = this.callback;
            if (delivered) {
                Log.w("GmsClient", "Callback proxy " + toString() +
                        " being reused. This is not safe.");
            }
        }
        // With no callback, the proxy is still marked delivered and unregistered.
        if (callback != null) {
            try {
                notifyListener(callback);
            } catch (RuntimeException e) {
                throw e;
            }
        }
        synchronized (this) {
            delivered = true;
        }
        unregister();

    }
    public final void clearCallback() {
        synchronized (this) {
            this.callback = null;
        }
    }
   public final void unregister() {
      /*
       * Ensure that even if the callback is represented by a strong reference (by custom
       * subclasses of CallbackProxy), we clear the reference to it, so the client can be
       * garbage collected even if there are still references to the CallbackProxy.
       */
        clearCallback();
        // Removal synchronizes on the registry's shared proxy collection.
        synchronized (CallbackRegistry.getProxies(registry)) {
            CallbackRegistry.getProxies(registry).remove(this);
        }

    }
    public CallbackProxy(CallbackRegistry registry, Object callback) {
        this.registry = registry;
        this.callback = callback;
        delivered = false;
    }
}
