// Stand-in for the billing back end (SOAP + REST at login_url), used by tests and the start runner;
// computes replies from stubs/data/billing-seed.txt, naming operations as src/main/assets/configg.properties does.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * SOAP calls (any XML POST under /index.php) are dispatched by the local name of the first Body child,
 * REST calls by the path below /index.php. Operations live in classes of their own (one per job) that
 * implement {@link Operations} and are installed in {@link #start(Path, Path)}.
 */
public class BillingServer {
	/** Answers one SOAP method. */
	public interface SoapOperation {
		SoapReply handle(SoapRequest request, Store store);
	}

	/** Answers one REST path. */
	public interface RestOperation {
		JsonReply handle(RestRequest request, Store store);
	}

	/** A group of operations that registers its handlers with the server. */
	public interface Operations {
		void register(BillingServer server);
	}

	public static final Path ENDPOINTS = Path.of("src/main/assets/configg.properties");
	public static final Path SEED = Path.of("stubs/data/billing-seed.txt");
	/** statusMessage of a call whose auth token the server didn't issue. */
	public static final String SESSION_EXPIRED = "Session expired. Please login again";

	private final Properties endpoints = new Properties();
	private final Store store;
	private final Map<String, SoapOperation> soapOperations = new ConcurrentHashMap<>();
	private final Map<String, RestOperation> restOperations = new ConcurrentHashMap<>();
	private HttpServer http;
	private ExecutorService executor;

	private BillingServer(Path endpointFile, Store store) throws IOException {
		try (InputStream in = Files.newInputStream(endpointFile)) {
			endpoints.load(in);
		}
		this.store = store;
	}

	/** Starts on 127.0.0.1 with a free port, reading the files relative to the working directory. */
	public static BillingServer start() throws IOException {
		return start(ENDPOINTS, SEED);
	}

	public static BillingServer start(Path endpointFile, Path seed) throws IOException {
		BillingServer server = new BillingServer(endpointFile, Store.load(seed));
		new LoginOperations().register(server);
		new DashboardOperations().register(server);
		new ReportOperations().register(server);
		new ComplaintOperations().register(server);
		new PaymentGatewayOperations().register(server);
		new PaymentOperations().register(server);
		new CustomerOperations().register(server);
		new NewCustomerOperations().register(server);
		new BoxOperations().register(server); new PackageOperations().register(server);
		server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "billing-standin");
			t.setDaemon(true);
			return t;
		});
		server.http.setExecutor(server.executor);
		server.http.createContext("/", server::serve);
		server.http.start();
		return server;
	}

	/** The SOAP endpoint, what the app keeps as login_url. */
	public String loginUrl() {
		return serviceUrl() + "/wsController";
	}

	/** The base of the REST paths and of the version check (serviceUrl()+"/"+value of valauth). */
	public String serviceUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/index.php";
	}

	public Store store() {
		return store;
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The configg.properties value of an asset key; fails for a key the asset lacks. */
	public String endpoint(String key) {
		String value = endpoints.getProperty(key);
		if (value == null) {
			throw new IllegalArgumentException("configg.properties has no key " + key);
		}
		return value.trim();
	}

	/** Registers the SOAP method named by an asset key. */
	public void soap(String key, SoapOperation operation) {
		soapMethod(endpoint(key), operation);
	}

	/** Registers the REST path named by an asset key. */
	public void rest(String key, RestOperation operation) {
		restPath(endpoint(key), operation);
	}

	/** Registers a SOAP method by its literal name (for calls that use no asset key). */
	public void soapMethod(String method, SoapOperation operation) {
		if (method.startsWith("/")) {
			throw new IllegalArgumentException(method + " is a REST path, not a SOAP method");
		}
		soapOperations.put(method, operation);
	}

	/** Registers a REST path (starting with '/') by its literal value (for calls that use no asset key). */
	public void restPath(String path, RestOperation operation) {
		if (!path.startsWith("/")) {
			throw new IllegalArgumentException(path + " is a SOAP method, not a REST path");
		}
		restOperations.put(path, operation);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (!path.startsWith("/index.php")) {
				send(exchange, 404, "text/plain", "Not found: " + path);
				return;
			}
			String subPath = path.substring("/index.php".length());
			byte[] body = exchange.getRequestBody().readAllBytes();
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			String soapAction = exchange.getRequestHeaders().getFirst("SOAPAction");
			boolean isSoap = exchange.getRequestMethod().equals("POST") && (soapAction != null
					|| (contentType != null && contentType.contains("xml"))
					|| new String(body, StandardCharsets.UTF_8).trim().startsWith("<"));
			if (isSoap) {
				serveSoap(exchange, body, soapAction);
			} else {
				RestOperation operation = restOperations.get(subPath);
				if (operation == null) {
					send(exchange, 404, "application/json; charset=utf-8",
							new JsonReply().put("status_code", 2).put("status_msg", "Unknown service " + subPath).toJson());
					return;
				}
				JsonReply reply = operation.handle(new RestRequest(subPath, exchange.getRequestURI().getRawQuery(), contentType, body), store);
				send(exchange, 200, reply instanceof HtmlReply ? "text/html; charset=utf-8" : "application/json; charset=utf-8", reply.toJson());
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", "Stand-in error: " + e);
		} finally {
			exchange.close();
		}
	}

	private void serveSoap(HttpExchange exchange, byte[] body, String soapAction) throws IOException {
		SoapRequest request;
		try {
			request = new SoapRequest(body, soapAction);
		} catch (Exception e) {
			send(exchange, 500, "text/xml; charset=utf-8", SoapReply.fault("Client", "Malformed SOAP request: " + e.getMessage()));
			return;
		}
		SoapOperation operation = soapOperations.get(request.method());
		if (operation == null) {
			send(exchange, 500, "text/xml; charset=utf-8", SoapReply.fault("Client", "Unknown operation " + request.method()));
			return;
		}
		send(exchange, 200, "text/xml; charset=utf-8", operation.handle(request, store).toXml(request.method()));
	}

	static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
	}
}
