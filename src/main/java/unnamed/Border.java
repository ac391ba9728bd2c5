package unnamed;

/**
 * The slide transition: forward, the component arriving slides in from the display's bottom
 * (type 1) or right edge (type 0) over the one it replaces; backward, the leaving one slides out
 * the same way, uncovering the other.
 */
public final class Border extends Connection {

    private final int type;
    private final boolean forward;
    private final int duration;
    private long start;
    private int progress;

    private Border(int type, boolean forward, int duration) {
        this.type = type;
        this.forward = forward;
        this.duration = duration;
    }

    public static Connection createSlide(int type, boolean forward, int duration) {
        return new Border(type, forward, duration);
    }

    public void onStart() {
        start = System.currentTimeMillis();
        progress = 0;
    }

    /**
     * Progress in thousandths of the duration; false once it is over.
     */
    public boolean process() {
        long elapsed = System.currentTimeMillis() - start;
        // A duration of zero or less ends at once and never divides by zero; with 400 ms and 100
        // ms elapsed, progress is 250.
        progress = duration <= 0 ? 1000 : (int) Math.min(1000, elapsed * 1000 / duration);
        return progress < 1000;
    }

    public void dispatch(ImageGraphics g) {
        Component2 moving = forward ? getTo() : getFrom();
        // The still component is painted first, at rest, so the moving one covers it.
        paint(g, forward ? getFrom() : getTo(), 0);
        if (moving != null) {
            Display display = Display.getInstance();
            int distance = type == 1 ? display.getDisplayHeight() - moving.getAbsoluteY() : display.getDisplayWidth() - moving.getAbsoluteX();
            // Forward, the offset shrinks to 0; backward, it grows to the full distance. A
            // 320-pixel distance at progress 250 gives 240 forward.
            paint(g, moving, distance * (forward ? 1000 - progress : progress) / 1000);
        }
    }

    private void paint(ImageGraphics g, Component2 c, int offset) {
        if (c == null) {
            return;
        }
        int x = (c.getParent() == null ? 0 : c.getParent().getAbsoluteX()) + (type == 1 ? 0 : offset);
        int y = (c.getParent() == null ? 0 : c.getParent().getAbsoluteY()) + (type == 1 ? offset : 0);
        g.translate(x, y);
        Container.paintChild(g, c);
        g.translate(-x, -y);
    }
}
