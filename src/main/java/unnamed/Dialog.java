package unnamed;

/**
 * A screen drawn over the one below it, the given distances from the display's edges. It slides
 * in and out through its transitions. The static show asks a question and waits for the answer.
 */
public class Dialog extends Component implements ActionHandler {

    private Connection transitionIn, transitionOut;
    Component previous;
    boolean disposed;
    boolean waited;
    private ActionCommand okCommand;
    private boolean answer;

    public Dialog() {
        this("");
    }

    public Dialog(String title) {
        super(title);
        getStyle().setBorder(Border2.createLineBorder(1));
    }

    public void setTransitionIn(Connection transition) {
        transitionIn = transition;
    }

    public void setTransitionOut(Connection transition) {
        transitionOut = transition;
    }

    Connection getTransitionIn() {
        return transitionIn;
    }

    Connection getTransitionOut() {
        return transitionOut;
    }

    /**
     * Width is what the margins leave. On a 240-wide display, left 10 and right 10 give 220.
     */
    public void show(int top, int bottom, int left, int right, boolean includeTitle) {
        Display display = Display.getInstance();
        getTitleComponent().setVisible(includeTitle);
        setX(left);
        setY(top);
        display.showDialog(this, display.getDisplayWidth() - left - right, display.getDisplayHeight() - top - bottom);
    }

    public void show() {
        Display display = Display.getInstance();
        // Width is fixed before the preferred height is read, so a width-dependent height is
        // measured at the shown width.
        setWidth(display.getDisplayWidth() - 20);
        // Centred: a display 320 high and a preferred height of 100 give top 110 and bottom 110. A
        // dialog taller than the display gets top 0.
        int top = Math.max(0, (display.getDisplayHeight() - getPreferredH()) / 2);
        show(top, Math.max(0, display.getDisplayHeight() - top - getPreferredH()), 10, 10, getTitleComponent().getText().length() > 0);
    }

    public void dispose() {
        Display.getInstance().dispose(this);
    }

    /**
     * The dialog's own commands answer it: ok true, any other false.
     */
    public void handleCommand(ActionEvent event) {
        // Without an ok label okCommand stays null, and the cancel command then answers false.
        answer = event.getData() == okCommand;
        dispose();
    }

    /**
     * A dialog of the text, with an ok and a cancel command where their labels are not empty.
     */
    static Dialog create(String title, String text, String ok, String cancel) {
        Dialog d = new Dialog(title == null ? "" : title);
        Label body = new Label(text == null ? "" : text);
        body.setTextWrap(true);
        d.addComponent(body);
        if (ok != null && ok.length() > 0) {
            d.okCommand = new ActionCommand(ok);
            d.addCommand(d.okCommand);
        }
        if (cancel != null && cancel.length() > 0) {
            d.addCommand(new ActionCommand(cancel));
        }
        d.addActionHandler(d);
        return d;
    }

    /**
     * Shows the question and waits for the answer, true for ok. Without an ok label it offers
     * "OK".
     */
    public static boolean show(String title, String text, String ok, String cancel) {
        // Only a null ok becomes "OK". An empty ok adds no ok command.
        Dialog d = create(title, text, ok == null ? "OK" : ok, cancel);
        // This is set before show so that screens set while it waits go beneath it.
        d.waited = true;
        d.show();
        // On the event thread the queue keeps running here, so commands still reach handleCommand.
        Display.getInstance().waitFor(d);
        return d.answer;
    }
}
