package unnamed;

/**
 * DateTimeField's twin of LabelTimeListener: a change rebuilds the day list.
 */
final class BoundsListener implements FieldListener {

    private final DateTimeField field;

    BoundsListener(DateTimeField field) {
        this.field = field;
    }

    public void onPositionChanged(int previousPosition, int newPosition) {
        // Both positions are ignored; the picker's selected time decides the adjustment.
        DateTimeField.adjustSelection(field, DatePicker.selectedTimeOf(field.owner));
    }
}
