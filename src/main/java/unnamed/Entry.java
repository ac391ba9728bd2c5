/*
 * A plain data holder: each field has one getter and one setter that store and return the value
 * unchanged, with no checks, parsing or defaults beyond Java's own.
 */
package unnamed;

/**
 * One employment's pay and tax for the year, as the PayAndTax element of the web service holds it.
 */
public final class Entry {

    private String employerName;
    private String employmentUid;
    private boolean assessableSpouse;
    /**
     * The flags are stored apart from the amounts, and nothing here ties hasTax to a nonzero tax
     * or hasPay to a nonzero pay.
     */
    private boolean hasTax;
    private boolean hasPay;
    private String employerReg;
    /**
     * Pay is a whole int and cannot hold a fraction, while tax is a double and can.
     */
    private int pay;
    private double tax;
    /**
     * Both dates stay strings in whatever form they are set, and nothing here parses or orders
     * them.
     */
    private String commenceDate;
    private String ceaseDate;
    /**
     * An Integer rather than an int, so it is null until set and callers must check it before
     * unboxing.
     */
    private Integer highRateOfTax;

    public String getEmployerName() {
        return employerName;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public String getEmploymentUid() {
        return employmentUid;
    }

    public void setEmploymentUid(String employmentUid) {
        this.employmentUid = employmentUid;
    }

    public boolean isAssessableSpouse() {
        return assessableSpouse;
    }

    public void setAssessableSpouse(boolean assessableSpouse) {
        this.assessableSpouse = assessableSpouse;
    }

    public boolean hasTax() {
        return hasTax;
    }

    public void setHasTax(boolean hasTax) {
        this.hasTax = hasTax;
    }

    public boolean hasPay() {
        return hasPay;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public String getEmployerReg() {
        return employerReg;
    }

    public void setEmployerReg(String employerReg) {
        this.employerReg = employerReg;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public double getTax() {
        return tax;
    }

    public void setTax(double tax) {
        this.tax = tax;
    }

    public String getCommenceDate() {
        return commenceDate;
    }

    public void setCommenceDate(String commenceDate) {
        this.commenceDate = commenceDate;
    }

    public String getCeaseDate() {
        return ceaseDate;
    }

    public void setCeaseDate(String ceaseDate) {
        this.ceaseDate = ceaseDate;
    }

    public Integer getHighRateOfTax() {
        return highRateOfTax;
    }

    public void setHighRateOfTax(Integer highRateOfTax) {
        this.highRateOfTax = highRateOfTax;
    }
}
