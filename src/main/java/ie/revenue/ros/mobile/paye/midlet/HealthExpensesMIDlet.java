package ie.revenue.ros.mobile.paye.midlet;

import javax.microedition.midlet.MIDlet;

import unnamed.ClaimRequest;
import unnamed.ClaimsController;
import unnamed.Display;
import unnamed.MenuController;
import unnamed.SubmitController;

/**
 * The start: sets up the display and shows the main menu, then the screens the controllers ask
 * for.
 */
public class HealthExpensesMIDlet extends MIDlet {

    /**
     * startApp runs again on every resume from a pause; setting up only on the first call keeps
     * whatever screen was showing.
     */
    protected void startApp() {
        if (Display.getInstance() == null) {
            Display.init(this);
            showMainMenu();
        }
    }

    /**
     * The main menu, with a new request for the year chosen there.
     */
    public void showMainMenu() {
        // Each return to the menu starts with a fresh request, so nothing chosen for an earlier
        // year carries over.
        new MenuController(this, new ClaimRequest());
    }

    public void goBack() {
        showMainMenu();
    }

    /**
     * The year's summary, through a ClaimsController of the request's year.
     */
    public void showScreen(ClaimRequest model) {
        new ClaimsController(this, model);
    }

    public void showClaimForm(ClaimRequest model) {
        showScreen(model);
    }

    public void submitClaims(ClaimRequest model) {
        new SubmitController(this, model);
    }

    /**
     * Nothing is held that a pause would need to give back.
     */
    protected void pauseApp() {
    }

    /**
     * The claims are in the record stores already; nothing is left to save.
     */
    protected void destroyApp(boolean unconditional) {
    }
}
