package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * A label that the fire key presses. It sends an ActionEvent to its handlers, with its command as
 * the data where it was made from one, else itself; a command also goes to the screen's handlers,
 * as a soft key would send it.
 */
public class Button extends Label {

    private ActionCommand command;

    public Button() {
        this("");
    }

    public Button(String text) {
        super(text);
        init();
    }

    public Button(ImageLoader icon) {
        super(icon);
        init();
    }

    public Button(ActionCommand command) {
        this(command.getLabel());
        this.command = command;
    }

    private void init() {
        setFocusable(true);
        setAlignment(4);
        getStyle().setBgColor(0xe0e0e0);
        getStyle().setBgTransparency(255);
        getStyle().setBorder(Border2.createLineBorder(1));
    }

    public void press() {
        // The button's own handlers come first. If one consumes the event, the command still
        // reaches the screen, as that is a new event.
        fireAction(new ActionEvent(command != null ? command : this));
        Component form = getComponentForm();
        if (command != null && form != null) {
            form.fireCommand(command);
        }
    }

    protected boolean keyPressed(int gameAction, int keyCode) {
        if (gameAction == Canvas.FIRE) {
            press();
            // Answering true makes the screen repaint and do nothing more with the key.
            return true;
        }
        return false;
    }
}
