package unnamed;

/**
 * Runnable that, when run, passes the owner's model to DateModel.refreshDisplay.
 */
final class BackgroundRunner implements Runnable {private DatePicker owner;
      BackgroundRunner(DatePicker owner) {
super();this.owner = owner;

    }

    public final void run() {
          DateModel.refreshDisplay(owner.model);
    }

}
