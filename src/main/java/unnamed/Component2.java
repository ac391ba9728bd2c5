package unnamed;

import java.util.Vector;

/**
 * Base of every widget: its place in the parent (x and y relative to the parent), its preferred
 * size, its styles, its state flags, its explicit focus neighbours and its action handlers.
 */
public class Component2 {

    private Container parent;
    private int x, y, width, height;
    /**
     * -1 means unset, so the size comes from calcPreferredSize.
     */
    private int preferredW = -1, preferredH = -1;
    private Dimension minimumSize = new Dimension();
    private Style style = new Style(0xffffff, 0, 0, null);
    private Style selectedStyle;
    private boolean visible = true, focusable, enabled = true, focus, cellRenderer, ellipsis = true;
    private String uiid;
    private Component2 focusUp, focusDown, focusLeft, focusRight;
    private final Vector handlers = new Vector();

    public Container getParent() {
        return parent;
    }

    public void setParent(Container parent) {
        this.parent = parent;
    }

    /**
     * The screen this component is on, or null while it is on none.
     */
    public Component getComponentForm() {
        Component2 c = this;
        // This walks up the parents to the first Component; a screen returns itself.
        while (c != null && !(c instanceof Component)) {
            c = c.parent;
        }
        return (Component) c;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public void setX(int x) { this.x = x; }
    public void setY(int y) { this.y = y; }
    public void setWidth(int width) { this.width = width; }
    public void setHeight(int height) { this.height = height; }

    public int getAbsoluteX() {
        // The sum of the offsets of all parents; a top-level component's x is already absolute.
        return parent == null ? x : x + parent.getAbsoluteX();
    }

    public int getAbsoluteY() {
        return parent == null ? y : y + parent.getAbsoluteY();
    }

    /**
     * The size set with setPreferredW/H where set, else what the content needs, at least the
     * minimum size; nothing while invisible.
     */
    public int getPreferredW() {
        // Invisible components take no room in a layout.
        if (!visible) {
            return 0;
        }
        // The minimum size wins even over an explicitly set preferred width.
        return Math.max(minimumSize.getWidth(), preferredW >= 0 ? preferredW : calcPreferredSize().getWidth());
    }

    public int getPreferredH() {
        if (!visible) {
            return 0;
        }
        return Math.max(minimumSize.getHeight(), preferredH >= 0 ? preferredH : calcPreferredSize().getHeight());
    }

    public void setPreferredW(int w) {
        preferredW = w;
    }

    public void setPreferredH(int h) {
        preferredH = h;
    }

    public void setPreferredSize(Dimension d) {
        preferredW = d.getWidth();
        preferredH = d.getHeight();
    }

    public void setMinimumSize(Dimension d) {
        minimumSize = d;
    }

    /**
     * What the content needs; here only the padding.
     */
    protected Dimension calcPreferredSize() {
        return new Dimension(horizontalPadding(), verticalPadding());
    }

    protected int horizontalPadding() {
        return style.getPadding(false, 1) + style.getPadding(false, 3);
    }

    protected int verticalPadding() {
        return style.getPadding(false, 0) + style.getPadding(false, 2);
    }

    public Style getStyle() {
        return style;
    }

    public Style getUnselectedStyle() {
        return style;
    }

    /**
     * The look while focused: its background is drawn over the unselected one, and its border,
     * where set, replaces the unselected border.
     */
    public Style getSelectedStyle() {
        if (selectedStyle == null) {
            // The selected style is made on first use, opaque and with no border of its own, so
            // the unselected border stays.
            selectedStyle = new Style(0xb0d0ff, 255, 0, null);
        }
        return selectedStyle;
    }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public boolean isFocusable() { return focusable; }
    public void setFocusable(boolean focusable) { this.focusable = focusable; }
    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public void setCellRenderer(boolean cellRenderer) { this.cellRenderer = cellRenderer; }
    public void setEllipsis(boolean ellipsis) { this.ellipsis = ellipsis; }
    public boolean isEllipsis() { return ellipsis; }
    public String getUIID() { return uiid; }
    public void setUIID(String uiid) { this.uiid = uiid; }

    /**
     * Whether the form's focus may rest here.
     */
    boolean canFocus() {
        // A component marked as a cell renderer never takes the focus, whatever its other flags.
        return focusable && visible && enabled && !cellRenderer;
    }

    public boolean hasFocus() {
        return focus;
    }

    /**
     * On a shown screen this also moves the screen's focus here, or away from here.
     */
    public void setFocus(boolean focus) {
        this.focus = focus;
        Component form = getComponentForm();
        // A screen does not report to itself, and a component on no screen only changes its own
        // flag.
        if (form != null && form != this) {
            form.focusChanged(this, focus);
        }
    }

    public Component2 getFocusUp() { return focusUp; }
    public Component2 getFocusDown() { return focusDown; }
    public Component2 getFocusLeft() { return focusLeft; }
    public Component2 getFocusRight() { return focusRight; }
    public void setFocusUp(Component2 c) { focusUp = c; }
    public void setFocusDown(Component2 c) { focusDown = c; }
    public void setFocusLeft(Component2 c) { focusLeft = c; }
    public void setFocusRight(Component2 c) { focusRight = c; }

    public void addActionHandler(ActionHandler h) {
        handlers.addElement(h);
    }

    /**
     * Hands the event to each handler in turn, until one marks it consumed.
     */
    protected void fireAction(ActionEvent e) {
        // The order of adding decides who sees the event first; once it is consumed, later
        // handlers are skipped.
        for (int i = 0; i < handlers.size() && !e.isConsumed(); i++) {
            ((ActionHandler) handlers.elementAt(i)).handleCommand(e);
        }
    }

    /**
     * A key while this component has the focus; game actions are those of MIDP Canvas. Answers
     * whether the key was used here.
     */
    protected boolean keyPressed(int gameAction, int keyCode) {
        return false;
    }

    /**
     * Paints background, content and border with the top left corner at the origin.
     */
    public void paint(ImageGraphics g) {
        Style s = style;
        if (s.getBgTransparency() != 0) {
            g.setColor(s.getBgColor());
            g.fillRect(0, 0, width, height);
        }
        Border2 border = s.getBorder();
        // The selected background goes over the unselected one, so a transparent selected style
        // leaves the normal background showing.
        if (focus) {
            Style f = getSelectedStyle();
            if (f.getBgTransparency() != 0) {
                g.setColor(f.getBgColor());
                g.fillRect(0, 0, width, height);
            }
            if (f.getBorder() != null) {
                border = f.getBorder();
            }
        }
        paintContent(g);
        // The border comes last so the content cannot cover it; it is drawn in the unselected
        // foreground colour, even while focused.
        if (border != null) {
            border.paint(g, s.getFgColor(), width, height);
        }
    }

    protected void paintContent(ImageGraphics g) {
        g.setColor(style.getFgColor());
    }

    public void repaint() {
        Display.getInstance().repaint();
    }
}
