package unnamed;

import java.util.Vector;

/**
 * A year's summary: the total of each claim type with a View button, the relief due and the
 * Calculate button. The buttons hand their commands to the screen's handlers.
 */
public final class SummaryForm extends Component {

    /**
     * The relief is null where none was asked for, -1 while it is being calculated, else the
     * amount due.
     */
    public SummaryForm(String title, Vector allClaims, ClaimRequest yearContext, ActionCommand medicalView,
            ActionCommand dentalView, ActionCommand nursingView, ActionCommand calculate, Integer relief) {
        super(title);
        // Each row adds three children: the name, the total and the View button. The rows' totals
        // are therefore children 1, 4 and 7, and their buttons are children 2, 5 and 8.
        Container table = new Container(new GridLayout(3, 3));
        // Medical claims are type 0.
        addRow(table, "Medical", total(allClaims, 0), medicalView);
        addRow(table, "Dental", total(allClaims, Claim.DENTAL_TYPE), dentalView);
        addRow(table, "Nursing home", total(allClaims, Claim.NURSING_TYPE), nursingView);
        addComponent(table);
        // There are three states. With no relief it shows the prompt, with -1 it shows the pending
        // text, and otherwise it shows the amount.
        String text = relief == null ? "Calculate shows the relief due for " + yearContext.getYear()
                : relief.intValue() == -1 ? "Calculating the relief due..." : "Relief due: \u20ac " + relief;
        Label reliefLabel = new Label(text);
        reliefLabel.setTextWrap(true);
        addComponent(reliefLabel);
        addComponent(new Button(calculate));
    }

    private static int total(Vector claims, int type) {
        int total = 0;
        for (int i = 0; i < claims.size(); i++) {
            Claim claim = (Claim) claims.elementAt(i);
            if (claim.getType() == type) {
                // Amounts are whole euros, and a type with no claims totals 0.
                total += claim.getAmount().intValue();
            }
        }
        return total;
    }

    private static void addRow(Container table, String name, int total, ActionCommand view) {
        Constraint c = GridLayout.createConstraint();
        c.setWidthPercentage(45);
        table.addWithConstraint(c, new Label(name));
        c = GridLayout.createConstraint();
        c.setWidthPercentage(30);
        table.addWithConstraint(c, new Label("\u20ac " + total));
        table.addComponent(new Button(view));
    }
}
