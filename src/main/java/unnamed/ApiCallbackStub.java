/*
 * Forwards each status result by wrapping it, together with this stub, in a StatusNotifier and
 * passing that to the held client's d method.
 */
package unnamed;

/**
 * Forwards a status result to the held listener.
 */
public final class ApiCallbackStub extends StatusCallbackStub {

    public final com.google.android.gms.common.api.internal.f client;
    public ApiCallbackStub(com.google.android.gms.common.api.internal.f client) {
        this.client = client;
    }

    @Override
    public final void onResult(final StatusResult statusCode) {
        client.d(new StatusNotifier(this, statusCode));
    }
}
