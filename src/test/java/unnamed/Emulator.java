package unnamed;

import ie.revenue.ros.mobile.paye.midlet.HealthExpensesMIDlet;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: the MIDlet in MicroEmulator, started once per run without a window, driven on the
 * toolkit's event thread as the Canvas's keys and soft keys would drive it.
 */
final class Emulator {

    static HealthExpensesMIDlet midlet;

    private Emulator() {
    }

    static synchronized HealthExpensesMIDlet start() {
        if (midlet == null) {
            // Headless.main does not return while the emulator runs, so it gets its own thread.
            Thread host = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader", "--device",
                    "org/microemu/device/large/device.xml", "--rms", "memory", HealthExpensesMIDlet.class.getName() }));
            // Daemon, so the test JVM can exit when the tests end even though this thread never
            // finishes.
            host.setDaemon(true);
            host.start();
            // A current screen shows the MIDlet has started, and only then does MIDletBridge hold
            // it.
            until(() -> Display.getInstance() != null && Display.getInstance().getCurrent() != null);
            midlet = (HealthExpensesMIDlet) MIDletBridge.getCurrentMIDlet();
        }
        return midlet;
    }

    static void until(BooleanSupplier condition) {
        // Every wait has 15 seconds, polled each 20 ms; a timeout or an interrupt fails the test
        // with an AssertionError.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Runs the work on the event thread and waits until it is done, or until it waits for the
     * answer to a dialog.
     */
    static void run(Runnable work) {
        boolean[] done = new boolean[1];
        Display.getInstance().callSerially(() -> {
            work.run();
            done[0] = true;
        });
        // A dialog that waits for an answer holds the event thread inside the work, so done would
        // not be set; a waiting dialog also ends the wait.
        until(() -> done[0] || asking() != null);
        sync();
    }

    /**
     * Waits until the event thread has run what is queued so far.
     */
    static void sync() {
        boolean[] done = new boolean[1];
        // callSerially runs its work in order, so when this runs, everything queued before it has
        // run.
        Display.getInstance().callSerially(() -> done[0] = true);
        until(() -> done[0]);
    }

    static Component screen() {
        // Syncing first lets a screen change queued by earlier work show here.
        sync();
        return Display.getInstance().getCurrent();
    }

    /**
     * The dialog waiting for an answer, if one is shown.
     */
    static Dialog asking() {
        Component c = Display.getInstance().getCurrent();
        // Only a dialog that waits and is not yet disposed counts; any other current screen gives
        // null.
        return c instanceof Dialog && ((Dialog) c).waited && !((Dialog) c).disposed ? (Dialog) c : null;
    }

    static ActionCommand command(Component screen, String label) {
        for (int i = 0; i < screen.getCommands().size(); i++) {
            ActionCommand c = (ActionCommand) screen.getCommands().elementAt(i);
            if (c.getLabel().equals(label)) {
                return c;
            }
        }
        // The first command with the label wins; none fails with the screen's title.
        throw new AssertionError("no command " + label + " on " + screen.getTitleComponent().getText());
    }

    /**
     * Presses the current screen's soft key with the label.
     */
    static void press(String label) {
        Component s = screen();
        ActionCommand c = command(s, label);
        run(() -> s.fireCommand(c));
    }

    /**
     * Waits for a question, answers it with the label and returns its title and text.
     */
    static String answer(String label) {
        until(() -> asking() != null);
        Dialog d = asking();
        // The first component of the content pane must be a Label; an empty title leaves the text
        // starting with ": ".
        String text = d.getTitleComponent().getText() + ": " + ((Label) d.getContentPane().getComponent(0)).getText();
        run(() -> d.fireCommand(command(d, label)));
        // Waiting for disposal lets the next step see the screen that follows the dialog.
        until(() -> d.disposed);
        return text;
    }

    /**
     * The component at the path of child indices below the container.
     */
    static Component2 child(Container c, int... path) {
        Component2 found = c;
        for (int i = 0; i < path.length; i++) {
            // Each index is taken in the component found so far, so all but the last must reach a
            // Container; an empty path returns c itself.
            found = ((Container) found).getComponent(path[i]);
        }
        return found;
    }

    static void type(Component screen, String text, int... path) {
        TextField f = (TextField) child(screen, path);
        run(() -> f.setText(text));
    }

    /**
     * Starts the stand-in tax service on a free local port and points URL_Webservice at it.
     */
    static Process stub() throws Exception {
        int port;
        // Port 0 lets the system pick a free port; the socket is closed again so the child process
        // can bind it.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        // The same Java that runs the tests starts the service, from its single source file.
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process p = new ProcessBuilder(java, "stubs/TaxService.java", "" + port).redirectErrorStream(true)
                .redirectOutput(new File("target/stub.log")).start();
        int listening = port;
        // The child takes time to listen; connecting succeeds only once it accepts.
        until(() -> {
            try (Socket s = new Socket("127.0.0.1", listening)) {
                return true;
            } catch (Exception e) {
                return false;
            }
        });
        // The webservice URL is read from the localization strings, so this sends every later
        // request to the local port.
        Localization.getInstance().getStrings().put("URL_Webservice", "http://localhost:" + port + "/healthexpenses");
        return p;
    }
}
