/*
 * Base class for work that must run while holding the lock from o.z(lockHolder). Subclasses put
 * the work in runLocked. run takes the lock, calls runLocked, and releases the lock in finally.
 */
package unnamed;

public abstract class LockedRunnable implements Runnable {
    public final com.google.android.gms.common.api.internal.o lockHolder;

    @is3
    public abstract void runLocked();

    public LockedRunnable(com.google.android.gms.common.api.internal.o lockHolder, yg4 marker) {
        this.lockHolder = lockHolder;
    }

    // Runs runLocked() under the holder's lock; runtime failures are handed back to the holder.
    @Override
    @is3
    public final void run() {
        com.google.android.gms.common.api.internal.o.z(this.lockHolder).lock();
        try {
            try {
                // Thread.interrupted() also clears the thread's interrupt status, so an
                // interrupted thread skips runLocked only once.
                if (!Thread.interrupted()) {
                    runLocked();
                }
            } catch (RuntimeException e) {
                // Only a RuntimeException is handed on here. An Error leaves run after the unlock
                // in finally.
                com.google.android.gms.common.api.internal.o.u(this.lockHolder).t(e);
            }
        } finally {
            com.google.android.gms.common.api.internal.o.z(this.lockHolder).unlock();
        }
    }
}
