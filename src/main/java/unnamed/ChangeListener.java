package unnamed;

/**
 * One instance serves as the renderer for every entry: createComponent overwrites the same labels
 * and returns this container.
 */
final class ChangeListener
extends
Container
implements
ItemFactory
{
    private Label headingLabel;
    private Label explanationLabel;
    private Label amountsLabel;

    private Label form;
    private PayTaxForm context;

    public ChangeListener(final PayTaxForm pPayTaxForm)
    {
        this.context = pPayTaxForm;
        headingLabel = new Label("");
        explanationLabel = new Label("");
        amountsLabel = new Label("");

        form = new Label("");

        setLayout(new Insets(1, 1));

        GridLayout gl = new GridLayout(1, 3);

        Container formContent = new Container(gl);
        formContent.getStyle().setPadding(0, 0, 0, 0);
        formContent.getStyle().setBorder(Border2.createLineBorder(1));

        headingLabel.getStyle().setBgTransparency(0);
        headingLabel.getStyle().setFont(Localizer.getFont("Label"));

        Constraint c = GridLayout.createConstraint();

        // The three columns take 50, 25 and 25 percent, which fill the row.
        c.setWidthPercentage(50);
        formContent.addWithConstraint(c, headingLabel);

        explanationLabel.getStyle().setBgTransparency(0);
        explanationLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
        explanationLabel.setAlignment(1);
        explanationLabel.getStyle().setPadding(0, 0, 0, 0);
        explanationLabel.getStyle().setBorder(Border2.createLineBorder(1));

        c = GridLayout.createConstraint();
        c.setWidthPercentage(25);

        formContent.addWithConstraint(c, explanationLabel);

        amountsLabel.getStyle().setBgTransparency(0);
        amountsLabel.setAlignment(1);
        amountsLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));

        c = GridLayout.createConstraint();
        c.setWidthPercentage(25);

        formContent.addWithConstraint(c, amountsLabel);

        addComponent(formContent);

        form.setFocusable(true);
    }

    public final Component2 createComponent(final Object pModel,
                                           final int pIndex,
                                           final boolean pIs3d)
    {
        final Entry currentEntry = (Entry)pModel;

        headingLabel.setText(currentEntry.getEmployerName());
        final String amount =
            context.currency + " " +
            Integer.toString(currentEntry.getPay());
        explanationLabel.setText(amount);
        // The font set in the constructor is replaced here on every render.
        explanationLabel.getStyle().setFont(Localizer.getFont("Amounts"));

        String amount2 =
            context.currency + " " +
            Double.toString(currentEntry.getTax());

        // pad a single decimal digit to two
        int decimalPointIndex = amount2.indexOf('.');
        // Example: "EUR 12.5" becomes "EUR 12.50"; "EUR 12.75" is left unchanged.
        String decimalPart = amount2.substring(decimalPointIndex+1);
        if(decimalPart.length() == 1){
            amount2 = amount2 + "0";
        }

        amountsLabel.setText(amount2);
        amountsLabel.getStyle().setFont(Localizer.getFont("Amounts"));

        return this;
    }

    public final Component2 getRoot()
    {
        // The focusable root is the separate form label, not this container.
        return form;
    }
}
