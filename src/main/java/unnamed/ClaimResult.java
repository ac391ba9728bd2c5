package unnamed;

public final class ClaimResult {

	private boolean result;
	private String error;
	private Entry[] payAndTax;

	/**
	 * Set the result of a claim, true for success else false
	 */
	public final void setResult(final boolean result) {
		this.result = result;
	}

	/**
	 * Get the error message from the submission of the claim 
	 */
	public final String getError() {
		return this.error;
	}

	/**
	 * Set an error message from the submission of a claim 
	 */
	public final void setError(final String error) {
		this.error = error;
	}

	/**
	 * The model of the Pay And Tax entry
	 */
	public final Entry[] getPayAndTax() {
		return this.payAndTax;
	}

	/**
	 * Set the model of the Pay And Tax entry
	 */
	public final void setPayAndTax(final Entry[] payAndTax) {
		this.payAndTax = payAndTax;
	}

	/**
	 * The prefix reads ClaimResponse, and payAndTax is printed as the array reference, not its
	 * entries.
	 */
	public final String toString() {
		return "ClaimResponse [" + "error=" + this.error + ", payAndTax="
				+ ( this.payAndTax != null ? this.payAndTax : null ) + ", result=" + this.result + "]";
	}

}
