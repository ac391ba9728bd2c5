package unnamed;

/**
 * A soft-key command with a label; handlers compare the event's data with it by reference.
 */
public class ActionCommand {

    /**
     * Fixed at construction; a Button made from the command shows it as its text.
     */
    private final String label;

    public ActionCommand(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public String toString() {
        return label;
    }
}
