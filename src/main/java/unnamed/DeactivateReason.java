package unnamed;

/**
 * One entry of the getDeactiveReasons reply (element reasonList). BoxOperationsFragment reads it
 * through getProperty, CustomerSession through get; both use the same indexes: 0 reason id
 * (Integer), 1 reason name, 2 global_reason (Integer), 3 disable_for_dpo (Integer).
 */
public class DeactivateReason {
	public int reasonId;
	public String reasonName;
	public int globalReason;
	public int disableForDpo;

	public DeactivateReason() {
	}

	/**
	 * Integer fields come back boxed as Integer, and any index past 3 gives null; both readers
	 * rely on these indexes.
	 */
	public Object getProperty(int index) {
		switch (index) {
		case 0:
			return reasonId;
		case 1:
			return reasonName;
		case 2:
			return globalReason;
		case 3:
			return disableForDpo;
		default:
			return null;
		}
	}

	/**
	 * Same mapping as getProperty, so both readers see identical indexes.
	 */
	public Object get(int index) {
		return getProperty(index);
	}
}
