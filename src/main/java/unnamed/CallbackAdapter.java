/*
 * Forwards FieldListener and DataListener callbacks to a NumberField: position changes pass both
 * positions on, while onFinished drops them and calls handleFinished.
 */
package unnamed;

final class CallbackAdapter
implements
FieldListener,
DataListener
{
	private final NumberField target;

	private CallbackAdapter(final NumberField target, final byte unused)
	{
		this.target = target;
	}

	public final void onPositionChanged(int previousPosition, int newPosition)
	{
		this.target.handlePositionChange(previousPosition, newPosition);
	}

	public final void onFinished(int previousPosition, int newPosition)
	{
		this.target.handleFinished();
	}

	CallbackAdapter(final NumberField target)
	{
		this(target, (byte) 0);
	}
}
