package unnamed;

/**
 * Listens to the month and day lists: a change rebuilds the day list for the month shown.
 */
final class LabelTimeListener implements FieldListener {

    private final DateModel model;

    LabelTimeListener(DateModel model) {
        this.model = model;
    }

    public void onPositionChanged(int previousPosition, int newPosition) {
        // The positions are ignored; the day list follows the owner's selected time.
        DateModel.syncSelection(model, DatePicker.selectedTimeOf(model.owner));
    }
}
