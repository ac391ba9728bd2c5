package unnamed;

/**
 * The nursing home's name and address and the PPS number of the person in it; the PPS number
 * field is content pane child 7.
 */
public final class PpsForm extends Component {

    /**
     * Its text is read by getNursingHomeName.
     */
    private final Choice name = new Choice(20);
    private final TextField address = new TextField(2, 20);

    public PpsForm() {
        super("Nursing Home");
        Label intro = new Label("Nursing home claims need these details");
        intro.setTextWrap(true);
        addComponent(intro);
        addComponent(new Label("Name"));
        addComponent(name);
        addComponent(new Label("Address"));
        addComponent(address);
        Label ppsn = new Label("PPS number of the person in the home");
        ppsn.setTextWrap(true);
        addComponent(ppsn);
        addComponent(new Label("7 digits and 1 or 2 letters"));
        // Eighth child, so it sits at content pane index 7. There is no field for it, so it is
        // reached only by that index.
        addComponent(new Choice(9));
    }

    public String getNursingHomeName() {
        return name.getText();
    }

    public String getNursingHomeAddress() {
        return address.getText();
    }
}
