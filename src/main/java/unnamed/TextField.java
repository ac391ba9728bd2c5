package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Editable text of the given rows and columns. The fire key opens the phone's own text editor;
 * in a numeric field the number keys type straight into it and the clear key deletes.
 */
public class TextField extends Label {

    private final int rows;
    private final int columns;
    private boolean editable = true;
    private int constraint;
    private String[] inputModeOrder;

    public TextField(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // The text wraps only when there is more than one row.
        setTextWrap(rows > 1);
        setFocusable(true);
        getStyle().setBgTransparency(255);
        getStyle().setBorder(Border2.createLineBorder(1));
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return editable;
    }

    /**
     * A MIDP TextField constraint: 0 any text, 2 numeric, 5 decimal.
     */
    public void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    public int getConstraint() {
        return constraint;
    }

    public void setInputModeOrder(String[] modes) {
        inputModeOrder = modes;
    }

    private boolean isNumeric() {
        // If an input mode order is set, it must hold at least one mode, because its first entry
        // decides whether the field counts as numeric.
        return constraint == javax.microedition.lcdui.TextField.NUMERIC || (inputModeOrder != null && "123".equals(inputModeOrder[0]));
    }

    protected Dimension calcPreferredSize() {
        Localizer font = getStyle().getFont();
        // The width is columns times the width of "0". For example, 10 columns with a 6-pixel "0"
        // and 2 + 2 padding give 64.
        return new Dimension(columns * font.stringWidth("0") + horizontalPadding(), rows * font.getHeight() + verticalPadding());
    }

    protected boolean keyPressed(int gameAction, int keyCode) {
        // A read-only field leaves every key to the rest of the screen.
        if (!editable) {
            return false;
        }
        // Digits are typed straight in only in a numeric field. In any other field they fall
        // through and do nothing here.
        if (isNumeric() && keyCode >= '0' && keyCode <= '9') {
            setText(getText() + (char) keyCode);
            return true;
        }
        // -8 is the clear key. On an empty text it falls through to the fire check and then
        // returns false.
        if (keyCode == -8 && getText().length() > 0) {
            setText(getText().substring(0, getText().length() - 1));
            return true;
        }
        if (gameAction == Canvas.FIRE) {
            Display.getInstance().editText(this);
            return true;
        }
        return false;
    }
}
