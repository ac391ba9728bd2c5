package unnamed;

/**
 * Represents an action event containing data about the action such as its source
 */
public final class ActionEvent
{
	private boolean consumed;
	private Object data;

	public ActionEvent(Object data)
	{
		this.data = data;
	}

	/**
	 * The code argument is not stored; both constructors keep only the data.
	 */
	public ActionEvent(Object data, int code)
	{
		this.data = data;
	}

	/**
	 * Returns the data of the event, for example the command that triggered this event
	 * @return The data of the event
	 */
	public final Object getData()
	{
		return this.data;
	}

	/**
	 * Consumes the event
	 */
	public final void markConsumed()
	{
		// Consumption cannot be undone; the flag starts false.
		this.consumed = true;
	}

	/**
	 * Indicates if the event has been consumed
	 * @return True if the event is consumed
	 */
	public final boolean isConsumed()
	{
		return this.consumed;
	}
}
