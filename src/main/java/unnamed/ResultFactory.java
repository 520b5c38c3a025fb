package unnamed;

/**
 * Maps one Request to the Response built for it.
 */
public interface ResultFactory {
	Response create(Request request);
}
