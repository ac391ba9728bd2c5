package unnamed;

/**
 * Axis-aligned rectangle held as a top-left point plus a Dimension; the getters return the same
 * Dimension object, not a copy.
 */
public final class Rectangle {

	private int x;
	private int y;
	private Dimension size;


	public Rectangle() {

		this.size = new Dimension();
	}

	public Rectangle(Rectangle r) {
		// Copies r's values into a new Dimension, so the copy does not share size with r.
		this(r.x, r.y, r.size.getWidth(), r.size.getHeight());
	}

	public Rectangle(int x, int y, Dimension size) {

		super();
		this.x = x;
		this.y = y;
		this.size = size;
	}

	public Rectangle(int x, int y, int w, int h) {

		super();
		this.x = x;
		this.y = y;
		this.size = new Dimension(w,h);
	}

	public final Dimension getSize() {
		return this.size;
	}

	public final int getX() {
		return this.x;
	}

	public final int getY() {
		return this.y;
	}

	public final String toString() {

		StringBuffer buff = new StringBuffer();
		buff.append("x = ").append(this.x);
		buff.append(" y = ").append(this.y);
		buff.append(" size = ").append(this.size);

		return buff.toString();
	}

	public final void setX(int x) {

		this.x = x;
	}

	public final void setY(int y) {

		this.y = y;
	}

	public final boolean containsRect(int x, int y, int w, int h) {

		// Edges count as inside, so a rectangle equal to this one is contained.
		if (this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x + w && this.y + this.size.getHeight() >= y + h) {

			return true;
		} else {

			return false;
		}
	}

	public final boolean containsPoint(int x, int y) {

		// The right and bottom edges are inclusive, so a point at x + width still counts as
		// inside.
		if (this.x <= x && this.y <= y && this.x + this.size.getWidth() >= x && this.y + this.size.getHeight() >= y) {

			return true;
		} else {

			return false;
		}
	}

	public final boolean intersects(int x, int y, int w, int h) {

		int rectW = this.size.getWidth();
		int rectH = this.size.getHeight();

		return rectsOverlap(this.x, this.y, rectW, rectH, x, y, w, h);
	}

	/**
	 * Static function that lets the user find out if two rectangles overlap.
	 *
	 * @param rectX X-coordinate of rectangle 1's top-left corner
	 * @param rectY Y-coordinate of rectangle 1's top-left corner
	 * @param rect1W Width of rectangle 1
	 * @param rect1H Height of rectangle 1
	 *
	 * @param rect2X X-coordinate of rectangle 2's top-left corner
	 * @param rect2Y Y-coordinate of rectangle 2's top-left corner
	 * @param rect2W Width of rectangle 2
	 * @param rect2H Height of rectangle 2
	 *
	 * @return boolean indicates whether rectangles intersect/overlap.
	 */
	public static boolean rectsOverlap(int rectX, int rectY, int rect1W,
			int rect1H, int rect2X, int rect2Y, int rect2W, int rect2H)
	{
		boolean returnValue = false;

		// Any rectangle with zero or negative width or height never overlaps anything.
		if ((rect2W > 0) && (rect2H > 0) && (rect1W > 0) && (rect1H > 0)) {

			// right and bottom edges of both rectangles
			int rect2WMin = rect2W + rect2X;
			int rect2HMin = rect2H + rect2Y;
			int rect1WMin = rect1W + rectX;
			int rect1HMin = rect1H + rectY;

			// Overlap holds unless one rectangle lies wholly left of or above the other. Touching
			// edges do not count: rectangles at x 0 and 10 with width 10 do not overlap. The >=
			// checks fail when adding the width overflows past Integer.MAX_VALUE.
			if (
				!(
					((rect2WMin >= rect2X) && (rect2WMin <= rectX))
					||
					((rect2HMin >= rect2Y) && (rect2HMin <= rectY))
					||
					((rect1WMin >= rectX) && (rect1WMin <= rect2X))
					||
					((rect1HMin >= rectY) && (rect1HMin <= rect2Y))
				)
			)
			{
				returnValue = true;
			}
		}

		return returnValue;
	}
}
