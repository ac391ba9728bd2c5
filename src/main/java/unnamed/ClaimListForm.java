package unnamed;

import java.util.Vector;

/**
 * The claims of one type as a list, a row each: date, year, amount and description.
 */
public final class ClaimListForm extends Component {

    private final NumberField list;

    public ClaimListForm(String title, Vector claims, int claimType) {
        super(title);
        list = new NumberField(claims);
        list.setRenderer(new DateCellRenderer(this));
        // The text shown while the list is empty, worded by claim type.
        list.setText(claimType == Claim.NURSING_TYPE ? "No nursing home claims" : "No claims yet");
        list.setMaxSize(8);
        addComponent(list);
    }

    public int getSelectedIndex() {
        return list.getSelectedIndex();
    }
}
