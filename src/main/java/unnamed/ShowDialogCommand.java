package unnamed;

/**
 * DateTimeField's twin of CancelAction: restores the owner's time from its compact button, then
 * the lists, and closes the dialog.
 */
final class ShowDialogCommand implements Runnable {

    private final DateTimeField field;

    ShowDialogCommand(DateTimeField field) {
        this.field = field;
    }

    public void run() {
        // Restores the time from the button text, which must be in a form Tween.parseDate reads.
        String shown = DatePicker.compactViewOf(field.owner).getText();
        DatePicker.setSelectedTime(field.owner, Tween.parseDate(shown).getTime());
        // Runs after the time is restored, so the lists show the restored time before the dialog
        // closes.
        DateTimeField.refresh(field);
        ((Dialog) field.getComponentForm()).dispose();
    }
}
