package unnamed;

/**
 * Runnable that, when run, passes the owner's model to TimeModel.update.
 */
final class BackgroundRunner implements Runnable {private TimeHolder owner;
      BackgroundRunner(TimeHolder owner) {
super();this.owner = owner;

    }

    public final void run() {
          TimeHolder picker = owner; TimeModel.update(picker.model);
    }

}
