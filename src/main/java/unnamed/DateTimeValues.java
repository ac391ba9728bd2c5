package unnamed;

/**
 * Holder for the parts of a date and time. Each numeric part is kept beside its display text, and
 * every field is null until set.
 */
public final class DateTimeValues {

	private Integer year;

	private Integer month;

	private Integer dayOfMonth;

	/**
	 * The hour and minute are kept both as text and as Integer. Nothing here keeps the two in
	 * step, so callers must set both.
	 */
	private String hourText;

	private String minuteText;

	private Integer hour;

	private Integer minute;

	private String amPmText;

	public final Integer getYear() {
		return year;
	}

	public final void setYear(Integer year) {
		this.year = year;
	}

	public final Integer getMonth() {
		return month;
	}

	public final void setMonth(Integer month) {
		this.month = month;
	}

	public final Integer getDayOfMonth() {
		return dayOfMonth;
	}

	public final void setDayOfMonth(Integer dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	public final String getHourText() {
		return hourText;
	}

	public final void setHourText(String hourText) {
		this.hourText = hourText;
	}

	public final String getMinuteText() {
		return minuteText;
	}

	public final void setMinuteText(String minuteText) {
		this.minuteText = minuteText;
	}

	public final Integer getHour() {
		return hour;
	}

	public final void setHour(Integer hour) {
		this.hour = hour;
	}

	public final Integer getMinute() {
		return minute;
	}

	public final void setMinute(Integer minute) {
		this.minute = minute;
	}

	public final String getAmPmText() {
		return amPmText;
	}

	public final void setAmPmText(String amPmText) {
		this.amPmText = amPmText;
	}

}
