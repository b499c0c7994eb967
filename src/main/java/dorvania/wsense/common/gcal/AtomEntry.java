package dorvania.wsense.common.gcal;

import android.text.format.Time;

/**
 * One Atom entry. The parser fills contentSrc, which selectCalendar uses as the event feed URL,
 * and editHref, which deleteCalendar sends DELETE to.
 */
public final class AtomEntry {

	private String title;
	private String contentSrc;
	private String editHref;

	public AtomEntry() {

	}

	public AtomEntry(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getContentSrc() {
		return contentSrc;
	}

	public final void setContentSrc(String contentSrc) {
		this.contentSrc = contentSrc;
	}

	public final String getEditHref() {
		return editHref;
	}

	public final void setEditHref(String editHref) {
		this.editHref = editHref;
	}

	/**
	 * Body for createCalendar. The title is XML-escaped, so it is stored as typed.
	 */
	public final String toXml() {

		StringBuilder sb = new StringBuilder();

		try {
			sb.append("<entry xmlns='http://www.w3.org/2005/Atom'");
			sb.append(" xmlns:gd='http://schemas.google.com/g/2005'");
			sb.append(" xmlns:gCal='http://schemas.google.com/gCal/2005'>\n");
			sb.append("<title type='text'>");
			sb.append(CalendarClient.escapeXml(this.title));
			sb.append("</title>\n");
			sb.append("<gCal:timezone value='");
			// This is the device's current time zone, taken at the moment of the call.
			sb.append(Time.getCurrentTimezone());
			sb.append("' />\n");
			sb.append("</entry>");
		} catch (Exception e) {
		}
		return sb.toString();
	}

	@Override
	public final String toString() {
		return title + "\n" + contentSrc;
	}

}
