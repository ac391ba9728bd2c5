package unnamed;

/**
 * What the user gives to sign a submission: PPSN, the answer to a security question and PIN
 * digits.
 */
public final class SecurityCredentials {

    private final String ppsn;
    private final SecurityMode mode;
    private final String answer;
    private final String pin;

    /**
     * Holds the values given, unchecked.
     */
    public SecurityCredentials(String ppsn, SecurityMode mode, String answer, String pin) {
        this.ppsn = ppsn;
        this.mode = mode;
        this.answer = answer;
        this.pin = pin;
    }

    public String getPpsn() {
        return ppsn;
    }

    public Integer getQuestionUid() {
        // A null mode fails here, not at construction.
        return mode.getUid();
    }

    public String getAnswer() {
        return answer;
    }

    public String getPin() {
        return pin;
    }
}
