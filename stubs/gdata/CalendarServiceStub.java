/*
 * A small stand-in for the retired calendar service (ClientLogin and the GData v2 calendar
 * feeds), used by tests and manual runs. It serves HTTPS on localhost and keeps all data in
 * memory; nothing survives a restart. Only the requests CalendarClient makes are handled.
 *
 * Run by hand from the project root:
 *   java -Dstub.keystore=target/stub-keystore.p12 stubs/gdata/CalendarServiceStub.java user@gmail.com secret 8443
 */
package gdata;

import com.sun.net.httpserver.*;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.*;

import javax.net.ssl.*;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class CalendarServiceStub {

	private static final String ATOM = "http://www.w3.org/2005/Atom";
	private static final String GD = "http://schemas.google.com/g/2005";
	private static final String OWN = "/calendar/feeds/default/owncalendars/full";
	private static final String HEADER = "<?xml version='1.0' encoding='UTF-8'?>\n";
	private static final String NS = " xmlns='" + ATOM + "' xmlns:gd='" + GD + "'";
	private static final String FEED_START = HEADER + "<feed" + NS + ">\n";

	private record Event(String title, String content, String startTime) {}

	private record Calendar(String title, List<Event> events) {}

	private final String email;
	private final String password;
	private final HttpsServer server;
	private final SecureRandom random = new SecureRandom();
	private final Set<String> tokens = new HashSet<>();
	private final Map<String, Calendar> calendars = new LinkedHashMap<>();
	private int nextId = 1;

	public CalendarServiceStub(String email, String password, int port) throws Exception {
		this.email = email;
		this.password = password;
		char[] pass = "changeit".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(
				System.getProperty("stub.keystore", "target/stub-keystore.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", this::handle);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "https://localhost:" + getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		try (ex) {
			byte[] body = ex.getRequestBody().readAllBytes();
			String method = ex.getRequestMethod();
			// Only the path is read, so query parameters on a feed URL are ignored and the full
			// feed is always returned; the real feeds honor parameters such as start-min and
			// max-results.
			String path = ex.getRequestURI().getPath();
			if (method.equals("POST") && path.equals("/accounts/ClientLogin")) {
				String[] r = login(new String(body, StandardCharsets.UTF_8));
				send(ex, r == null ? 403 : 200, "text/plain",
						r == null ? "Error=BadAuthentication\n" : String.join("\n", r) + "\n");
				return;
			}
			if (!authorized(ex.getRequestHeaders().getFirst("Authorization"))) {
				send(ex, 401, "text/plain", "Unauthorized\n");
				return;
			}
			String xml = null;
			if (method.equals("GET") && path.equals(OWN)) {
				xml = calendarFeed();
			} else if (method.equals("POST") && path.equals(OWN)) {
				Element e = parseEntry(body);
				xml = e == null ? null : addCalendar(text(child(e, ATOM, "title")));
			} else if (method.equals("DELETE") && path.startsWith(OWN + "/")) {
				xml = deleteCalendar(path.substring(OWN.length() + 1)) ? "" : null;
			} else if (path.matches("/calendar/feeds/[^/]+/private/full")) {
				String id = path.split("/")[3];
				if (method.equals("GET")) {
					xml = eventFeed(id);
				} else if (method.equals("POST")) {
					Element e = parseEntry(body);
					xml = e == null ? null : addEvent(id, e);
				}
			}
			if (xml == null) {
				send(ex, 404, "text/plain", "Not found\n");
			} else {
				send(ex, method.equals("POST") ? 201 : 200, "application/atom+xml", xml);
			}
		}
	}

	private synchronized String[] login(String form) {
		Map<String, String> f = new HashMap<>();
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		if (!email.equals(f.get("Email")) || !password.equals(f.get("Passwd"))) {
			return null;
		}
		String auth = randomHex();
		tokens.add(auth);
		return new String[] { "SID=" + randomHex(), "LSID=" + randomHex(), "Auth=" + auth };
	}

	private synchronized boolean authorized(String header) {
		String prefix = "GoogleLogin auth=";
		return header != null && header.startsWith(prefix)
				&& tokens.contains(header.substring(prefix.length()));
	}

	private synchronized String calendarFeed() {
		StringBuilder sb = new StringBuilder(FEED_START).append("<title>Own calendars</title>\n");
		calendars.forEach((id, cal) -> sb.append(calendarEntry(id, cal, "")));
		return sb.append("</feed>\n").toString();
	}

	private synchronized String addCalendar(String title) {
		String id = "cal" + nextId++;
		Calendar cal = new Calendar(title, new ArrayList<>());
		calendars.put(id, cal);
		return HEADER + calendarEntry(id, cal, NS);
	}

	private String calendarEntry(String id, Calendar cal, String ns) {
		return "<entry" + ns + ">\n<title>" + esc(cal.title()) + "</title>\n"
				+ "<content type='application/atom+xml' src='"
				+ esc(getBaseUrl() + "/calendar/feeds/" + id + "/private/full") + "'/>\n"
				+ "<link rel='edit' href='" + esc(getBaseUrl() + OWN + "/" + id) + "'/>\n</entry>\n";
	}

	private synchronized boolean deleteCalendar(String id) {
		return calendars.remove(id) != null;
	}

	private synchronized String eventFeed(String id) {
		Calendar cal = calendars.get(id);
		if (cal == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(FEED_START)
				.append("<title>").append(esc(cal.title())).append("</title>\n");
		cal.events().forEach(ev -> sb.append(eventEntry(ev, "")));
		return sb.append("</feed>\n").toString();
	}

	private synchronized String addEvent(String id, Element entry) {
		Calendar cal = calendars.get(id);
		if (cal == null) {
			return null;
		}
		Element content = child(entry, ATOM, "content");
		Element when = child(entry, GD, "when");
		Event ev = new Event(text(child(entry, ATOM, "title")),
				content == null ? null : content.getTextContent(),
				when == null ? "" : when.getAttribute("startTime"));
		cal.events().add(ev);
		return HEADER + eventEntry(ev, NS);
	}

	/**
	 * Entries here carry no atom:id element, which the Atom format requires and the real feeds
	 * always included.
	 */
	private static String eventEntry(Event ev, String ns) {
		return "<entry" + ns + ">\n<title>" + esc(ev.title()) + "</title>\n"
				+ (ev.content() == null ? "" : "<content type='text'>" + esc(ev.content()) + "</content>\n")
				+ "<gd:when startTime='" + esc(ev.startTime()) + "'/>\n</entry>\n";
	}

	/** Returns the root Atom entry element, or null when the body is not one. */
	private static Element parseEntry(byte[] body) {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = f.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
			return ATOM.equals(root.getNamespaceURI()) && "entry".equals(root.getLocalName()) ? root : null;
		} catch (Exception e) {
			return null;
		}
	}

	private static Element child(Element parent, String ns, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ns.equals(n.getNamespaceURI()) && name.equals(n.getLocalName())) {
				return (Element) n;
			}
		}
		return null;
	}

	private String randomHex() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}

	private static String text(Element e) {
		return e == null ? "" : e.getTextContent();
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] b = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		ex.getResponseBody().write(b);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 3) {
			System.err.println("usage: CalendarServiceStub <email> <password> <port>");
			System.exit(2);
		}
		CalendarServiceStub stub = new CalendarServiceStub(args[0], args[1], Integer.parseInt(args[2]));
		stub.start();
		System.out.println(stub.getBaseUrl());
	}
}
