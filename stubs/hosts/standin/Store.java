// Stand-in for the billing back end's database: the in-memory tables of BillingServer, loaded from
// stubs/data/billing-seed.txt (one record a line: table|field=value|field=value), plus the login sessions.
package standin;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Tables are lists of rows; a row is an ordered map field -> value (all values are strings, an absent
 * field reads as ""). Every method is synchronized and hands out copies, so handlers change data only
 * through insert/update.
 */
public class Store {
	private final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private final Map<String, String> sessions = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	/** Reads the seed file. "@today", "@today+N", "@today-N" become dates relative to today. */
	public static Store load(Path seed) throws IOException {
		Store store = new Store();
		int lineNo = 0;
		for (String line : Files.readAllLines(seed, StandardCharsets.UTF_8)) {
			lineNo++;
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\|", -1);
			Map<String, String> row = new LinkedHashMap<>();
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				if (eq < 0) {
					throw new IOException(seed + ":" + lineNo + ": expected field=value, got '" + parts[i] + "'");
				}
				row.put(parts[i].substring(0, eq).trim(), resolveDate(parts[i].substring(eq + 1).trim()));
			}
			store.tables.computeIfAbsent(parts[0].trim(), t -> new ArrayList<>()).add(row);
		}
		return store;
	}

	private static String resolveDate(String value) {
		if (!value.startsWith("@today")) {
			return value;
		}
		String offset = value.substring("@today".length());
		return today().plusDays(offset.isEmpty() ? 0 : Long.parseLong(offset.replace("+", ""))).toString();
	}

	public static LocalDate today() {
		return LocalDate.now();
	}

	/** All rows of a table (copies, in seed/insert order). */
	public synchronized List<Map<String, String>> rows(String table) {
		return find(table, row -> true);
	}

	public synchronized List<Map<String, String>> find(String table, Predicate<Map<String, String>> filter) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> row : tables.getOrDefault(table, List.of())) {
			if (filter.test(row)) {
				result.add(new LinkedHashMap<>(row));
			}
		}
		return result;
	}

	/** Rows whose field equals value. */
	public synchronized List<Map<String, String>> where(String table, String field, String value) {
		return find(table, row -> value.equals(row.getOrDefault(field, "")));
	}

	/** The first row whose field equals value, or null. */
	public synchronized Map<String, String> first(String table, String field, String value) {
		List<Map<String, String>> rows = where(table, field, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public synchronized void insert(String table, Map<String, String> row) {
		tables.computeIfAbsent(table, t -> new ArrayList<>()).add(new LinkedHashMap<>(row));
	}

	/** Puts the changes into every matching row; returns how many rows matched. */
	public synchronized int update(String table, Predicate<Map<String, String>> filter, Map<String, String> changes) {
		int count = 0;
		for (Map<String, String> row : tables.getOrDefault(table, List.of())) {
			if (filter.test(row)) {
				row.putAll(changes);
				count++;
			}
		}
		return count;
	}

	/** One more than the largest numeric value of idField in the table (1 for an empty table). */
	public synchronized long nextId(String table, String idField) {
		long max = 0;
		for (Map<String, String> row : tables.getOrDefault(table, List.of())) {
			max = Math.max(max, (long) number(row.get(idField)));
		}
		return max + 1;
	}

	/** A value of the single "config" row of the seed. */
	public synchronized String config(String key, String fallback) {
		for (Map<String, String> row : tables.getOrDefault("config", List.of())) {
			if (row.containsKey(key)) {
				return row.get(key);
			}
		}
		return fallback;
	}

	/** Opens a session for the employee and returns its new random auth token. */
	public synchronized String openSession(String employeeId) {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder token = new StringBuilder();
		for (byte b : bytes) {
			token.append(String.format("%02x", b));
		}
		sessions.put(token.toString(), employeeId);
		return token.toString();
	}

	/** The employee row the auth token was issued to, or null for an unknown token. */
	public synchronized Map<String, String> employeeForToken(String token) {
		String employeeId = token == null ? null : sessions.get(token);
		return employeeId == null ? null : first("employees", "employee_id", employeeId);
	}

	/**
	 * The dealer a request of this employee acts for: the employee's own dealer when the request names
	 * none (or 0), the named dealer when it is the employee's own or one under it; null otherwise.
	 */
	public synchronized String dealerFor(Map<String, String> employee, String requestedDealerId) {
		String own = employee.getOrDefault("dealer_id", "");
		if (requestedDealerId == null || requestedDealerId.isEmpty() || requestedDealerId.equals("0")
				|| requestedDealerId.equals(own)) {
			return own;
		}
		Map<String, String> dealer = first("dealers", "dealer_id", requestedDealerId);
		return dealer != null && own.equals(dealer.get("parent_dealer_id")) ? requestedDealerId : null;
	}

	/** Wallet balance of a dealer: credits minus debits of its wallet entries. */
	public synchronized double walletBalance(String dealerId) {
		double balance = 0;
		for (Map<String, String> entry : where("wallet", "dealer_id", dealerId)) {
			balance += number(entry.get("credit")) - number(entry.get("debit"));
		}
		return balance;
	}

	/** A number from a field value; "" or text that is no number reads as 0. */
	public static double number(String value) {
		try {
			return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** An amount as the app parses it: plain digits, two decimals. */
	public static String money(double amount) {
		return String.format(Locale.ROOT, "%.2f", amount);
	}
}
