/*
 * Builds a form that shows one pay-and-tax entry at a time, lets the user pick an entry from a
 * list, and then lets them edit its pay and tax. The constructor lays out a title, column labels,
 * the NumberField picker over the entries and a value panel. That panel's fields are filled from
 * the first entry and start read-only and unfocusable. A selection in the picker reaches
 * handleCommand, which records the row and unlocks the value fields and submit button;
 * resetVisibility hands focus back to the picker. onPositionChanged copies an entry into the
 * fields, and readEntry parses the fields back into the stored entry.
 */
package unnamed;

public final class PayTaxForm extends Component implements
	ActionHandler, FieldListener {

   /**
    * Appended to the Pay and Tax labels; the initializer runs right after super(title), so the
    * value is set before the constructor builds those labels.
    */
   String currency = "€";

   private NumberField periodPicker;

   /**
    * The picker is built from this same array, and onPositionChanged, readEntry and setEntry all
    * index it by entryIndex.
    */
   private Entry[] entries; // holds the data
   /**
    * The row of the last picker selection, set by handleCommand; it stays 0 until the first
    * selection.
    */
   private int selectedRow = 0;
   private GridLayout layout;
   /**
    * True from the moment handleCommand unlocks the value fields until resetVisibility locks them
    * again.
    */
   private boolean editing = false;

   /**
    * Expects a non-empty entries array; the value fields show entries[0] and stay read-only and
    * unfocusable until a row is selected.
    */
   public PayTaxForm(String title, Entry[] entries, ActionCommand submitButton) {
      super(title);

      // set data
      this.entries = entries;
      // An empty array throws ArrayIndexOutOfBoundsException here, before any component is built.
      Entry entry = entries[0];

      // define layout
      this.layout = new GridLayout(5,1);
      // The four full-width constraints are used once each, for the title, column labels, picker
      // and value panel; the header container between them is added without a constraint.
      Constraint cons0 = GridLayout.createConstraint();
      cons0.setWidthPercentage(100);
      Constraint cons1 = GridLayout.createConstraint();
      cons1.setWidthPercentage(100);
      Constraint cons2 = GridLayout.createConstraint();
      cons2.setWidthPercentage(100);
      Constraint cons3 = GridLayout.createConstraint();
      cons3.setWidthPercentage(100);
      setLayout(this.layout);


      // the title label
      String titleText = (String)Localization.getInstance().getStrings().get("EnterPayTaxInformation");
      GridLayout titleLayout = new GridLayout(3, 1);
      Container header = new Container(titleLayout);
      TextField taskLabel = new TextField(2,5);
      taskLabel.setText(titleText);
      taskLabel.setEditable(false);
      taskLabel.setFocusable(false);
      taskLabel.getStyle().setBgColor(13421772);
      taskLabel.getStyle().setFont(Localizer.getFont("Explanatory Text"));
      addWithConstraint(cons0, taskLabel);


      // table header & footer
      addComponent(header);
      GridLayout headerLayout = new GridLayout(1, 3);
      Container headerField = new Container(headerLayout);
      headerField.getStyle().setPadding(0,0,0,0);
      headerField.getStyle().setMargin(0,0,0,0);
      headerField.getStyle().setBorder(Border2.createLineBorder(1));
      Label l1 = new Label("Employer");
      l1.getStyle().setBgColor(0xccffff);
      l1.getStyle().setFont(Localizer.getFont("Label"));
      l1.setAlignment(4);
      Constraint cons4 = GridLayout.createConstraint();
      cons4.setWidthPercentage(50);
      headerField.addWithConstraint(cons4, l1);
      Label l2 = new Label("Pay");
      l2.getStyle().setBgColor(0xccffff);
      l2.getStyle().setPadding(0,0,0,0);
      l2.getStyle().setBorder(Border2.createLineBorder(1));
      l2.getStyle().setFont(Localizer.getFont("Label"));
      l2.setAlignment(4);
      cons4 = GridLayout.createConstraint();
      cons4.setWidthPercentage(25);
      headerField.addWithConstraint(cons4, l2);
      Label l3 = new Label("Tax");
      l3.getStyle().setBgColor(0xccffff);
      l3.getStyle().setPadding(0,0,0,0);
      l3.getStyle().setMargin(0,0,0,0);
      l3.getStyle().setFont(Localizer.getFont("Label"));
      l3.setAlignment(4);
      cons4 = GridLayout.createConstraint();
      cons4.setWidthPercentage(25);
      headerField.addWithConstraint(cons4, l3);
      addWithConstraint(cons1, headerField);

      // the values
      ChangeListener rowRenderer =
	      new ChangeListener(this);
      // periodPicker is registered for both field and action events on this form; handleCommand
      // uses its selection to choose the row.
      this.periodPicker = new NumberField(entries);
      this.periodPicker.getStyle().setBgTransparency(0);
      this.periodPicker.setRenderer(rowRenderer);
      this.periodPicker.setItemGap(0);
      this.periodPicker.setVisible(true);

      // register listeners to the numberField
      this.periodPicker.addFieldListener(this);
      this.periodPicker.addActionHandler(this);

      addWithConstraint(cons2, this.periodPicker);

      // the value-elements

      GridLayout vgl = new GridLayout(2, 1);
      Container taskValues = new Container(vgl);
      taskValues.getStyle().setPadding(0,0,0,0);
      taskValues.getStyle().setMargin(0,0,0,0);
      taskValues.getStyle().setBorder(Border2.createLineBorder(1));


      GridLayout inl = new GridLayout(1,2);
      Container taskValuesIn = new Container(inl);

      Label entTmp = new Label("Employer");
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.setAlignment(1);
      Constraint tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(35);
      taskValuesIn.addWithConstraint(tmpCon,entTmp);

      entTmp = new Label(entry.getEmployerName());
      entTmp.getStyle().setFont(Localizer.getFont("Explanatory Text"));
      entTmp.setAlignment(1);
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(65);
      taskValuesIn.addWithConstraint(tmpCon,entTmp);

      taskValues.addComponent(taskValuesIn);

      GridLayout vblm = new GridLayout(2, 5);
      Container taskValuesMain = new Container(vblm);

      // Pay
      entTmp = new Label("Pay " + this.currency);
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.setAlignment(1);
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(22);
      taskValuesMain.addWithConstraint(tmpCon,entTmp);

      // Shows the entry's whole-number pay as text; it is read-only here and only becomes editable
      // through handleCommand.
      Choice ch = new Choice(8);
      ch.setInputModeOrder(new String[] { "123" });
      ch.setAlignment(1);
      ch.setText(entry.getPay()+"");
      ch.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
      ch.getStyle().setFont(Localizer.getFont("Explanatory Text"));
      ch.setEditable(false);
      ch.setFocusable(false);
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(28);
      taskValuesMain.addWithConstraint(tmpCon,ch);


      // delimiters
      entTmp = new Label(".");
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.getStyle().setFgColor(0xffffff);
      taskValuesMain.addWithConstraint(GridLayout.createConstraint(), entTmp);
      entTmp = new Label(",");
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.getStyle().setFgColor(0xffffff);
      taskValuesMain.addWithConstraint(GridLayout.createConstraint(), entTmp);
      entTmp = new Label("'");
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.getStyle().setFgColor(0xffffff);
      taskValuesMain.addWithConstraint(GridLayout.createConstraint(), entTmp);
      // end delimiter

      // Tax
      entTmp = new Label("Tax " + this.currency);
      entTmp.getStyle().setFont(Localizer.getFont("Label"));
      entTmp.setAlignment(1);
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(22);
      taskValuesMain.addWithConstraint(tmpCon,entTmp);
      ch = new Choice(8);

      // extract the integer-part
      double fracDouble = entry.getTax();
      // Splits the decimal text of the tax at the point: 12.5 gives "12.5", the point is at index
      // 2, and the integer part is "12".
      String fracStr = fracDouble + "";
      int fracApp = fracStr.indexOf('.');
      String fracStr2 = fracStr.substring(0, fracApp);

      ch.setText(fracStr2);
      ch.setInputModeOrder(new String[] { "123" });
      ch.setEditable(false);
      ch.setFocusable(false);
      ch.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
      ch.getUnselectedStyle().setFont(Localizer.getFont("Explanatory Text"));
      ch.setAlignment(1);
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(28);
      taskValuesMain.addWithConstraint(tmpCon,ch);

      // fraction
      entTmp = new Label(".");
      tmpCon = GridLayout.createConstraint();
      tmpCon.setWidthPercentage(5);
      taskValuesMain.addWithConstraint(tmpCon, entTmp);

      // extract the fraction-part
      fracDouble = entry.getTax();
      // Takes the digits after the point from the same text; a single digit is padded, so 12.5
      // shows "50" and 12.0 shows "00", while 12.345 keeps "345".
      fracStr = fracDouble + "";
      fracApp = fracStr.indexOf('.');
      fracStr2 = fracStr.substring(fracApp+1);
      if(fracStr2.length() == 1)
         fracStr2 = fracStr2 + "0";

      TextField fracField = new TextField(1,2);
      fracField.setText(fracStr2);
      fracField.setConstraint(javax.microedition.lcdui.TextField.NUMERIC);
      fracField.getUnselectedStyle().setFont(Localizer.getFont("Explanatory Text"));
      fracField.setAlignment(1);
      fracField.setEditable(false);
      fracField.setFocusable(false);
      taskValuesMain.addWithConstraint(GridLayout.createConstraint(), fracField);

      taskValues.addComponent(taskValuesMain);

      Button buttonTmp = new Button(submitButton);
      buttonTmp.getStyle().setFont(Localizer.getFont("Label"));
      buttonTmp.setAlignment(1);
      buttonTmp.addActionHandler(this);
      Constraint bCon = GridLayout.createConstraint();
      buttonTmp.setFocusable(false);
      // Starts disabled and unfocusable; handleCommand enables it once a row is selected and
      // resetVisibility disables it again.
      buttonTmp.setEnabled(false);
      taskValuesMain.addWithConstraint(bCon, buttonTmp);

      // attach and set visible
      addWithConstraint(cons3, taskValues);
      setVisible(true);
   }

   /**
    * Copies entries[entryIndex] into the employer label and the pay and tax fields, splitting the
    * tax the same way the constructor does, then repaints; only entryIndex is used to choose the
    * entry.
    */
   public final void onPositionChanged(int componentIndex, int entryIndex) {
      Entry entry = this.entries[entryIndex];

      // employer
      String empText = entry.getEmployerName();
      // Get the header-item from the table
      Container table = ((Container)((Container)(getComponent(1))).getComponent(4));
      // The employer label is reached by fixed child positions rather than a stored reference, so
      // it depends on the nesting the constructor builds.
      Container headerItem = ((Container)table.getComponent(0));
      Label empLabel = ((Label)headerItem.getComponent(1));
      empLabel.setText(empText);


      // pay
      int payLevel = entry.getPay();
      // Pay is written as its decimal text, so 1500 becomes "1500".
      TextField payField = (TextField) findAmountField();
      payField.setText(payLevel+"");

      // tax
      double taxLevel = entry.getTax();
      // A tax of 7.25 becomes "7.25", with integer part "7" and fraction "25"; 7.5 gives a
      // fraction of "5", which is padded to "50".
      String taxStrTmp = taxLevel + "";
      int fracApp = taxStrTmp.indexOf('.');
      String intPart = taxStrTmp.substring(0, fracApp);
      String fracPart = taxStrTmp.substring(fracApp+1);
      if(fracPart.length() == 1)
         fracPart = fracPart + "0";
      TextField taxFieldIntPart = (TextField) findIntegerField();
      taxFieldIntPart.setText(intPart+"");
      TextField taxFieldFracPart = (TextField) findFractionField();
      taxFieldFracPart.setText(fracPart+"");

      // repaint
      repaint();
   }

   // react on a selected list-entry
   public final void handleCommand(ActionEvent e) {

      // The picker and the submit button both report to this handler; only events whose data is a
      // NumberField change the form, and all others leave it as it is.
      Object comp = e.getData();

       // change into editing
      if(comp instanceof NumberField) {
         NumberField source = (NumberField)comp;
         // The model's selected index becomes the row that getSelectedRow returns afterwards.
         this.selectedRow = source.getModel().getSelectedIndex();

         // set editing on true
         this.editing = true;

         // get components
         Component2 periodPicker = findDropdown();
         TextField value = (TextField) findAmountField();
         TextField integerField = (TextField) findIntegerField();
         TextField fractionField = (TextField) findFractionField();
         Component2 button = findSubmitButton();

         // switch visibility of Components

         // period picker
         periodPicker.setFocus(false);
         // Locks the picker and unlocks the pay field, both tax parts and the submit button, so
         // input goes to the chosen row until resetVisibility reverses the focus settings.
         periodPicker.setFocusable(false);
         periodPicker.setEnabled(false);

         //entry-pay
         value.setFocus(true);
         value.setFocusable(true);
         value.setEnabled(true);
         value.setEditable(true);

         //entry-value-integer
         integerField.setFocusable(true);
         integerField.setEnabled(true);
         integerField.setEditable(true);

         //entry-value-fraction
         fractionField.setFocusable(true);
         fractionField.setEnabled(true);
         fractionField.setEditable(true);

         // button
         button.setFocusable(true);
         button.setEnabled(true);
      }
   }

   /**
    * Parses the value fields back into entries[entryIndex] and returns that same object, so the
    * stored entry is changed in place.
    */
   public final Entry readEntry(int entryIndex) {
      Entry res = this.entries[entryIndex];

      // read pay
      Component2 value = findAmountField();
      String tmp = ((TextField)value).getText();
      // An empty or null pay text counts as 0; any other non-numeric text makes Integer.parseInt
      // throw NumberFormatException.
      int pay = 0;
      if(tmp != null && !tmp.equalsIgnoreCase(""))
         pay = Integer.parseInt(tmp);
      res.setPay(pay);

      //read tax
      TextField intField = (TextField) findIntegerField();
      TextField fracField = (TextField) findFractionField();
      // Joins the two tax parts with a point: "12" and "50" give "12.50", which parses as 12.5;
      // the concatenation is never null.
      String taxStr = intField.getText() + "." + fracField.getText();
      double tax = 0.0;
      // If both parts are empty the text is ".", which is treated as 0.0 instead of being parsed.
      if(taxStr != null && !taxStr.equalsIgnoreCase("") && !taxStr.equals("."))
         tax = Double.parseDouble(taxStr);

      res.setTax(tax);

      return res;
   }

   public final void setEntry(int entryIndex, Entry entry) {
      // Replaces the stored entry without touching the fields; call onPositionChanged to show it.
      this.entries[entryIndex] = entry;
   }

   /**
    * Returns the row from the last picker selection, or 0 before any selection; resetVisibility
    * does not change it.
    */
   public final int getSelectedRow() {
      return this.selectedRow;
   }

   // helperfunctions to calculate the positions of
   // Components
   private Component2 findDropdown() {
      // Each find helper walks fixed child positions down from the form, so changing the order or
      // nesting in which the constructor adds components changes what they return; a component of
      // another type at that position makes the cast throw ClassCastException.
      return ((NumberField)(
		      (Container)(getComponent(1))).getComponent(3));
   }
   private Component2 findAmountField() {
      Container taskValues = ((Container)(getComponent(1)));
      Container taskValuesMain = ((Container)taskValues.getComponent(4));
      return ((TextField)((Container)taskValuesMain.getComponent(1)).getComponent(1));
   }
   private Component2 findIntegerField() {
      Container taskValues = ((Container)(getComponent(1)));
      Container taskValuesMain = ((Container)taskValues.getComponent(4));
      return ((TextField)((Container)taskValuesMain.getComponent(1)).getComponent(6));
   }
   private Component2 findFractionField() {
      Container taskValues = ((Container)(getComponent(1)));
      Container taskValuesMain = ((Container)taskValues.getComponent(4));
      return ((TextField)((Container)taskValuesMain.getComponent(1)).getComponent(8));
   }
   private Component2 findSubmitButton() {
      Container taskValues = ((Container)(getComponent(1)));
      Container taskValuesMain = ((Container)taskValues.getComponent(4));
      return ((Button)((Container)taskValuesMain.getComponent(1)).getComponent(9));
   }

   // makes all fields unselective by making them
   // unvisible
   public final void resetVisibility() {
      // set editing on false
      this.editing = false;

      // get components
      Component2 periodPicker = findDropdown();
      // Reverses handleCommand: the picker gets focus and is enabled again, the value fields lose
      // focus and focusability, and the submit button is disabled; the fields' editable and
      // enabled flags are left as handleCommand set them.
      Component2 value = findAmountField();
      Component2 integerField = findIntegerField();
      Component2 fractionField = findFractionField();
      Component2 button = findSubmitButton();

      // switch visibility of Components

      // period picker
      periodPicker.setFocus(true);
      periodPicker.setFocusable(true);
      periodPicker.setEnabled(true);

      //entry-pay
      value.setFocus(false);
      value.setFocusable(false);

      //entry-value-integer
      integerField.setFocus(false);
      integerField.setFocusable(false);

      //entry-value-fraction
      fractionField.setFocus(false);
      fractionField.setFocusable(false);

      // button
      button.setFocus(false);
      button.setFocusable(false);
      button.setEnabled(false);
   }

   public final boolean isEditing() {
      return this.editing;
   }
}
