/*
 * Shows a pay-and-tax form built from a claim result and reacts to its commands. Cancel clears the
 * model's entries and returns to the model's screen. OK warns while a row is being edited and
 * otherwise submits through SubmitController. Update checks the selected row and stores it only if
 * it passes.
 */
package unnamed;

import ie.revenue.ros.mobile.paye.midlet.HealthExpensesMIDlet;

import java.util.Hashtable;

public final class PayTaxController implements ActionHandler {
     private HealthExpensesMIDlet midlet;
    private ClaimRequest model;
     private PayTaxForm form;
     private ActionCommand cancelCommand;
    private ActionCommand okCommand;
     private ActionCommand updateCommand;
    public PayTaxController(HealthExpensesMIDlet midlet, ClaimResult result, ClaimRequest model) {
// The model's entry array is sized to the number of pay-and-tax rows in the result before the form
// is built.
super();cancelCommand = new ActionCommand("Cancel");okCommand = new ActionCommand("OK");updateCommand = new ActionCommand("Update");this.midlet = midlet; this.model = model;model.setEntries(new Entry[result.getPayAndTax().length]);form = new PayTaxForm("Pay and Tax", result.getPayAndTax(), updateCommand);form.addCommand(cancelCommand);form.addCommand(okCommand);form.addActionHandler(this);form.show();}

    /**
     * {@inheritDoc}
     */
    public final void handleCommand(ActionEvent event) {
          // Update rules: pay from 1 to 1,000,000 passes if tax is at most 42% of pay. For
          // example, pay 50,000 allows tax up to 21,000, and 21,001 fails. Pay 0 is rejected. Pay
          // above 1,000,000 up to 5,000,000 needs a Yes answer, after which the same tax check
          // applies. Pay above 5,000,000 is rejected. A passing row is written to both the model
          // and the form, and the form is then refreshed.
          Object command = event.getData(); if(command == cancelCommand) {model.setEntries(null);midlet.showScreen(model);} else if(command == okCommand) {if(form.isEditing()) {Hashtable loc = Localization.getInstance().getStrings();Dialog.show((String) loc.get("PayTaxUnsavedCaption"), (String) loc.get("UpdatesNotSavedMessage"), "OK", null);} else {SubmitController controller = new SubmitController(midlet, model);controller.submitClaim();}} else if(command == updateCommand) {int selected = form.getSelectedRow();Entry update = form.readEntry(selected);int pay = update.getPay();double tax = update.getTax();Hashtable loc = Localization.getInstance().getStrings();boolean valid = false;boolean allow = false;String title     =  (String) loc.get("PayAmountInvalidCaption");String message =    null;String okLabel = (String) loc.get("OK");String cancelLabel    =      null;        if(pay <= 1000000 && pay != 0) {if(tax > 0.42 * pay) {title = (String) loc.get("TaxAmountInvalidCaption");message = (String) loc.get("TaxAmountExceedAllowed");valid = false; } else {valid = true; } } else { if(pay == 0) {message = (String) loc.get("PayAmountZeroAlert");valid = false;} else if(pay > 1000000 && pay <= 5000000) {title = (String) loc.get("PayAmountInvalidCaption");message = (String) loc.get("PayAmountExceed1Million");okLabel = (String) loc.get("Yes");cancelLabel = (String) loc.get("No");if(allow = Tween.showChoice(title, message, okLabel, cancelLabel)) {if(tax > 0.42 * pay) {title = (String) loc.get("TaxAmountInvalidCaption");message = (String) loc.get("TaxAmountExceedAllowed");valid = false; } else {valid = true; } } } else if(pay > 5000000) {title = (String) loc.get("PayAmountInvalidCaption");message = (String) loc.get("PayAmountExceed5Million");valid = false; }}if(!valid) {if(allow) Tween.showChoice(title, message, "Cancel", null);if( (pay > 1000000 && pay <= 5000000) == false){Tween.showChoice(title, message, okLabel, cancelLabel); }}if(valid) {model.setEntry(selected, update);form.setEntry(selected, update);form.resetVisibility();form.refresh();}}
    }

}
