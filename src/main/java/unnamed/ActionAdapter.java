package unnamed;

/**
 * The date dialog's handler: it consumes every event, so none goes on to another handler.
 */
final class ActionAdapter implements ActionHandler {

    public void handleCommand(ActionEvent event) {
        // Marking it consumed stops Component2.fireAction from calling any later handler.
        event.markConsumed();
    }
}
