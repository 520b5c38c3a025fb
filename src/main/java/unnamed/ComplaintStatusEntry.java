package unnamed;

/**
 * One complaint status of a complaintTypes reply (its "value"), as ComplaintUpdateFragment reads it:
 * getStatus(0) is the status text.
 */
public class ComplaintStatusEntry {
    public String status;

    /**
     * Only index 0 is defined; any other index returns null rather than throwing.
     */
    public Object getStatus(int index) {
        return index == 0 ? status : null;
    }
}
