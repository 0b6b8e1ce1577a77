package gymsite;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the gym's web site (PHP pages on the gym's server): answers every URL the app
 * calls on this machine from the content in stubs/site/data/gym.txt and the pictures under
 * stubs/site/data/files/, and keeps what the app posts (users, bookings, messages, forms,
 * pictures, push registrations) in memory so that later answers show it.
 */
public class GymSite {

	private static final File DATA = new File("stubs/site/data");

	private final HttpServer server;
	private final ExecutorService executor = Executors.newCachedThreadPool();
	// The sections of gym.txt, and what the app posts, as records of key = value
	private final Map<String, List<Map<String, String>>> sections = new HashMap<>();
	// The columns after _id of the sections that are app tables
	private final Map<String, List<String>> columns = new HashMap<>();
	// When each section last changed, in milliseconds
	private final Map<String, Long> changed = new HashMap<>();
	// The user last answered for each table and device, so that a new login reloads the tables
	private final Map<String, String> lastUser = new HashMap<>();
	// Saved form answers by "iduser idactivity"
	private final Map<String, String> forms = new HashMap<>();
	// Uploaded pictures by path
	private final Map<String, byte[]> uploads = new HashMap<>();

	public static GymSite start(int port) {
		try {
			return new GymSite(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	private GymSite(int port) throws IOException {
		load();
		// Listens only on the loopback address, so only this machine can connect, unlike the gym's
		// web site, which other devices reach over the network.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(executor);
		server.start();
	}

	private void load() throws IOException {
		File file = new File(DATA, "gym.txt");
		String name = null;
		Map<String, String> record = null;
		for (String line : Files.readAllLines(file.toPath(), UTF_8)) {
			line = line.trim();
			if (line.isEmpty()) {
				record = null;
			} else if (line.startsWith("#")) {
				continue;
			} else if (line.startsWith("[") && line.endsWith("]")) {
				name = line.substring(1, line.length() - 1);
				records(name);
				changed.put(name, file.lastModified());
			} else if (line.startsWith("columns:")) {
				columns.put(name, Arrays.asList(line.substring(8).trim().split("\\s+")));
			} else {
				int eq = line.indexOf('=');
				String value = line.substring(eq + 1).trim();
				if (value.startsWith("file:")) {
					value = Base64.getEncoder().encodeToString(Files.readAllBytes(new File(DATA, "files/" + value.substring(5)).toPath()));
				}
				if (record == null) {
					record = new LinkedHashMap<>();
					records(name).add(record);
				}
				record.put(line.substring(0, eq).trim(), value);
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath().substring(1);
		Map<String, String> p = new HashMap<>();
		parse(exchange.getRequestURI().getRawQuery(), p);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parse(new String(body, UTF_8), p);
		}
		byte[] answer;
		synchronized (this) {
			if (path.startsWith("files/")) {
				answer = file(path);
			} else {
				String text = answer(path, exchange.getRequestMethod(), p, body);
				answer = text == null ? null : text.getBytes(UTF_8);
			}
		}
		if (answer == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", path.startsWith("files/") ? "image/png" : "text/html; charset=utf-8");
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		}
		exchange.close();
	}

	private String answer(String path, String method, Map<String, String> p, byte[] body) {
		String user = p.getOrDefault("iduser", "");
		switch (path) {
			case "utils/getdataCategoryProducts.php":
				// A speciality's linked product, or the products of a category
				String linked = p.getOrDefault("linktoproduct", "");
				return table("Products", linked.isEmpty() ? "category" : "idweb",
						linked.isEmpty() ? p.getOrDefault("idCategoryProducts", "") : linked, p);
			case "utils/getimagesfromweb.php":
				StringBuilder pictures = new StringBuilder();
				for (Map<String, String> picture : find("Images", "album", p.getOrDefault("album", ""))) {
					if (pictures.length() > 0) {
						pictures.append('#');
					}
					pictures.append(picture.get("path")).append("%%").append(picture.getOrDefault("comments", ""))
							.append("%%").append(picture.get("date"));
				}
				return pictures.toString();
			case "utils/login.php":
				return login(p);
			case "utils/changeemail.php":
				Map<String, String> owner = first("Users", "email", p.getOrDefault("loginEmail", ""));
				String email = p.getOrDefault("loginNewEmail", "");
				if (owner == null || email.isEmpty() || first("Users", "email", email) != null) {
					return "0";
				}
				owner.put("email", email);
				return "1";
			case "utils/changepassword.php":
				Map<String, String> account = first("Users", "email", p.getOrDefault("loginEmail", ""));
				String password = p.getOrDefault("loginPassword", "");
				if (account == null || password.isEmpty()) {
					return "0";
				}
				account.put("password", password);
				return "1";
			case "utils/notifications.php":
				// The gym's push sender reads the registrations with a GET
				if (method.equals("GET")) {
					return list("Devices");
				}
				records("Devices").removeAll(find("Devices", "imeicode", p.getOrDefault("imeicode", "")));
				records("Devices").add(new LinkedHashMap<>(p));
				return "1";
			case "setbookingweb.php":
				if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("description", "").isEmpty()) {
					return "0#";
				}
				Map<String, String> message = add("Booking");
				message.put("hide", "0");
				message.put("fromteam", "0");
				message.put("confirmed", "0");
				for (String column : columns.get("Booking")) {
					if (p.containsKey(column)) {
						message.put(column, p.get(column));
					}
				}
				if ("-1".equals(message.get("room"))) {
					message.put("foruser", user);
				}
				return "1#" + message.get("idweb");
			case "setbookingevent.php":
				Map<String, String> event = first("Events", "idweb", p.getOrDefault("idevent", ""));
				if (event == null || user.isEmpty()) {
					return "0#";
				}
				String now = String.valueOf(System.currentTimeMillis() / 1000);
				Map<String, String> booking = add("Booking");
				booking.put("name", p.getOrDefault("name", ""));
				booking.put("email", p.getOrDefault("email", ""));
				booking.put("description", first("Site", null, null).get("eventbooking") + " " + event.get("title"));
				booking.put("fordate", event.get("date"));
				booking.put("imeicode", p.getOrDefault("imeicode", ""));
				booking.put("toconfirm", "1");
				booking.put("confirmed", "0");
				booking.put("fromteam", "0");
				booking.put("iduser", user);
				booking.put("room", "-1");
				booking.put("foruser", user);
				booking.put("timemessage", now);
				booking.put("today", now);
				booking.put("hide", "0");
				return "1#" + booking.get("idweb");
			case "setmessagetopc.php":
				// The trainer's PC reads the messages with a GET
				if (method.equals("GET")) {
					return list("MessagesToPc");
				}
				if (p.getOrDefault("name", "").isEmpty() || p.getOrDefault("description", "").isEmpty()) {
					return "0#";
				}
				Map<String, String> note = add("MessagesToPc");
				note.putAll(p);
				return "1#" + note.get("idweb");
			case "sethistoryform.php":
				String activity = p.getOrDefault("idactivity", "");
				if (activity.isEmpty() || user.isEmpty()) {
					return "0#";
				}
				forms.put(user + " " + activity, p.getOrDefault("historyform", ""));
				changed.put("MyActivity", System.currentTimeMillis());
				return "1#";
			case "uploadfile.php":
				String filename = p.getOrDefault("filename", "");
				Map<String, String> album = first("Album", "idweb", p.getOrDefault("album", ""));
				if (filename.isEmpty() || body.length == 0 || album == null || !"11".equals(album.get("type"))) {
					return "ERROR";
				}
				uploads.put("files/pictures/thumbnail/" + filename, body);
				Map<String, String> picture = add("Images");
				picture.put("title", filename);
				picture.put("date", String.valueOf(System.currentTimeMillis() / 1000));
				picture.put("path", filename);
				picture.put("base64", Base64.getEncoder().encodeToString(body));
				picture.put("album", album.get("idweb"));
				picture.put("hide", "0");
				return "OK";
			case "share.php":
				return page(path, first("Events", "idweb", p.getOrDefault("event", "")));
			case "shareproduct.php":
				return page(path, first("Products", "idweb", p.getOrDefault("idproduct", "")));
			case "sharespeciality.php":
				return page(path, first("Speciality", "idweb", p.getOrDefault("speciality", "")));
			default:
				if (path.startsWith("utils/getdata") && path.endsWith(".php")) {
					String name = path.substring(13, path.length() - 4);
					return columns.containsKey(name) ? table(name, null, null, p) : null;
				}
				return page(path, null);
		}
	}

	/**
	 * The rows of a table (those whose key equals value, when key is given) as "1|idweb|columns#",
	 * or "0" when the table has not changed since the asker's today and the asker is the same user.
	 */
	private String table(String name, String key, String value, Map<String, String> p) {
		String user = p.getOrDefault("iduser", "");
		boolean sameUser = user.equals(lastUser.put(name + " " + p.get("imeicode"), user));
		long today;
		try {
			today = Long.parseLong(p.getOrDefault("today", "0"));
		} catch (NumberFormatException e) {
			today = 0;
		}
		if (sameUser && changed.get(name) < today * 1000) {
			return "0";
		}
		StringBuilder rows = new StringBuilder();
		for (Map<String, String> row : key == null ? records(name) : find(name, key, value)) {
			if (row.containsKey("foruser") && !row.get("foruser").equals(user)) {
				continue;
			}
			rows.append("1|").append(row.getOrDefault("idweb", ""));
			for (String column : columns.get(name)) {
				String field = row.getOrDefault(column, "");
				if (column.equals("historyform")) {
					// The saved answers hold '#' and '|', so they travel URL-encoded
					field = URLEncoder.encode(forms.getOrDefault(user + " " + row.get("idweb"), field), UTF_8);
				}
				rows.append('|').append(field);
			}
			rows.append('#');
		}
		return rows.length() > 0 ? rows.toString() : "1#";
	}

	private String login(Map<String, String> p) {
		String email = p.getOrDefault("loginEmail", "");
		String password = p.getOrDefault("loginPassword", "");
		Map<String, String> user = first("Users", "email", email);
		if ("restorelogin".equals(p.get("loginRequest"))) {
			return email.isEmpty() ? "4||" : user != null ? "3||" : "5||";
		}
		if (email.isEmpty() || password.isEmpty()) {
			return "0||";
		}
		if (user == null) {
			user = add("Users");
			user.put("name", p.getOrDefault("loginUser", ""));
			user.put("email", email);
			user.put("password", password);
			return "2||" + user.get("idweb");
		}
		return password.equals(user.get("password")) ? "1||" + user.get("idweb") : "0||";
	}

	private String page(String path, Map<String, String> item) {
		Map<String, String> page = first("Pages", "page", path);
		if (page == null) {
			return null;
		}
		String html = "<html><body><h1>" + page.get("title") + "</h1><p>" + page.get("text") + "</p>";
		if (item != null) {
			html += "<h2>" + item.get("title") + "</h2><p>" + item.getOrDefault("resume", "") + "</p>";
		}
		return html + "</body></html>";
	}

	private byte[] file(String path) {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		try {
			return Files.readAllBytes(new File(DATA, path).toPath());
		} catch (IOException e) {
			return null;
		}
	}

	// The records of a section, in the format of gym.txt
	private String list(String name) {
		StringBuilder text = new StringBuilder();
		for (Map<String, String> record : records(name)) {
			for (Map.Entry<String, String> entry : record.entrySet()) {
				text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
			}
			text.append('\n');
		}
		return text.toString();
	}

	// A new record of a section with the next idweb; the section counts as changed
	private Map<String, String> add(String name) {
		long idweb = 0;
		for (Map<String, String> record : records(name)) {
			try {
				idweb = Math.max(idweb, Long.parseLong(record.getOrDefault("idweb", "0")));
			} catch (NumberFormatException e) {
				// an idweb that is not a number takes no part
			}
		}
		Map<String, String> record = new LinkedHashMap<>();
		record.put("idweb", String.valueOf(idweb + 1));
		records(name).add(record);
		changed.put(name, System.currentTimeMillis());
		return record;
	}

	private List<Map<String, String>> records(String name) {
		return sections.computeIfAbsent(name, n -> new ArrayList<>());
	}

	private List<Map<String, String>> find(String name, String key, String value) {
		List<Map<String, String>> found = new ArrayList<>();
		for (Map<String, String> record : records(name)) {
			if (key == null || value.equals(record.get(key))) {
				found.add(record);
			}
		}
		return found;
	}

	private Map<String, String> first(String name, String key, String value) {
		List<Map<String, String>> found = find(name, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static void parse(String query, Map<String, String> p) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
			}
		}
	}
}
