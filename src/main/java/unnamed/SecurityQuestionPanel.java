package unnamed;

/**
 * The PPS number, the answer to the security question of the mode, and the PIN digits. Content
 * pane child 0 is a row whose child 1 is the PPS number field.
 */
public final class SecurityQuestionPanel extends Component {

    private final Choice ppsn = new Choice(9);
    private final Choice answer = new Choice(20);
    private final Choice pin = new Choice(8);

    /**
     * Where retry is set, the panel says that the last attempt failed.
     */
    public SecurityQuestionPanel(SecurityMode mode, boolean retry) {
        super("Security");
        // Label and PPS field share one row, which is content pane child 0.
        Container row = new Container(new GridLayout(1, 2));
        Constraint c = GridLayout.createConstraint();
        // The label takes 35% of the row width; the field, having no percentage, gets the
        // remaining 65%.
        c.setWidthPercentage(35);
        row.addWithConstraint(c, new Label("PPSN"));
        row.addComponent(ppsn);
        addComponent(row);
        // On a retry, the question itself says the last attempt failed.
        Label question = new Label((retry ? "Please try again. " : "") + mode.getQuestion());
        question.setTextWrap(true);
        addComponent(question);
        addComponent(answer);
        addComponent(new Label("PIN (at least 3 digits)"));
        // The PIN field offers only the "123" input mode.
        pin.setInputModeOrder(new String[] { "123" });
        addComponent(pin);
    }

    /**
     * The answer to the security question.
     */
    public String getAnswer() {
        return answer.getText();
    }

    /**
     * The PIN digits.
     */
    public String getPin() {
        return pin.getText();
    }

    public void clearPpsn() {
        ppsn.setText("");
        // Focus moves here so the user types the value again.
        ppsn.setFocus(true);
    }

    public void clearAnswer() {
        // Focus moves here so the user types the answer again.
        answer.setText("");
        answer.setFocus(true);
    }

    public void selectPin() {
        pin.setFocus(true);
    }
}
