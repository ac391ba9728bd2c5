package unnamed;

/**
 * Cancel: the arrows store the fields' time in the picker at every step, so the picker's time is
 * restored from the date the compact button shows; the fields follow and the dialog closes.
 */
final class CancelAction implements Runnable {

    private final DateModel model;

    CancelAction(DateModel model) {
        this.model = model;
    }

    public void run() {
        String shown = DatePicker.compactViewOf(model.owner).getText();
        // The picker's time is restored before the refresh, so the fields follow it; the screen
        // holding the model must be a Dialog.
        DatePicker.setSelectedTime(model.owner, Tween.parseDate(shown).getTime());
        DateModel.refreshDisplay(model);
        ((Dialog) model.getComponentForm()).dispose();
    }
}
