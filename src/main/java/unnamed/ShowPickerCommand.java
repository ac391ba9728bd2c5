package unnamed;

/**
 * DateTimeField's twin of SetAction: the owner takes the lists' time, its compact button shows
 * it and the dialog closes.
 */
final class ShowPickerCommand implements Runnable {

    private final DateTimeField field;

    ShowPickerCommand(DateTimeField field) {
        this.field = field;
    }

    public void run() {
        // The time is read from the lists before the dialog closes.
        long time = DateTimeField.currentMillis(field);
        DatePicker.setSelectedTime(field.owner, time);
        DatePicker.compactViewOf(field.owner).setText(DatePicker.formatDate(time));
        ((Dialog) field.getComponentForm()).dispose();
    }
}
