package dorvania.wsense.common.gcal;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Collects one CalendarEvent per entry into the caller's list. The state is 0 outside an entry, 1
 * inside one, 3 inside its title and 4 inside its content.
 */
public final class EventParser extends DefaultHandler {
	ArrayList events;
	CalendarEvent event;
	StringBuilder text;
	int state;

	public EventParser(ArrayList events) {
		this.events = events;
	}

	@Override
	public final void characters(char[] chars, int start, int length) {
		// Text may arrive in several chunks, so it is gathered until the element ends.
		if (state > 1)
			text.append(chars, start, length);
	}

	@Override
	public final void endElement(String uri, String localName, String qName) {
		if (state == 3)
			event.setTitle(text.toString());
		else if (state == 4)
			event.setContent(text.toString());
		if (localName.equals("entry")) {
			state = 0; // leaving entry
			events.add(event);
		}
		if (state > 1)
			state = 1;
	}

	@Override
	public final void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {
		if (qName.equals("entry")) {
			state = 1;
			event = new CalendarEvent();
		} else if (state > 0 && qName.equals("title")) {
			state = 3;
			text = new StringBuilder();
		} else if (state > 0 && qName.equals("content")) {
			state = 4;
			text = new StringBuilder();
		} else if (state > 0 && qName.equals("gd:when")) {
			event.setStartTime(atts.getValue("startTime"));
		}
	}
}
