package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Run before the login call when login_url is https: every certificate and host name is accepted for
 * HttpsURLConnection (the billing servers may use self-signed certificates).
 */
public class TlsHelper {

	/**
	 * This replaces the process-wide defaults. Every later HttpsURLConnection in the app, not only
	 * the login call, uses this socket factory and host name check.
	 */
	public static void configure() {
		TrustManager[] trustAll = {new X509TrustManager() {
			@Override
			public void checkClientTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public void checkServerTrusted(X509Certificate[] chain, String authType) {
			}

			@Override
			public X509Certificate[] getAcceptedIssuers() {
				return new X509Certificate[0];
			}
		}};
		try {
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(null, trustAll, new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			HttpsURLConnection.setDefaultHostnameVerifier((hostname, session) -> true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
