package unnamed;

/**
 * The web service's answer to a gross relief request: the relief due, or an error message.
 */
public final class GrossReliefResult {

    /**
     * Stays 0 unless set, so 0 alone does not tell a relief of nothing from an error.
     */
    private int grossReliefDue;
    private String error;

    public int getGrossReliefDue() {
        return grossReliefDue;
    }

    public void setGrossReliefDue(int grossReliefDue) {
        this.grossReliefDue = grossReliefDue;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
