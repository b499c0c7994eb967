/*
 * SAX handler that builds AtomEntry objects from the entry elements of an Atom feed and appends
 * them to the caller's list in document order, recording only the title, the content src and the
 * edit link.
 */
package dorvania.wsense.common.gcal;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class EntryParser extends DefaultHandler {
	ArrayList entries;
	AtomEntry entry;
	/**
	 * 0 outside any entry, 1 inside one, 3 inside its title; feed-level elements before the first
	 * entry are ignored because state is still 0.
	 */
	int state;

	public EntryParser(ArrayList entries) {
		this.entries = entries;
	}

	@Override
	public final void characters(char[] text, int start, int length) {
		String content;
		switch (state) {
		case 3:
			// only the first chunk of the title text is kept
			content = new String(text, start, length);
			entry.setTitle(content);
			state = 1;
			break;
		}
	}

	@Override
	public final void endDocument() {
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (localName.equals("entry")) {
			state = 0; // leaving entry
			entries.add(entry);
		}
		// Any other closing tag inside an entry, such as the end of title, brings state back to 1.
		if (state > 1)
			state = 1; // many elements need just resetting to plain in entry
	}

	@Override
	public final void startDocument() {
	}

	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (qName.equals("entry")) {
			state = 1;
			entry = new AtomEntry();
		} else if ("title".equals(qName)) {
			if (state > 0)
				state = 3;
		} else if (state > 0 && qName.equals("content")) {
			entry.setContentSrc(atts.getValue("src"));
		} else if (state > 0 && qName.equals("link")) {
			String rel = atts.getValue("rel");

			if ("edit".equals(rel)) {
				entry.setEditHref(atts.getValue("href"));
			}
		}
	}
}
