/*
 * Builds one reusable row component for a claim list. The constructor lays out four labels side by
 * side in a one-row grid. createComponent fills them from a Claim and returns the same container
 * each time. Because the labels are fields rewritten on every call, each row drawn takes the
 * current claim's text, with the date shown as day/month/year and a two-digit day and month.
 */
package unnamed;

import java.util.Calendar;

/**
 * Renders a claim as one row: its date followed by three value columns.
 * 
 */
final class DateCellRenderer
    extends Container
    implements
        ItemFactory {

    // a Label itself is also a Component so it can be used as our root
    private Label dateLabel = new Label("");
    private Label yearLabel = new Label("");
    private Label amountLabel = new Label("");
    private Label descriptionLabel = new Label("");
    private Label component = new Label("");

    public DateCellRenderer(ClaimListForm form) {

        // Insets(1, 1) is the outer layout, and the grid row added at the end of the constructor
        // is its only child.
        super.setLayout(new Insets(1, 1));
        GridLayout grid = new GridLayout(1, 4);
        Container row = new Container(grid);
        
        dateLabel.getStyle().setPadding(0);
        dateLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        Constraint dateConstraint;
        dateConstraint = GridLayout.createConstraint();
        // The width percentages 30, 20, 20 and 30 add up to 100, so the four columns fill the row;
        // each label also gets zero padding and the same font.
        dateConstraint.setWidthPercentage(30);
        row.addWithConstraint(dateConstraint, dateLabel);
        
        yearLabel.getStyle().setPadding(0);
        yearLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        Constraint yearConstraint;
        yearConstraint = GridLayout.createConstraint();
        yearConstraint.setWidthPercentage(20);
        row.addWithConstraint(yearConstraint, yearLabel);
        
        amountLabel.getStyle().setPadding(0);
        amountLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        Constraint amountConstraint;
        amountConstraint = GridLayout.createConstraint();
        amountConstraint.setWidthPercentage(20);
        row.addWithConstraint(amountConstraint, amountLabel);
        
        descriptionLabel.getStyle().setPadding(0);
        descriptionLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        Constraint descriptionConstraint;
        descriptionConstraint = GridLayout.createConstraint();
        descriptionConstraint.setWidthPercentage(30);
        row.addWithConstraint(descriptionConstraint, descriptionLabel);
        
        addComponent(row);
        
        component.setFocus(true);
    }

    /**
     * {@inheritDoc}
     */
    public Component2 createComponent(Object object, int i, boolean b) {
        // The object must be a Claim; anything else fails here with ClassCastException.
        Claim claim = (Claim) object;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(claim.getClaimDate());

        // Calendar.DATE is the day of the month: day 5 gives "5/", length 2, so it is padded to
        // "05/", while day 12 gives "12/", which stays as it is.
        String date = "" + calendar.get(Calendar.DATE) + "/";
        if ((date).length() == 2) {
            date = "0" + date;
        }

        // Calendar.MONTH counts from 0, hence the + 1; month index 2 becomes "3/" and then "03/".
        String month = "" + (calendar.get(Calendar.MONTH) + 1) + "/";
        if ((month).length() == 2) {
            month = "0" + month;
        }
        String year = "" + calendar.get(Calendar.YEAR);

        String dateString = date + month + year;

        dateLabel.setText(dateString);
        // The year and the amount are objects turned into text with toString; the description is
        // set as it is.
        yearLabel.setText(claim.getYear().toString());

        amountLabel.setText(claim.getAmount().toString());
        descriptionLabel.setText(claim.getDescription());

        // This same container is returned for every claim, so its labels hold the last claim
        // passed in.
        return this;
    }

    public Component2 getRoot() {
        return component;
    }
}
