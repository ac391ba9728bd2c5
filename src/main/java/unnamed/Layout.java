package unnamed;

/**
 * Places the children left to right from the left edge, wrapping where the width runs out.
 */
public final class Layout extends FlowLayout {

    public Layout() {
        // 1 is the left alignment of FlowLayout.
        super(1);
    }
}
