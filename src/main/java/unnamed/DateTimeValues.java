/*
 * Plain mutable holder with one getter and one setter per value and no checks on what is stored.
 * Integer rather than int lets an amount stay absent, which is distinct from a zero amount, and a
 * setter given null clears its value.
 */
package unnamed;

/**
 * The claim values of a tax year as the web service takes them: the totals per claim type, the
 * amounts received under insurance and the nursing home details. Every field is null until set.
 */
public final class DateTimeValues {

	private Integer medicalExpenses;

	private Integer dentalExpenses;

	private Integer nursingHomeFees;

	/**
	 * First of two independent name slots, each read and written on its own.
	 */
	private String nameNursingHome1;

	private String nameNursingHome2;

	private Integer amountReceivedUnderInsurance;

	/**
	 * Kept apart from amountReceivedUnderInsurance, so insurance amounts for nursing fees and for
	 * the other expenses are stored separately.
	 */
	private Integer amountReceivedUnderInsuranceNursingFees;

	/**
	 * Held as text rather than a number, so the value is kept exactly as given.
	 */
	private String psnOfPersonInNursingHome;

	public final Integer getMedicalExpenses() {
		return medicalExpenses;
	}

	public final void setMedicalExpenses(Integer medicalExpenses) {
		this.medicalExpenses = medicalExpenses;
	}

	public final Integer getDentalExpenses() {
		return dentalExpenses;
	}

	public final void setDentalExpenses(Integer dentalExpenses) {
		this.dentalExpenses = dentalExpenses;
	}

	public final Integer getNursingHomeFees() {
		return nursingHomeFees;
	}

	public final void setNursingHomeFees(Integer nursingHomeFees) {
		this.nursingHomeFees = nursingHomeFees;
	}

	public final String getNameNursingHome1() {
		return nameNursingHome1;
	}

	public final void setNameNursingHome1(String nameNursingHome1) {
		this.nameNursingHome1 = nameNursingHome1;
	}

	public final String getNameNursingHome2() {
		return nameNursingHome2;
	}

	public final void setNameNursingHome2(String nameNursingHome2) {
		this.nameNursingHome2 = nameNursingHome2;
	}

	public final Integer getAmountReceivedUnderInsurance() {
		return amountReceivedUnderInsurance;
	}

	public final void setAmountReceivedUnderInsurance(Integer amountReceivedUnderInsurance) {
		this.amountReceivedUnderInsurance = amountReceivedUnderInsurance;
	}

	public final Integer getAmountReceivedUnderInsuranceNursingFees() {
		return amountReceivedUnderInsuranceNursingFees;
	}

	public final void setAmountReceivedUnderInsuranceNursingFees(Integer amountReceivedUnderInsuranceNursingFees) {
		this.amountReceivedUnderInsuranceNursingFees = amountReceivedUnderInsuranceNursingFees;
	}

	public final String getPsnOfPersonInNursingHome() {
		return psnOfPersonInNursingHome;
	}

	public final void setPsnOfPersonInNursingHome(String psnOfPersonInNursingHome) {
		this.psnOfPersonInNursingHome = psnOfPersonInNursingHome;
	}

}
