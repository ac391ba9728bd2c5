package unnamed;

/**
 * The compact button's handler: it opens the picker's dialog.
 */
final class DialogHandler implements ActionHandler {

    private final DatePicker picker;

    DialogHandler(DatePicker picker) {
        this.picker = picker;
    }

    public void handleCommand(ActionEvent event) {
        // The event itself is not read. Each press opens the dialog again.
        DatePicker.showDiag(picker);
    }
}
