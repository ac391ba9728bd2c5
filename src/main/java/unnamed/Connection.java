/*
 * Holds the two components an animated change runs between and leaves each step's work to
 * subclasses through process and dispatch. setEndpoints stores both ends and revalidates any end
 * that is a Container. clear drops both references.
 */
package unnamed;

/**
 * Base class for an animated change from one component to another.
 */
public abstract class Connection implements Task {
      private Component2 to, from;

    public final void setEndpoints(Component2 from, Component2 to) {
          this.from = from;this.to = to; if(from != null && from instanceof Container) {((Container) from).revalidate();} if(to != null && to instanceof Container) {((Container) to).revalidate();}
    }

    public void onStart() {

    }

    public final Component2 getTo() {
          return to;
    }

    public final Component2 getFrom() {
          return from;
    }

    public void clear() {       this.to = null; this.from = null;
    }

    public Connection withFlag(boolean flag) {
          return this;
    }

    public abstract boolean process();
    public abstract void dispatch(ImageGraphics graphics);
}
