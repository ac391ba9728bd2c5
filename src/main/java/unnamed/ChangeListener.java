/*
 * Renders one Entry as a single bordered grid row showing the employer name, the currency-prefixed
 * pay and the tax, for a list that asks an ItemFactory for components. The same container and
 * labels are reused for every entry: createComponent overwrites the label texts and returns this,
 * so a returned component reflects only the most recent entry. The currency string is read from
 * the PayTaxForm passed to the constructor.
 */
package unnamed;

final class ChangeListener
extends
Container
implements
ItemFactory
{
    private Label employerLabel;
    private Label payLabel;
    private Label taxLabel;

    private Label component;
    private PayTaxForm context;

    public ChangeListener(final PayTaxForm pPayTaxForm)
    {
        this.context = pPayTaxForm;
        employerLabel = new Label("");
        payLabel = new Label("");
        taxLabel = new Label("");

        // Separate focusable label handed out by getRoot; it is never added to the layout.
        component = new Label("");

        setLayout(new Insets(1, 1));

        // One row of three columns; the constraints below split the width 50, 25 and 25 percent.
        GridLayout gl = new GridLayout(1, 3);

        Container formContent = new Container(gl);
        formContent.getStyle().setPadding(0, 0, 0, 0);
        formContent.getStyle().setBorder(Border2.createLineBorder(1));

        employerLabel.getStyle().setBgTransparency(0);
        employerLabel.getStyle().setFont(Localizer.getFont("Label"));

        Constraint c = GridLayout.createConstraint();

        c.setWidthPercentage(50);
        formContent.addWithConstraint(c, employerLabel);

        payLabel.getStyle().setBgTransparency(0);
        payLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        payLabel.setAlignment(1);
        payLabel.getStyle().setPadding(0, 0, 0, 0);
        payLabel.getStyle().setBorder(Border2.createLineBorder(1));

        c = GridLayout.createConstraint();
        c.setWidthPercentage(25);

        formContent.addWithConstraint(c, payLabel);

        taxLabel.getStyle().setBgTransparency(0);
        taxLabel.setAlignment(1);
        taxLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));

        c = GridLayout.createConstraint();
        c.setWidthPercentage(25);

        formContent.addWithConstraint(c, taxLabel);

        addComponent(formContent);

        component.setFocusable(true);
    }

    public final Component2 createComponent(final Object pModel,
                                           final int pIndex,
                                           final boolean pOpenedPopup)
    {
        // pModel must be an Entry or the cast throws ClassCastException; pIndex and pOpenedPopup
        // are not read.
        final Entry currentEntry = (Entry)pModel;

        employerLabel.setText(currentEntry.getEmployerName());
        final String payText =
            context.currency + " " +
            Integer.toString(currentEntry.getPay());
        payLabel.setText(payText);
        payLabel.getStyle().setFont(Localizer.getFont("Amounts"));

        String taxText =
            context.currency + " " +
            Double.toString(currentEntry.getTax());

        // pad a single decimal digit to two
        int decimalPointIndex = taxText.indexOf('.');
        // Example: a tax of 12.5 gives Double.toString "12.5" and a decimal part of "5", so a zero
        // is appended to show 12.50, while 12.25 is left as it is.
        String decimalPart = taxText.substring(decimalPointIndex+1);
        if(decimalPart.length() == 1){
            taxText = taxText + "0";
        }

        taxLabel.setText(taxText);
        taxLabel.getStyle().setFont(Localizer.getFont("Amounts"));

        return this;
    }

    public final Component2 getRoot()
    {
        // The focusable root is the separate root label, not this container.
        return component;
    }
}
