/*
 * Single-method callback that builds a Volley Response for a given Request.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.Response;

public interface ResultFactory {
	Response create(Request request);
}
