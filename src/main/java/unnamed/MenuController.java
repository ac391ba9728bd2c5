/*
 * Shows a menu form with Exit and Ok commands. Exit ends the midlet. Ok parses the text of the
 * fifth child inside the form's second child container as an int, selects that entry in the model
 * and shows the model's screen.
 */
package unnamed;

import ie.revenue.ros.mobile.paye.midlet.HealthExpensesMIDlet;

 public final class MenuController implements ActionHandler {
     private ClaimRequest model;
      private ActionCommand okCommand;
   private MenuForm form;
         private HealthExpensesMIDlet midlet;
    private ActionCommand exitCommand;
    public MenuController(HealthExpensesMIDlet midlet, ClaimRequest model) {
super();this.midlet = midlet; this.model = model;           form = new MenuForm();exitCommand = new ActionCommand("Exit");okCommand = new ActionCommand("Ok");form.addCommand(exitCommand);form.addCommand(okCommand);form.addActionHandler(this);form.show();}

    /**
     * {@inheritDoc}
     */
    public final void handleCommand(ActionEvent event) {
          // Integer.parseInt throws NumberFormatException if the text is not a plain integer.
          if(event.getData() == exitCommand) {midlet.notifyDestroyed(); } else if(event.getData() == okCommand) {model.selectEntry(Integer.parseInt(((TextField) ((Container) this.form.getComponent(1)).getComponent(4)).getText()));midlet.showScreen(model);}
    }

}
