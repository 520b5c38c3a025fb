/*
 * Pairs a session id of 1 to 32 bytes with a session state, guarding the state with the instance
 * lock so that getSession and invalidate never interleave. invalidate clears the state and drops
 * it, after which isValid is false and getSession returns null.
 */
package unnamed;

public class SessionHandle
	implements SessionIdentity {

	public final byte[] sessionId;

	// null once the session has been invalidated
	public TlsSessionState session;

	public SessionHandle(final byte[] sessionId, final TlsSessionState session) {
		if (sessionId == null) {
			throw new IllegalArgumentException("'sessionID' cannot be null");
		}
		if (sessionId.length < 1 || sessionId.length > 32) {
			throw new IllegalArgumentException("'sessionID' must have length between 1 and 32 bytes, inclusive");
		}

		this.sessionId = ByteArrayUtil.clone(sessionId);
		this.session = session;
	}

	@Override
	public synchronized byte[] getSessionId() {
		return sessionId;
	}

	@Override
	public synchronized boolean isValid() {
		return session != null;
	}
	
	/**
	 * Returns a copy of the session state, or null if there is none.
	 */
	@Override
	public TlsSessionState getSession() {

		final TlsSessionState result;
		synchronized (this) {
			result = session == null ? null : session.copy();
		}

		return result;
	}

	@Override
	public void invalidate() {
		synchronized (this) {
			if (session != null) {
				session.clear();
				session = null;
			}
		}
	}
}
