/*
 * Talks to the Google Calendar data feeds over HTTPS and exchanges Atom XML with them. login must
 * come first: authenticate posts the credentials to ClientLogin and stores the returned token in
 * the static authToken, which openConnection sends on every request, static ones included;
 * loadCalendars then fills calendars from the owncalendars feed. selectCalendar points feedUrl at
 * a named calendar's event feed, and addEvent and getEvents both use feedUrl. Feeds are parsed
 * with SAX, EntryParser for calendars and EventParser for events, while deleteCalendar and
 * toString work on the calendars list left by the last load.
 */
package dorvania.wsense.common.gcal;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public final class CalendarClient {

	/**
	 * Base address of the service, read once from the system property wsense.calendar.base.
	 */
	private static final String BASE_URL = System.getProperty("wsense.calendar.base",
			"https://www.google.com");

	/**
	 * Starts at the owncalendars feed; selectCalendar replaces it with the chosen calendar's
	 * content src, and loadEvents and addEvent use whatever it holds.
	 */
	private String feedUrl = BASE_URL + "/calendar/feeds/default/owncalendars/full";
	private String clientSource;
	/**
	 * Static, so one login serves every instance and the static createCalendar; it stays null
	 * until authenticate succeeds.
	 */
	private static String authToken;

	/**
	 * Raw list of AtomEntry, replaced on every load; null until login or selectCalendar has run.
	 */
	private ArrayList calendars;
	private ArrayList events;

	public CalendarClient(String applicationName) {
		clientSource = applicationName;
		// XMLReaderFactory.createXMLReader reads this system property, so parseFeed gets the
		// xmlpull SAX2 driver; the setting applies to the whole process.
		System.setProperty("org.xml.sax.driver",
				"org.xmlpull.v1.sax2.Driver");
	}

	/**
	 * Parse errors are printed and give false, so callers don't report a cut-off feed as loaded.
	 */
	private static boolean parseFeed(InputStream data, DefaultHandler xh) {
		try {
			XMLReader xr = XMLReaderFactory.createXMLReader();

			xr.setContentHandler(xh);
			xr.setErrorHandler(xh);
			xr.parse(new InputSource(data));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Closing the buffered writer flushes the body into the connection's output stream, which has
	 * to happen before the response is read; write errors are swallowed here.
	 */
	private static void writeBody(HttpsURLConnection connection, String body) {
		try {
			OutputStreamWriter wr = new OutputStreamWriter(connection
					.getOutputStream());
			BufferedWriter bufwr = new BufferedWriter(wr, 4 * 1024);

			bufwr.write(body);
			bufwr.close();
		} catch (Exception e) {
		}
	}

	/**
	 * True only when postEntry sees 201 Created, following at most one redirect.
	 */
	public static boolean createCalendar(AtomEntry entry) {
		return postEntry(
				BASE_URL + "/calendar/feeds/default/owncalendars/full",
				entry.toXml());
	}

	/**
	 * Follows one 302 with a fresh GET that carries the same headers. The list is replaced before
	 * the request, so it is empty whenever the request fails; a feed cut off partway keeps the
	 * entries read before the cut.
	 */
	private boolean loadCalendars() {
		boolean success = false;

		calendars = new ArrayList();
		try {
			HttpsURLConnection connection = openConnection(
					BASE_URL + "/calendar/feeds/default/owncalendars/full",
					"GET");

			if (connection == null)
				return false;
			if (connection.getResponseCode() == 302) {
				connection = openConnection(connection
						.getHeaderField("Location"), "GET");

				if (connection.getResponseCode() == 200) {
					InputStream is = connection.getInputStream();

					success = parseFeed(is, new EntryParser(calendars));
					is.close();
				}
			} else if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();

				success = parseFeed(is, new EntryParser(calendars));
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * Returns false on a 403 reply or any exception; on success the token lands in the static
	 * authToken.
	 */
	private boolean authenticate(String email, String passwd) {
		boolean success = true;
		try {
			HttpsURLConnection con;

			con = (HttpsURLConnection) new URL(
					BASE_URL + "/accounts/ClientLogin")
					.openConnection();
			con.setDoOutput(true);
			con.setUseCaches(false);
			con.setRequestMethod("POST");
			con.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			// String.valueOf turns a null email or password into the text null before encoding.
			writeBody(con, "Email=" + URLEncoder.encode(String.valueOf(email), "UTF-8")
					+ "&Passwd=" + URLEncoder.encode(String.valueOf(passwd), "UTF-8")
					+ "&source=" + clientSource + "&service=cl");
			InputStreamReader is = new InputStreamReader(con.getInputStream());
			BufferedReader bufrd = new BufferedReader(is, 4 * 1024);
			String line;

			if (con.getResponseCode() == HttpURLConnection.HTTP_FORBIDDEN) {
				success = false;
			} else {
				// A successful reply has three lines, and only the third, Auth=<token>, is kept;
				// substring(5) drops the five characters of Auth=.
				line = bufrd.readLine();
				line = bufrd.readLine();
				line = bufrd.readLine();
				authToken = line.substring(5);
				bufrd.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Every request carries the Atom content type, GData-Version 2 and the GoogleLogin header
	 * built from authToken; nothing goes out until the caller writes a body or asks for the
	 * response.
	 */
	private static HttpsURLConnection openConnection(String url, String method)
			throws IOException {

		HttpsURLConnection connection = (HttpsURLConnection) new URL(url)
				.openConnection();

		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod(method);
		connection.setRequestProperty("Content-Type", "application/atom+xml");
		connection.setRequestProperty("GData-Version", "2");
		connection.setRequestProperty("Authorization", "GoogleLogin auth="
				+ authToken);
		return connection;
	}

	/**
	 * Same redirect handling as loadCalendars, over feedUrl; max-results=99999999 asks the server
	 * for all events in one page.
	 */
	private boolean loadEvents() {
		boolean success = false;

		events = new ArrayList();
		try {
			HttpsURLConnection connection = openConnection(feedUrl
					+ "?max-results=99999999", "GET");
			if (connection == null)
				return false;
			if (connection.getResponseCode() == 302) {
				connection = openConnection(connection
						.getHeaderField("Location"), "GET");
				if (connection.getResponseCode() == 200) {
					InputStream is = connection.getInputStream();
					success = parseFeed(is, new EventParser(events));
					is.close();
				}
			} else if (connection.getResponseCode() == 200) {
				InputStream is = connection.getInputStream();
				success = parseFeed(is, new EventParser(events));
				is.close();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return success;
	}

	/**
	 * One repost on redirect: a 302 sets url to Location and loops once more, and on that second
	 * pass the 302 check is skipped. So 302 then 201 gives true, while 302 then 302, or a first
	 * code other than 201 and 302, gives false.
	 */
	private static boolean postEntry(String url, String entry) {
		HttpsURLConnection connection;
		boolean success = false;
		try {
			boolean redirect = false;
			do {
				connection = openConnection(url, "POST");
				writeBody(connection, entry);

				if (!redirect
						&& connection.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
					url = connection.getHeaderField("Location");
					redirect = true;
				} else if (connection.getResponseCode() == HttpURLConnection.HTTP_CREATED)
					return true;
				else {
					redirect = false;
				}
			} while (redirect);
		} catch (Exception e) {
			success = false;
		}
		return success;
	}

	/**
	 * Reloads on every call and returns null when loading fails, else the new list.
	 */
	public final ArrayList getEvents() {
		if (!loadEvents()) {

			return null;
		}
		return events;
	}

	/**
	 * Posts to feedUrl, which is the owncalendars feed until selectCalendar switches it. Title and
	 * content are XML-escaped, so "it's" is sent as "it&apos;s".
	 */
	public final boolean addEvent(CalendarEvent event) {
		String url = feedUrl;
		StringBuilder sb = new StringBuilder();

		sb
				.append("<entry xmlns='http://www.w3.org/2005/Atom' xmlns:gd='http://schemas.google.com/g/2005'>\n");
		sb
				.append("<category scheme='http://schemas.google.com/g/2005#kind' term='http://schemas.google.com/g/2005#event' />\n");
		sb.append("<title type='text'>");
		sb.append(escapeXml(event.title));
		sb.append("</title>\n");
		if (event.content != null) {
			sb.append("<content type='text'>");
			sb.append(escapeXml(event.content));
			sb.append("</content>\n");
		}
		sb.append("<gd:when startTime='" + escapeXml(String.valueOf(event.startTime)) + "'></gd:when>\n");
		sb.append("</entry>");
		return postEntry(url, sb.toString());
	}

	/**
	 * Escapes the five XML special characters, so "a<b" becomes "a&lt;b". The values go into
	 * element text and single-quoted attributes.
	 */
	static String escapeXml(String text) {
		// Sized to the input length; escaping only adds characters.
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&apos;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * Reloads calendars first and takes the first entry whose title equals name exactly; with no
	 * match feedUrl stays as it was and false is returned.
	 */
	public final boolean selectCalendar(String name) {
		boolean success = false;

		loadCalendars();
		for (Iterator iter = calendars.iterator(); iter.hasNext();) {
			AtomEntry entry = (AtomEntry) iter.next();

			if (name.equals(entry.getTitle())) {
				feedUrl = entry.getContentSrc();
				success = true;
				break;
			}
		}
		return success;
	}

	public final boolean login(String email, String passwd) {

		// The && means calendars are loaded only after authentication succeeds, and true needs
		// both steps.
		return authenticate(email, passwd) && loadCalendars();
	}

	/**
	 * Deletes the first loaded calendar with this title; ExportTask deletes its own calendar with
	 * it. Only 200 OK counts as success.
	 */
	public final boolean deleteCalendar(String title) {
		boolean success = false;
		String editLink = null;

		for (Iterator iter = calendars.iterator(); iter.hasNext();) {
			AtomEntry entry = (AtomEntry) iter.next();

			if (entry.getTitle().equals(title)) {
				editLink = entry.getEditHref();
				break;
			}
		}
		try {
			if (editLink != null) {
				// The DELETE goes out when getResponseCode is called.
				HttpURLConnection con = openConnection(editLink, "DELETE");

				success = con.getResponseCode() == HttpURLConnection.HTTP_OK;
			}
		} catch (Exception e) {
		}
		return success;
	}

	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder();

		// Each entry prints its title and content src, and entries are split by a blank line.
		for (Iterator iter = calendars.iterator(); iter.hasNext();) {
			AtomEntry entry = (AtomEntry) iter.next();

			sb.append(entry);
			sb.append("\n\n");
		}
		return sb.toString();
	}
}
