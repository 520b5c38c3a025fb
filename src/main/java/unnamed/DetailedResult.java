/*
 * Pairs a success flag, passed up to BaseResult, with a publicly exposed Details value.
 */
package unnamed;

public class DetailedResult extends BaseResult{
    public Details getDetails() {
        return details;
    }

    public Details details;

    public DetailedResult(boolean success, Details details) {
        super(success);
        this.details = details;
    }
}
