package unnamed;

/**
 * List cell renderer that shows each item as a single text label.
 *
 */
final class StringCellRenderer extends Container implements ItemFactory {
    private final Label component;
    private Label label;

    /**
     * The root returned by getRoot is a separate unfocusable empty label; the visible text is in
     * label, which is added to this container.
     */
    StringCellRenderer() {
        super(new Layout());
        component = new Label("");
        component.setFocusable(false);
        setUIID("Df4LwuitRenderer");
        setCellRenderer(true);
        setEllipsis(false);
        label = new Label();
        label.setUIID("Df4LwuitRendererLbl");
        label.setTextWrap(false);
        label.setAlignment(1);
        addComponent(label);
    }

    /**
     * Returns the root Component of this renderer
     *
     * @return the root Component object for this renderer
     */
    public Component2 getRoot() {
        return component;
    }

    /**
     * A null item is shown as "##". Every item reuses the same label, with both styles given no
     * border, a white background and a transparency of 0.
     */
    public Component2 createComponent(Object data, int index, boolean selected) {
        if(data != null){
            label.setText((String)data);
        }else{
            label.setText("##");
        }
        label.setFocus(true);
        label.getSelectedStyle().setBorder(Border2.createEmpty());
        label.getUnselectedStyle().setBorder(Border2.createEmpty());
        label.getSelectedStyle().setBgColor(0xffffff);
        label.getUnselectedStyle().setBgColor(0xffffff);
        label.getSelectedStyle().setBgTransparency(0);
        label.getUnselectedStyle().setBgTransparency(0);
        return this;
    }
}
