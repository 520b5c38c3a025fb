// Stand-in for the vendor licence portal (CloudAuthentication / ACT_LoginActivity device check), used by tests and
// the start runner; it always refuses: every SOAP call is answered with resultCode 1 and the reason.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class PortalServer {
	private HttpServer http;
	private ExecutorService executor;

	/** Starts on 127.0.0.1 with a free port. */
	public static PortalServer start() throws IOException {
		PortalServer server = new PortalServer();
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "portal-standin");
			t.setDaemon(true);
			return t;
		});
		server.http.setExecutor(server.executor);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	/** The portal base (also the SOAP namespace); the app posts to url()+"/validateAuthentication". */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php";
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			if (!exchange.getRequestMethod().equals("POST")) {
				BillingServer.send(exchange, 405, "text/plain", "The licence portal answers SOAP POSTs only");
				return;
			}
			SoapRequest request;
			try {
				request = new SoapRequest(exchange.getRequestBody().readAllBytes(),
						exchange.getRequestHeaders().getFirst("SOAPAction"));
			} catch (Exception e) {
				BillingServer.send(exchange, 500, "text/xml; charset=utf-8",
						SoapReply.fault("Client", "Malformed SOAP request: " + e.getMessage()));
				return;
			}
			String message = request.get("key").isEmpty()
					? "Device not registered with the licence portal"
					: "Invalid SMS/MSO key";
			SoapReply reply = new SoapReply().put("resultCode", 1).put("message", message);
			BillingServer.send(exchange, 200, "text/xml; charset=utf-8", reply.toXml(request.method()));
		} finally {
			exchange.close();
		}
	}
}
