package unnamed;

/**
 * The share of a GridLayout row that one cell takes, in percent; -1 shares what is left equally.
 */
public final class Constraint {

    /**
     * The default -1 makes a cell without a set width share what is left of the row.
     */
    private int widthPercentage = -1;

    /**
     * No range check here; values outside 0 to 100 reach the layout unchanged.
     */
    public void setWidthPercentage(int widthPercentage) {
        this.widthPercentage = widthPercentage;
    }

    public int getWidthPercentage() {
        return widthPercentage;
    }
}
