/*
 * Holds four int settings with getters and setters, plus a value field that has no accessor.
 */
package unnamed;

public class IntHolder {
	public int status;
	public int priority;
	public int retryCount;
	public int timeout;

	public int value;

	public int getTimeout() {
		return timeout;
	}

	/**
	 * Returns 0 whatever the input, as setRetryCount does, so callers learn nothing from the
	 * result.
	 */
	public int setTimeout(int timeout) {
		this.timeout = timeout;
		return 0;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public int setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return 0;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPriority() {
		return priority;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}
}
