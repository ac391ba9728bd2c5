package unnamed;

import java.util.Date;

/**
 * One health expense claim of a tax year. Its id is its record id in the year's ClaimStore, and
 * toString() is the record text that ClaimStore.load reads back.
 */
public final class Claim {

    public static final int DENTAL_TYPE = 1;
    public static final int NURSING_TYPE = 2;

    private int id;
    private int type;
    private Date claimDate;
    private Integer year;
    private Integer amount;
    /**
     * pay and tax start at 0, so the record always has numbers in those fields for
     * ClaimStore.parse to read.
     */
    private Integer pay = new Integer(0);
    private Integer tax = new Integer(0);
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Date getClaimDate() {
        return claimDate;
    }

    public void setClaimDate(Date claimDate) {
        this.claimDate = claimDate;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = new Integer(year);
    }

    public Integer getAmount() {
        return amount;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public Integer getPay() {
        return pay;
    }

    public void setPay(Integer pay) {
        this.pay = pay;
    }

    public Integer getTax() {
        return tax;
    }

    public void setTax(Integer tax) {
        this.tax = tax;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The record text: type;date in milliseconds;year;amount;pay;tax;description. The description
     * comes last, so it may hold any character.
     */
    public String toString() {
        // claimDate must be set first. The six leading fields are numbers with no semicolon, so
        // parse splits them at the first six; a description such as "a;b" comes back whole.
        return type + ";" + claimDate.getTime() + ";" + year + ";" + amount + ";" + pay + ";" + tax + ";"
                + (description == null ? "" : description);
    }
}
