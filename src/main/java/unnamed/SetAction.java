package unnamed;

/**
 * Set: the picker takes the fields' time, the compact button shows it and the dialog closes.
 */
final class SetAction implements Runnable {

    private final DateModel model;

    SetAction(DateModel model) {
        this.model = model;
    }

    public void run() {
        long time = DateModel.currentTime(model);
        // The time is stored before the button text, so both show the same value.
        DatePicker.setSelectedTime(model.owner, time);
        DatePicker.compactViewOf(model.owner).setText(DatePicker.formatDate(time));
        ((Dialog) model.getComponentForm()).dispose();
    }
}
