package unnamed;

/**
 * Implementations compare the event's data with their own command objects to choose the action.
 */
public interface ActionHandler {

    /**
     * Responsible for executing the commands.
     *
     * @param event the event object.
     */
    void handleCommand(ActionEvent event);
}
