package unnamed;

/**
 * The security question asked before a submission, with the uid the web service knows it by.
 */
public final class SecurityMode {

    /**
     * The constructor is private, so these three are the only instances and can be compared with
     * ==.
     */
    public static final SecurityMode MAIDEN_NAME = new SecurityMode("What is your mother's maiden name?", 1);
    public static final SecurityMode UNCHECKED_QUESTION = new SecurityMode("In which town were you born?", 2);
    public static final SecurityMode PHONE_DIGITS = new SecurityMode("What are the last four digits of your phone number?", 3);

    private final String question;
    private final Integer uid;

    private SecurityMode(String question, int uid) {
        this.question = question;
        // Boxed once, so getUid always returns the same Integer.
        this.uid = new Integer(uid);
    }

    public String getQuestion() {
        return question;
    }

    public Integer getUid() {
        return uid;
    }
}
