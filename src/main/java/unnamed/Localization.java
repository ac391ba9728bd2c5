/*
 * Loads the key=value lines into a Hashtable once, on the first getInstance call, and serves
 * values by key with a fallback the caller gives. The constructor reads one character at a time,
 * splitting at line feeds and dropping carriage returns, so both LF and CRLF files load. A missing
 * resource leaves the table empty, and an IOException keeps the pairs already read.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * The program's texts and settings, read once from the resource /strings.properties: one
 * key=value pair a line, UTF-8, lines starting with # left out.
 */
public final class Localization {

    private static Localization instance;

    private final Hashtable strings = new Hashtable();

    private Localization() {
        InputStream in = Localization.class.getResourceAsStream("/strings.properties");
        if (in == null) {
            return;
        }
        try {
            InputStreamReader reader = new InputStreamReader(in, "UTF-8");
            StringBuffer line = new StringBuffer();
            int c;
            do {
                c = reader.read();
                // c == -1 also flushes the last line where the file does not end with a newline.
                if (c == '\n' || c == -1) {
                    addLine(line.toString().trim());
                    line.setLength(0);
                } else if (c != '\r') {
                    line.append((char) c);
                }
            } while (c != -1);
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void addLine(String line) {
        int eq = line.indexOf('=');
        // eq > 0 skips lines with no = or with an empty key. Only the first = splits the line, so
        // a value may itself contain =.
        if (eq > 0 && !line.startsWith("#")) {
            strings.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
        }
    }

    public static synchronized Localization getInstance() {
        // The method is synchronized, so two threads cannot both build an instance.
        if (instance == null) {
            instance = new Localization();
        }
        return instance;
    }

    public Hashtable getStrings() {
        // Returns the table itself, so anything put into it changes what getString returns.
        return strings;
    }

    public String getString(String key, String fallback) {
        String value = (String) strings.get(key);
        return value != null ? value : fallback;
    }
}
