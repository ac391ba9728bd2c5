package unnamed;

/**
 * Form for one tax entry at a time. Its child positions are fixed by construction order, and the
 * find* helpers depend on them, so adding or reordering children breaks those lookups.
 */
public final class PayTaxForm extends Component implements
	ActionHandler, FieldListener {

   String currency = "€";

   private NumberField periodPicker;

   private Entry[] entries; // holds the data
   private int selectedRow = 0;
   private GridLayout layout;
   private boolean editing = false;

   public PayTaxForm(String title, Entry[] entries, ActionCommand submitButton) {
      super(title);

      // set data
      this.entries = entries;
      // Only the first entry fills the initial fields; an empty array throws here.
      Entry entry = entries[0];

      // define layout
      this.layout = new GridLayout(5,1);
      Constraint cons0 = GridLayout.a();
      cons0.a(100);
      Constraint cons1 = GridLayout.a();
      cons1.a(100);
      Constraint cons2 = GridLayout.a();
      cons2.a(100);
      Constraint cons3 = GridLayout.a();
      cons3.a(100);
      a(this.layout);


      // the title label
      String titleText = (String)Localization.a().c().get("EnterPayTaxInformation");
      GridLayout titleLayout = new GridLayout(3, 1);
      Container header = new Container(titleLayout);
      TextField taskLabel = new TextField(2,5);
      taskLabel.b(titleText);
      taskLabel.a(false);
      taskLabel.k(false);
      taskLabel.q().a(13421772);
      taskLabel.q().a(Localizer.b("Explanatory Text"));
      a(cons0, taskLabel);


      // table header & footer
      b((Component2)header);
      GridLayout headerLayout = new GridLayout(1, 3);
      Container headerField = new Container(headerLayout);
      headerField.q().b(0,0,0,0);
      headerField.q().a(0,0,0,0);
      headerField.q().a(Border2.a(1));
      Label l1 = new Label("Employer");
      l1.q().a(0xccffff);
      l1.q().a(Localizer.b("Label"));
      l1.d(4);
      Constraint cons4 = GridLayout.a();
      cons4.a(50);
      headerField.a(cons4, l1);
      Label l2 = new Label("Pay");
      l2.q().a(0xccffff);
      l2.q().b(0,0,0,0);
      l2.q().a(Border2.a(1));
      l2.q().a(Localizer.b("Label"));
      l2.d(4);
      cons4 = GridLayout.a();
      cons4.a(25);
      headerField.a(cons4, l2);
      Label l3 = new Label("Tax");
      l3.q().a(0xccffff);
      l3.q().b(0,0,0,0);
      l3.q().a(0,0,0,0);
      l3.q().a(Localizer.b("Label"));
      l3.d(4);
      cons4 = GridLayout.a();
      cons4.a(25);
      headerField.a(cons4, l3);
      a(cons1, headerField);

      // the values
      ChangeListener pickTaxButtonHandler =
	      new ChangeListener(this);
      // periodPicker is registered for both field and action events on this form; handleCommand
      // uses its selection to choose the row.
      NumberField pickTaxButtonTmp = new NumberField(entries);
      pickTaxButtonTmp.q().c(0);
      pickTaxButtonTmp.a(pickTaxButtonHandler);
      pickTaxButtonTmp.g(0);
      pickTaxButtonTmp.d(true);
      this.periodPicker = pickTaxButtonTmp;

      // register listeners to the numberField
      this.periodPicker.a((FieldListener)this);
      this.periodPicker.a((ActionHandler)this);

      a(cons2, this.periodPicker);

      // the value-elements

      GridLayout vgl = new GridLayout(2, 1);
      Container taskValues = new Container(vgl);
      taskValues.q().b(0,0,0,0);
      taskValues.q().a(0,0,0,0);
      taskValues.q().a(Border2.a(1));


      GridLayout inl = new GridLayout(1,2);
      Container taskValuesIn = new Container(inl);

      Label entTmp = new Label("Employer");
      entTmp.q().a(Localizer.b("Label"));
      entTmp.d(1);
      Constraint tmpCon = GridLayout.a();
      tmpCon.a(35);
      taskValuesIn.a(tmpCon,entTmp);

      String entTmp2 = entry.getEmployerName();
      entTmp = new Label(entTmp2);
      entTmp.q().a(Localizer.b("Explanatory Text"));
      entTmp.d(1);
      tmpCon = GridLayout.a();
      tmpCon.a(65);
      taskValuesIn.a(tmpCon,entTmp);

      taskValues.b((Component2)taskValuesIn);

      GridLayout vblm = new GridLayout(2, 5);
      Container taskValuesMain = new Container(vblm);

      // Pay
      entTmp = new Label("Pay " + this.currency);
      entTmp.q().a(Localizer.b("Label"));
      entTmp.d(1);
      tmpCon = GridLayout.a();
      tmpCon.a(22);
      taskValuesMain.a(tmpCon,entTmp);

      Choice ch = new Choice(8);
      ch.a(new String[] { "123" });
      ch.d(1);
      ch.b(entry.getPay()+"");
      ch.e(2);
      ch.q().a(Localizer.b("Explanatory Text"));
      ch.a(false);
      ch.k(false);
      tmpCon = GridLayout.a();
      tmpCon.a(28);
      taskValuesMain.a(tmpCon,ch);


      // delimiters
      entTmp = new Label(".");
      entTmp.q().a(Localizer.b("Label"));
      entTmp.q().b(0xffffff);
      taskValuesMain.a(GridLayout.a(), entTmp);
      entTmp = new Label(",");
      entTmp.q().a(Localizer.b("Label"));
      entTmp.q().b(0xffffff);
      taskValuesMain.a(GridLayout.a(), entTmp);
      entTmp = new Label("'");
      entTmp.q().a(Localizer.b("Label"));
      entTmp.q().b(0xffffff);
      taskValuesMain.a(GridLayout.a(), entTmp);
      // end delimiter

      // Tax
      entTmp = new Label("Tax " + this.currency);
      entTmp.q().a(Localizer.b("Label"));
      entTmp.d(1);
      tmpCon = GridLayout.a();
      tmpCon.a(22);
      taskValuesMain.a(tmpCon,entTmp);
      ch = new Choice(8);

      // extract the integer-part
      double fracDouble = entry.getTax();
      // Splits the tax at the decimal point of Double.toString; for example 12.5 shows as 12 and
      // 50. Values that print in exponent form, such as 1.0E7, split incorrectly.
      String fracStr = fracDouble + "";
      int fracApp = fracStr.indexOf('.');
      String fracStr2 = fracStr.substring(0, fracApp);

      ch.b(fracStr2);
      ch.a(new String[] { "123" });
      ch.a(false);
      ch.k(false);
      ch.e(2);
      ch.aQ().a(Localizer.b("Explanatory Text"));
      ch.d(1);
      tmpCon = GridLayout.a();
      tmpCon.a(28);
      taskValuesMain.a(tmpCon,ch);

      // fraction
      entTmp = new Label(".");
      tmpCon = GridLayout.a();
      tmpCon.a(5);
      taskValuesMain.a(tmpCon, entTmp);

      // extract the fraction-part
      fracDouble = entry.getTax();
      fracStr = fracDouble + "";
      fracApp = fracStr.indexOf('.');
      fracStr2 = fracStr.substring(fracApp+1);
      // A single fraction digit is padded so that 12.5 shows as 50 cents, not 5. More than two
      // digits are kept as they are.
      if(fracStr2.length() == 1)
         fracStr2 = fracStr2 + "0";

      TextField fracField = new TextField(1,2);
      fracField.b(fracStr2);
      fracField.e(2);
      fracField.aQ().a(Localizer.b("Explanatory Text"));
      fracField.d(1);
      fracField.a(false);
      fracField.k(false);
      taskValuesMain.a(GridLayout.a(), fracField);

      taskValues.b((Component2)taskValuesMain);

      ActionCommand button = submitButton;
      Button buttonTmp = new Button(button);
      buttonTmp.q().a(Localizer.b("Label"));
      buttonTmp.d(1);
      buttonTmp.a((ActionHandler)this);
      Constraint bCon = GridLayout.a();
      buttonTmp.k(false);
      buttonTmp.p(false);
      taskValuesMain.a(bCon, buttonTmp);

      // attach and set visible
      a(cons3, taskValues);
      d(true);
   }

   public final void onPositionChanged(int componentIndex, int entryIndex) {
      Entry entry = this.entries[entryIndex];

      // employer
      String empText = entry.getEmployerName();
      // Get the header-item from the table
      Container table = ((Container)((Container)(i(1))).i(4));
      Container headerItem = ((Container)table.i(0));
      Label empLabel = ((Label)headerItem.i(1));
      empLabel.b(empText);


      // pay
      int payLevel = entry.getPay();
      TextField payField = (TextField) findAmountField();
      payField.b(payLevel+"");

      // tax
      double taxLevel = entry.getTax();
      String taxStrTmp = taxLevel + "";
      int fracApp = taxStrTmp.indexOf('.');
      String intPart = taxStrTmp.substring(0, fracApp);
      String fracPart = taxStrTmp.substring(fracApp+1);
      if(fracPart.length() == 1)
         fracPart = fracPart + "0";
      TextField taxFieldIntPart = (TextField) findIntegerField();
      taxFieldIntPart.b(intPart+"");
      TextField taxFieldFracPart = (TextField) findFractionField();
      taxFieldFracPart.b(fracPart+"");

      // repaint
      m_();
   }

   // react on a selected list-entry
   public final void handleCommand(ActionEvent e) {

      Object comp = e.getData();

       // change into editing
      if(comp instanceof NumberField) {
         NumberField source = (NumberField)comp;
         // The row index comes from the picker's current selection and is later used by the caller
         // as the index into entries.
         this.selectedRow = source.x().getSelectedIndex();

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
         periodPicker.m(false);
         periodPicker.k(false);
         periodPicker.p(false);

         //entry-pay
         value.m(true);
         value.k(true);
         value.p(true);
         value.a(true);

         //entry-value-integer
         integerField.k(true);
         integerField.p(true);
         integerField.a(true);

         //entry-value-fraction
         fractionField.k(true);
         fractionField.p(true);
         fractionField.a(true);

         // button
         button.k(true);
         button.p(true);
      }
   }

   public final Entry readEntry(int entryIndex) {
      Entry res = this.entries[entryIndex];

      // read pay
      Component2 value = findAmountField();
      String tmp = ((TextField)value).v();
      int pay = 0;
      // An empty pay field stores 0; text that is not a number throws NumberFormatException.
      if(tmp != null && !tmp.equalsIgnoreCase(""))
         pay = Integer.parseInt(tmp);
      res.setPay(pay);

      //read tax
      TextField intField = (TextField) findIntegerField();
      TextField fracField = (TextField) findFractionField();
      // Both empty fields give ".", which is treated as 0.0. For example "12" and "5" parse to
      // 12.5, so a single fraction digit means tenths.
      String taxStr = intField.v() + "." + fracField.v();
      double tax = 0.0;
      if(taxStr != null && !taxStr.equalsIgnoreCase("") && !taxStr.equals("."))
         tax = Double.parseDouble(taxStr);

      res.setTax(tax);

      return res;
   }

   public final void setEntry(int entryIndex, Entry entry) {
      // Replaces the stored entry without touching the fields; call onPositionChanged to show it.
      this.entries[entryIndex] = entry;
   }

   public final int getSelectedRow() {
      return this.selectedRow;
   }

   // helperfunctions to calculate the positions of
   // Components
   private Component2 findDropdown() {
      return ((NumberField)(
		      (Container)(i(1))).i(3));
   }
   private Component2 findAmountField() {
      Container taskValues = ((Container)(i(1)));
      Container taskValuesMain = ((Container)taskValues.i(4));
      return ((TextField)((Container)taskValuesMain.i(1)).i(1));
   }
   private Component2 findIntegerField() {
      Container taskValues = ((Container)(i(1)));
      Container taskValuesMain = ((Container)taskValues.i(4));
      return ((TextField)((Container)taskValuesMain.i(1)).i(6));
   }
   private Component2 findFractionField() {
      Container taskValues = ((Container)(i(1)));
      Container taskValuesMain = ((Container)taskValues.i(4));
      return ((TextField)((Container)taskValuesMain.i(1)).i(8));
   }
   private Component2 findSubmitButton() {
      Container taskValues = ((Container)(i(1)));
      Container taskValuesMain = ((Container)taskValues.i(4));
      return ((Button)((Container)taskValuesMain.i(1)).i(9));
   }

   // makes all fields unselective by making them
   // unvisible
   public final void resetVisibility() {
      // set editing on false
      this.editing = false;

      // get components
      Component2 periodPicker = findDropdown();
      Component2 value = findAmountField();
      Component2 integerField = findIntegerField();
      Component2 fractionField = findFractionField();
      Component2 button = findSubmitButton();

      // switch visibility of Components

      // period picker
      periodPicker.m(true);
      periodPicker.k(true);
      periodPicker.p(true);

      //entry-pay
      value.m(false);
      value.k(false);

      //entry-value-integer
      integerField.m(false);
      integerField.k(false);

      //entry-value-fraction
      fractionField.m(false);
      fractionField.k(false);

      // button
      button.m(false);
      button.k(false);
      button.p(false);
   }

   public final boolean isEditing() {
      return this.editing;
   }
}
