/*
 * Holds one event's fields; addEvent reads title, content and startTime to build its Atom body,
 * and toString joins start, title and content with commas.
 */
package dorvania.wsense.common.gcal;

public final class CalendarEvent {

	String eventId;
	String startTime;
	String feedUrl;
	String editLink;
	String title;
	String content;
	
	public final String getStartTime() {
		return startTime;
	}

	public final void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	@Override
	public final String toString() {
		return startTime + ", " + title + ", " + content;
	}

}
