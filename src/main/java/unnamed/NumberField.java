/*
 * Shows a window of rows over a ListModel and keeps the selection in the model, not here. The
 * constructor registers one CallbackAdapter on the model for both selection and data events.
 * handlePositionChange passes selection moves on to the field listeners and repaints, and
 * handleFinished pulls the selection back inside the model after its data changes. Every row is
 * taken to be as tall as row 0's cell plus itemGap. firstVisible is the one piece of scroll state,
 * and paintContent adjusts it on each paint so the selected row stays on screen. Without a
 * renderer, the single Label plain draws every row in turn.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A list: the items of a ListModel drawn by an ItemFactory, one row each, with a selected row.
 * Up and down move the selection, which the FieldListeners hear of; the fire key sends
 * new ActionEvent(this) to the ActionHandlers. Where the model is empty, the text is shown.
 */
public class NumberField extends Component2 {

    private final ListModel model;
    private ItemFactory renderer;
    private final Vector fieldListeners = new Vector();
    /**
     * One Label reused for every row where no renderer is set, and for the text of an empty list;
     * its text is reset before each use.
     */
    private final Label plain = new Label();
    private Object text;
    /**
     * -1 means no fixed row count; calcPreferredSize then uses the item count capped by maxSize.
     */
    private int rows = -1;
    private int maxSize = 5;
    private int itemGap;
    /**
     * Index of the top row drawn; selectIndex and paintContent move it.
     */
    private int firstVisible;
    private boolean editable = true;

    public NumberField(ListModel model) {
        this.model = model;
        CallbackAdapter adapter = new CallbackAdapter(this);
        model.addSelectionListener(adapter);
        model.addDataListener(adapter);
        setFocusable(true);
        // The selected style gets background transparency 0 and a line border of 1.
        getSelectedStyle().setBgTransparency(0);
        getSelectedStyle().setBorder(Border2.createLineBorder(1));
    }

    public NumberField(Object[] items) {
        this(new VectorListModel(items));
    }

    public NumberField(Vector items) {
        this(new VectorListModel(items));
    }

    public ListModel getModel() {
        return model;
    }

    public int getSize() {
        return model.getSize();
    }

    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public void setSelectedIndex(int index) {
        model.setSelectedIndex(index);
    }

    /**
     * Selects the index where it differs from the selection; scroll also brings it into view.
     */
    public void selectIndex(int index, boolean scroll) {
        if (index != model.getSelectedIndex()) {
            model.setSelectedIndex(index);
        }
        // This only scrolls upward; a selection below the visible rows is brought into view by the
        // next paint.
        if (scroll && index < firstVisible) {
            firstVisible = index;
        }
    }

    public void addFieldListener(FieldListener l) {
        fieldListeners.addElement(l);
    }

    public void setRenderer(ItemFactory renderer) {
        this.renderer = renderer;
    }

    public void setText(Object text) {
        this.text = text;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }

    /**
     * The most rows shown where no number of rows is set.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setSingleLine(boolean singleLine) {
        // Passing false leaves rows as it is rather than clearing a fixed count.
        if (singleLine) {
            rows = 1;
        }
    }

    /**
     * Whether the arrow keys move the selection.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setItemGap(int itemGap) {
        this.itemGap = itemGap;
    }

    void handlePositionChange(int previousPosition, int newPosition) {
        // Listeners are told in the order they were added, from the live Vector, before the
        // repaint.
        for (int i = 0; i < fieldListeners.size(); i++) {
            ((FieldListener) fieldListeners.elementAt(i)).onPositionChanged(previousPosition, newPosition);
        }
        repaint();
    }

    void handleFinished() {
        // Where a data change left the selection past the end, it moves to the last item; an empty
        // model keeps its index.
        if (model.getSelectedIndex() >= model.getSize() && model.getSize() > 0) {
            model.setSelectedIndex(model.getSize() - 1);
        }
        repaint();
    }

    protected boolean keyPressed(int gameAction, int keyCode) {
        int selected = getSelectedIndex();
        // editable gates only UP and DOWN, so FIRE still sends the action. The method returns
        // false for unused keys and at the ends of the list (UP at index 0, for example), so the
        // key can be handled elsewhere.
        if (editable && gameAction == Canvas.UP && selected > 0) {
            setSelectedIndex(selected - 1);
        } else if (editable && gameAction == Canvas.DOWN && selected < getSize() - 1) {
            setSelectedIndex(selected + 1);
        } else if (gameAction == Canvas.FIRE) {
            fireAction(new ActionEvent(this));
        } else {
            return false;
        }
        return true;
    }

    void selectRowAt(int y) {
        // Example: rowHeight 20, firstVisible 3 and y 45 give index 3 + 2 = 5; a y below the last
        // item selects nothing.
        int index = firstVisible + y / rowHeight();
        if (index < getSize()) {
            setSelectedIndex(index);
        }
    }

    private Component2 cell(int index) {
        Object item = model.getItem(index);
        if (renderer == null) {
            plain.setText(String.valueOf(item));
            return plain;
        }
        // false is passed as the third argument for every cell, the selected one included.
        return renderer.createComponent(item, index, false);
    }

    private int rowHeight() {
        return (getSize() > 0 ? cell(0).getPreferredH() : plain.getPreferredH()) + itemGap;
    }

    protected Dimension calcPreferredSize() {
        Component2 sample = getSize() > 0 ? cell(0) : plain;
        // Example: no rows set, 8 items and maxSize 5 give 5 rows; an empty list still asks for 1
        // row.
        int shown = rows > 0 ? rows : Math.max(1, Math.min(getSize(), maxSize));
        return new Dimension(sample.getPreferredW() + horizontalPadding(), shown * rowHeight() + verticalPadding());
    }

    protected void paintContent(ImageGraphics g) {
        super.paintContent(g);
        if (getSize() == 0) {
            plain.setText(text == null ? "" : text.toString());
            place(g, plain, 0, getHeight());
            return;
        }
        int rowH = rowHeight();
        // At least 1 row, even where the component is shorter than a row.
        int shown = Math.max(1, getHeight() / rowH);
        int selected = getSelectedIndex();
        // Scrolls so the selection is visible. Example: shown 4, firstVisible 0 and selected 6
        // give firstVisible 3, showing rows 3 to 6. Math.max keeps a selection of -1 from making
        // firstVisible negative.
        if (selected < firstVisible) {
            firstVisible = Math.max(0, selected);
        } else if (selected >= firstVisible + shown) {
            firstVisible = selected - shown + 1;
        }
        for (int i = firstVisible; i < getSize() && i < firstVisible + shown; i++) {
            int y = (i - firstVisible) * rowH;
            // With a renderer, the renderer's root is painted under the selected row first, with
            // its focus matching this list's.
            if (i == selected && renderer != null) {
                Component2 root = renderer.getRoot();
                root.setFocus(hasFocus());
                // The cell height is the row less the gap, cut down to the component's height
                // where that is shorter than a row.
                place(g, root, y, Math.min(rowH, getHeight()) - itemGap);
            }
            place(g, cell(i), y, Math.min(rowH, getHeight()) - itemGap);
        }
    }

    private void place(ImageGraphics g, Component2 c, int y, int h) {
        c.setX(0);
        c.setY(y);
        c.setWidth(getWidth());
        c.setHeight(h);
        // A container cell lays out its children again for the bounds just set, before it is
        // painted.
        if (c instanceof Container) {
            ((Container) c).revalidate();
        }
        Container.paintChild(g, c);
    }
}
