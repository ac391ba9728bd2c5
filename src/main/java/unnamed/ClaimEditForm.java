package unnamed;

import java.util.Calendar;

/**
 * A new claim (mode 0) or a claim to modify (mode 1, the fields filled from it): the date, picked
 * with DatePicker's compact button, the amount in whole euro and a description. The controller
 * reads the content pane's rows: 0 holds the date button as child 1, 3 the amount as child 2, 5
 * the description as child 1.
 */
public final class ClaimEditForm extends Component {

    private final Choice amount = new Choice(8);
    private final int mode;

    public ClaimEditForm(String title, int year, Claim claim, int mode) {
        super(title);
        this.mode = mode;
        Calendar cal = Calendar.getInstance();
        // A new claim starts on today's day and month, moved into the chosen year.
        if (claim != null) {
            cal.setTime(claim.getClaimDate());
        } else {
            cal.set(Calendar.YEAR, year);
        }
        // The picker is made before the rows, since row 0 takes its compact button.
        DatePicker picker = new DatePicker(cal.getTime().getTime(), this, DatePicker.COMPACT);
        Choice description = new Choice(16);
        amount.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
        if (claim != null) {
            amount.setText(claim.getAmount().toString());
            description.setText(claim.getDescription());
        }
        // Row order matters: the controller finds date, amount and description at content rows 0,
        // 3 and 5, with the explanation labels counted in between.
        addRow(new Label("Date"), picker.getCompactView(), null);
        addComponent(explanation("Fire on the date to change it"));
        addComponent(explanation("Amount in whole euro"));
        addRow(new Label("Amount"), new Label("\u20ac"), amount);
        addComponent(explanation("What it was for"));
        addRow(new Label("Description"), description, null);
    }

    private static Label explanation(String text) {
        Label l = new Label(text);
        l.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        return l;
    }

    private void addRow(Component2 a, Component2 b, Component2 c) {
        Container row = new Container(new GridLayout(1, 3));
        Constraint first = GridLayout.createConstraint();
        first.setWidthPercentage(35);
        row.addWithConstraint(first, a);
        // With a third component, the middle one gets 10% of the width; without one, the second
        // takes what is left after the first 35%.
        if (c != null) {
            Constraint second = GridLayout.createConstraint();
            second.setWidthPercentage(10);
            row.addWithConstraint(second, b);
            row.addComponent(c);
        } else {
            row.addComponent(b);
        }
        addComponent(row);
    }

    /**
     * The amount typed, 0 where none is.
     */
    public Integer getAmount() {
        String text = amount.getText();
        // An empty field gives 0 rather than a parse failure.
        return text.length() == 0 ? new Integer(0) : Integer.valueOf(text);
    }

    public int getMode() {
        return mode;
    }
}
