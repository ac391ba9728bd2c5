package unnamed;

import java.util.Calendar;

/**
 * The main menu: the four tax years counting back from the current one, numbered 1 to 4, and,
 * as content pane child 4, the field where the number of a year is typed.
 */
public final class MenuForm extends Component {

    public MenuForm() {
        super("Type a year's number, then Ok");
        // Comes from the device clock: in year Y, item 1 is Y and item 4 is Y-3.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 0; i < 4; i++) {
            addComponent(new Label((i + 1) + ". Tax year " + (year - i)));
        }
        Choice number = new Choice(2);
        number.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
        // The four labels come first, which makes this field content pane child 4.
        addComponent(number);
    }
}
