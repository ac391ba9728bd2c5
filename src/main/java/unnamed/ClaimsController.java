/*
 * Drives one tax year's claims through a set of screens and submits them. The constructor loads
 * the year's claims once, splits them into medical, dental and nursing home lists, and shows the
 * summary. After that, every screen reports its commands to handleCommand, which tells them apart
 * by object identity and moves between the summary, the per-type list, the edit form and the
 * nursing home form. Adds, edits and deletes change the per-type list and allClaims together;
 * edits and deletes also write to a record store. Before the Calculate request or a submission,
 * exceedsLimits must pass, because that is where the yearly totals are copied into yearContext's
 * values.
 */
package unnamed;

import ie.revenue.ros.mobile.paye.midlet.HealthExpensesMIDlet;

import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Controller for one tax year's claims: the summary screen, per-type claim lists, the claim edit
 * form and the nursing home details form. All commands from these screens come back through
 * handleCommand.
 */
public final class ClaimsController implements ActionHandler {
    /**
     * Used to go back from the summary and to submit the year's claims.
     */
    private HealthExpensesMIDlet midlet;

    /**
     * Each command is matched in handleCommand by reference. showSummary and showClaimList create
     * new instances on every call, so only the commands on the screen shown most recently can
     * match.
     */
    private ActionCommand backCommand, submitCommand, medicalViewCommand, dentalViewCommand, nursingViewCommand, calculateCommand, claimsBackCommand, addCommand, deleteCommand, modifyCommand, ppsCancelCommand, ppsOkCommand, claimCancelCommand, claimSaveCommand;
    private SummaryForm summaryScreen;
    private ClaimListForm claimListScreen;
    private ClaimEditForm claimFormScreen;
    private PpsForm ppsFormScreen;
    
    /**
     * Screen shown most recently. The Save branch casts it to ClaimEditForm, so it must be the
     * claim form whenever Save is handled.
     */
    private Component currentScreen;
    
    /**
     * Type of the list being viewed: 0 for medical, Claim.DENTAL_TYPE or Claim.NURSING_TYPE.
     * showClaimList sets it, and currentClaims, add, modify, save and delete all read it.
     */
    private int claimType;
    /**
     * Request for the selected year. Its DateTimeValues gather the totals and nursing home details
     * that are submitted.
     */
    private ClaimRequest yearContext;
    private ClaimStore claimStore;
    /**
     * allClaims holds every loaded claim. The three type lists hold the same Claim objects, so
     * each change must be made in allClaims and in the matching type list.
     */
    private Vector allClaims, medicalClaims, dentalClaims, nursingHomeClaims;
	
	public ClaimsController(HealthExpensesMIDlet midlet, ClaimRequest initialContext) {
	    this.midlet = midlet;
	    this.yearContext = initialContext;
	    
	    // A new DateTimeValues replaces any values the incoming request already held, so each
	    // controller starts from empty totals and no nursing home details.
	    DateTimeValues claimValues = new DateTimeValues();
	    this.yearContext.setValues(claimValues);
	    
		int year = initialContext.getYear();
		
		// Retrieve all the relevant claims and store them in the relevant collections
		claimStore = new ClaimStore();
		allClaims = ClaimStore.load(year);
		// Medical claims are identified by the literal type 0, the same value used in every type
		// check below.
		medicalClaims = this.filterByType(allClaims, 0);
		dentalClaims = this.filterByType(allClaims, Claim.DENTAL_TYPE);
		nursingHomeClaims = this.filterByType(allClaims, Claim.NURSING_TYPE);
		
		// The summary is built from allClaims, so it must come after the claims are loaded.
		this.showSummary(this.yearContext, null);
	}

	public final void handleCommand(ActionEvent evt) {
	    
	    // Each command first asks the VM to collect garbage, because every screen change builds
	    // new forms and commands.
	    System.gc();
	    
	    if (evt.getData() == backCommand) {
		    
		    midlet.goBack();
		    
		} else if (evt.getData() == medicalViewCommand) {
		    
			this.showClaimList(this.yearContext, 0);
			
		} else if (evt.getData() == dentalViewCommand) {
		    
			this.showClaimList(this.yearContext, Claim.DENTAL_TYPE);
			
		} else if (evt.getData() == nursingViewCommand) {
		    
			this.showClaimList(this.yearContext, Claim.NURSING_TYPE);
			
		} else if (evt.getData() == calculateCommand) {
		    
			// exceedsLimits also writes the totals into yearContext, and marshalGrossReliefRequest
			// below reads them. The check must therefore run before the XML is built.
			boolean exceedsLimits = this.exceedsLimits(this.yearContext, this.allClaims);
			
			if (exceedsLimits) {
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("GrossReliefCalculateAmountCaption");
				String message = (String)stringTable.get("GrossReliefCalculateAmountExceed");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);
				
				return;
			}

			Hashtable stringTable = Localization.getInstance().getStrings();
			String url = (String)stringTable.get("URL_Webservice");

			//Specifies the webservice request and initialises it
			String xml = HealthExpenseXml.marshalGrossReliefRequest(this.yearContext);
			// The request runs on its own thread, so handleCommand returns at once and the event
			// thread is not blocked. The result comes back separately, for example through
			// handleSubmissionResponse.
			WebServiceRequest rq = new WebServiceRequest(url, xml, 0, this);

			//Creates a thread of the webservice request and runs it
			Thread rqThread = new Thread(rq);
			rqThread.start();
			
			// The summary is rebuilt with -1 as its confirmationNumber instead of null, while the
			// request is still running.
			this.showSummary(this.yearContext, new Integer(-1));
			
		} else if (evt.getData() == submitCommand) {
		    
			// Don't allow submission of the current year's claims before that year has ended
			Calendar cal = Calendar.getInstance();
			int currentYear = cal.get(Calendar.YEAR);
			// Used only in the alert text. For a current year Y with yearContext also at Y, the
			// message ends with " Y+1.".
			int minimumYear = cal.get(Calendar.YEAR) + 1;
			
			if (currentYear == this.yearContext.getYear()) {
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("YearSummarySubmissionAlertCaption");
				String message = (String)stringTable.get("YearSummarySubmissionAlert") + " " + minimumYear + ".";
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);
				
				return;
			}
		    
			// This check must run before ppsnMissing and submitClaims, because it fills the totals
			// that are submitted. When it fails, nothing is written.
			boolean exceedsLimits = this.exceedsLimits(this.yearContext, this.allClaims);
			
			if (exceedsLimits) {
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("GrossReliefCalculateAmountCaption");
				String message = (String)stringTable.get("GrossReliefCalculateAmountExceed");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);
				
				return;
			} else {
				// A nursing home claim with no nursing home name stored yet sends the user to the
				// PPS form. The OK handler of that form submits afterwards.
				boolean ppsnMissing = this.ppsnMissing(this.yearContext, this.allClaims);
				
				if (ppsnMissing) {
					// The nursing home form is only built once
					if (this.ppsFormScreen == null) {
						this.ppsFormScreen = new PpsForm();

						this.ppsCancelCommand = new ActionCommand("Cancel");
						this.ppsOkCommand = new ActionCommand("OK");

						this.ppsFormScreen.addCommand(this.ppsCancelCommand);
						this.ppsFormScreen.addCommand(this.ppsOkCommand);
						this.ppsFormScreen.addActionHandler(this);
					}

					this.currentScreen = this.ppsFormScreen;
					this.ppsFormScreen.show();
					
					return;
				}
			}
			
			this.midlet.submitClaims(this.yearContext);
			
		} else if (evt.getData() == claimsBackCommand) {
		    
			this.showSummary(this.yearContext, null);
			
		} else if (evt.getData() == addCommand) {
		    
			// The title is chosen by claimType. A type outside the three known ones leaves it as
			// "New ".
			String title = "New ";

			if (this.claimType == 0) {
				title += "Medical Claim";
			} else if (this.claimType == Claim.DENTAL_TYPE) {
				title += "Dental Claim";
			} else if (this.claimType == Claim.NURSING_TYPE) {
				title += "Nursing Home Claim";
			}

			int selectedYear = this.yearContext.getYear();

			// Mode 0 marks a new claim. The save branch reads this mode back through getMode.
			this.claimFormScreen = new ClaimEditForm(title, selectedYear, null, 0);

			this.claimCancelCommand = new ActionCommand("Cancel");
			this.claimSaveCommand = new ActionCommand("Save");

			this.claimFormScreen.addCommand(this.claimCancelCommand);
			this.claimFormScreen.addCommand(this.claimSaveCommand);
			this.claimFormScreen.addActionHandler(this);

			this.currentScreen = this.claimFormScreen;
			this.claimFormScreen.show();
			
		} else if (evt.getData() == deleteCommand) {
		    
			// An empty list shows no dialog at all, and there is nothing to select.
			Vector claims = this.currentClaims();
			
			if (claims == null || claims.size() <= 0) {
				return;
			}
			
			Hashtable stringTable = Localization.getInstance().getStrings();
			String title = (String)stringTable.get("ClaimDeletionConfirmationCaption");
			String message = (String)stringTable.get("ClaimDeletionConfirmation");
			String yesButton = "Yes";
			String noButton = "No";
			
			boolean confirmed = Tween.showChoice(title, message, yesButton, noButton);

			if (confirmed) {
				// The selected row index is used directly as an index into currentClaims(). This
				// assumes the list screen shows the claims in the same order as the vector.
				int index = this.claimListScreen.getSelectedIndex();
				Claim claim = (Claim)this.currentClaims().elementAt(index);
				this.deleteClaim(claim);

				// The list screen is rebuilt so that it shows the vector without the deleted
				// claim.
				this.showClaimList(this.yearContext, this.claimType);
			}
			
		} else if (evt.getData() == modifyCommand) {
		    
			// Modify does nothing when the current type has no claims.
			if (this.currentClaims().size() > 0) {
				String title = "Modify ";

				if (this.claimType == 0) {
					title += "Medical Claim";
				} else if (this.claimType == Claim.DENTAL_TYPE) {
					title += "Dental Claim";
				} else if (this.claimType == Claim.NURSING_TYPE) {
					title += "Nursing Home Claim";
				}

				int selectedYear = this.yearContext.getYear();
				int selectedIndex = this.claimListScreen.getSelectedIndex();
				Claim selectedClaim = null;

				if (this.currentClaims() != null && this.currentClaims().size() >= selectedIndex) {
					selectedClaim = (Claim)this.currentClaims().elementAt(selectedIndex);
				}

				// Mode 1 marks an edit. The save branch then replaces the claim selected in the
				// list instead of adding a new one.
				this.claimFormScreen = new ClaimEditForm(title, selectedYear, selectedClaim, 1);

				this.claimCancelCommand = new ActionCommand("Cancel");
				this.claimSaveCommand = new ActionCommand("Save");

				this.claimFormScreen.addCommand(this.claimCancelCommand);
				this.claimFormScreen.addCommand(this.claimSaveCommand);
				this.claimFormScreen.addActionHandler(this);

				this.currentScreen = this.claimFormScreen;
				this.claimFormScreen.show();
			}
			
		} else if (evt.getData() == this.claimCancelCommand) {
		    
			this.showClaimList(this.yearContext, this.claimType);
			
		} else if (evt.getData() == this.claimSaveCommand) {
		    
			// Validate the claim amount
			boolean isValidAmount = true;
			// The amount is checked before any field is read. Zero or a negative value shows an
			// alert and leaves the form open.
			ClaimEditForm f = (ClaimEditForm)this.currentScreen;
			
			if (f.getAmount().intValue() <= 0) {
				isValidAmount = false;
				
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("Alert");
				String message = (String)stringTable.get("ClaimAmountEmpty");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);
			}

			if (isValidAmount) {
				Claim claim = new Claim();

				claim.setAmount(this.claimFormScreen.getAmount());

				// Gather all the bits of information from the fields
				
				// Date
				String dateString = ((Button)((Container)((Container)this.claimFormScreen.getComponent(1)).getComponent(0)).getComponent(1)).getText();
				Date dateValue = Tween.parseDate(dateString);
				claim.setClaimDate(dateValue);
				
				// Description
				claim.setDescription(((Choice)((Container)((Container)this.claimFormScreen.getComponent(1)).getComponent(5)).getComponent(1)).getText());
				
				// Amount
				Integer amount = new Integer(0);
				// Empty text gives a pay of 0. Text that is not a number makes Integer.valueOf
				// throw NumberFormatException.
				String tempInput = ((Choice)((Container)((Container)this.claimFormScreen.getComponent(1)).getComponent(3)).getComponent(2)).getText();
				if (tempInput != null && !tempInput.equalsIgnoreCase("")) {
					amount = Integer.valueOf(tempInput);
				}
				
				claim.setPay(amount);
				claim.setType(this.claimType);
				claim.setYear(this.yearContext.getYear());

				if (this.claimFormScreen.getMode() == 0) {
					// A new claim gets its id from ClaimStore.nextId and is appended to both
					// allClaims and the live type list, so both views see it.
					claim.setId(ClaimStore.nextId(claim.getYear(), claim.toString()));
					this.allClaims.addElement(claim);
					this.currentClaims().addElement(claim);
				} else if (this.claimFormScreen.getMode() == 1) {
					// The selected index is read again from the list screen, which still holds the
					// selection made before the form opened.
					int index = this.claimListScreen.getSelectedIndex();
					Claim oldClaim = (Claim)this.currentClaims().elementAt(index);
					this.replaceClaim(claim, oldClaim);
				}

				this.showClaimList(this.yearContext, this.claimType);
			}
			
		} else if (evt.getData() == this.ppsCancelCommand) {
		    
			this.showSummary(this.yearContext, null);
			
		} else if (evt.getData() == this.ppsOkCommand) {
		    
			String nursingHomeName = this.ppsFormScreen.getNursingHomeName();
			String nursingHomeAddress = this.ppsFormScreen.getNursingHomeAddress();
			// The PPSN is read through a fixed component path, index 7 of container 1. The address
			// is not checked; only the name and the PPSN are required.
			String nursingHomePpsn = ((TextField)((Container)this.ppsFormScreen.getComponent(1)).getComponent(7)).getText();

			if (nursingHomeName == null || nursingHomeName.length() <= 0) {

				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("MissingNursingHomeDetailCaption");
				String message = (String)stringTable.get("MissingNursingHomeDetails");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);

				return;
			}

			// The three checks run in order: name present, PPSN present, then Tween.isValidCode.
			// Each failure shows its own alert and keeps the form open.
			if (nursingHomePpsn == null || nursingHomePpsn.length() == 0 || nursingHomePpsn.equalsIgnoreCase("")) {
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("MissingPPSNCaption");
				String message = (String)stringTable.get("MissingNursingPPSN");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);

				return;
			}
			
			if (!Tween.isValidCode(nursingHomePpsn)) {
				Hashtable stringTable = Localization.getInstance().getStrings();
				String title = (String)stringTable.get("InvalidPPSCaption");
				String message = (String)stringTable.get("InvalidPPSNAlert");
				String buttonCaption = (String)stringTable.get("OK");
				
				Tween.showChoice(title, message, buttonCaption, null);

				return;
			}
			
			// The nursing home name, address and PPSN are stored in yearContext's claim values.
			// ppsnMissing checks the nursing home name to tell whether the details were already
			// given.
			DateTimeValues claimValues = this.yearContext.getValues();
			
			claimValues.setNameNursingHome1(nursingHomeName);
			claimValues.setNameNursingHome2(nursingHomeAddress);
			claimValues.setPsnOfPersonInNursingHome(nursingHomePpsn);
			
			// This submits directly. The limit check already ran in the Submit branch that opened
			// this form.
			this.midlet.submitClaims(this.yearContext);
		}
		
	}

	/**
	 * Builds a new summary form and a new set of command objects on every call, so the summary
	 * always reflects the current allClaims. The three View commands share a label but are
	 * separate objects, and that is how handleCommand tells them apart.
	 */
	private void showSummary(ClaimRequest yearContext, Integer confirmationNumber) {
		this.backCommand = new ActionCommand("Back");
		this.submitCommand = new ActionCommand("Submit");
		
		this.medicalViewCommand = new ActionCommand("View");
		this.dentalViewCommand = new ActionCommand("View");
		this.nursingViewCommand = new ActionCommand("View");
		
		this.calculateCommand = new ActionCommand("Calculate");
		
		// For example, year 2008 gives the title "2008 Summary".
		String title = yearContext.getYear() + " Summary";

		this.summaryScreen = new SummaryForm(title, this.allClaims, yearContext, this.medicalViewCommand, this.dentalViewCommand, this.nursingViewCommand, this.calculateCommand, confirmationNumber);
		this.summaryScreen.addCommand(this.backCommand);
		this.summaryScreen.addCommand(this.submitCommand);
		this.summaryScreen.addActionHandler(this);
		
		this.summaryScreen.show();
	}
	
	/**
	 * Rebuilds the list screen for one claim type and makes it the current screen.
	 */
	private void showClaimList(ClaimRequest yearContext, int claimType) {
		String title = yearContext.getYear() + " ";

		if (claimType == 0) {

			title += "Medical Claims";

		} else if (claimType == Claim.DENTAL_TYPE) {

			title += "Dental Claims";

		} else if (claimType == Claim.NURSING_TYPE) {

			title += "Nursing Home Claims";

		}

		// claimType must be set before currentClaims() is called, because currentClaims picks its
		// vector by this field.
		this.claimType = claimType;

		Vector claims = this.currentClaims();

		this.claimListScreen = new ClaimListForm(title, claims, claimType);

		this.claimsBackCommand = new ActionCommand("Back");
		this.addCommand = new ActionCommand("Add");
		this.modifyCommand = new ActionCommand("Modify");
		this.deleteCommand = new ActionCommand("Delete");

		this.claimListScreen.addCommand(this.claimsBackCommand);
		this.claimListScreen.addCommand(this.deleteCommand);
		this.claimListScreen.addCommand(this.modifyCommand);
		this.claimListScreen.addCommand(this.addCommand);
		this.claimListScreen.addActionHandler(this);

		this.currentScreen = this.claimListScreen;
		this.claimListScreen.show();
	}
	
	/**
	 * Sums pay and tax for each type over the claims of yearContext's year, then tests the sums
	 * against fixed thresholds, with one rule set up to 2008 and another after. Only when no
	 * threshold is crossed are the totals written into yearContext's values; a true result leaves
	 * them unchanged.
	 */
	private boolean exceedsLimits(ClaimRequest yearContext, Vector claims) {
		boolean retVal = false;
		int medicalAmountPaid = 0;
		int medicalAmountSpent = 0;
		int dentalAmountPaid = 0;
		int dentalAmountSpent = 0;
		int nursingAmountPaid = 0;
		int nursingAmountSpent = 0;
	
		// Sum the claims of this year per claim type
		for (int i = 0; i < claims.size(); i++) {
			Claim claim = (Claim)claims.elementAt(i);
	
			if (claim.getType() == 0 && claim.getYear() == yearContext.getYear()) {
				medicalAmountPaid += claim.getPay().intValue();
				medicalAmountSpent += claim.getTax().intValue();
			} else if (claim.getType() == Claim.DENTAL_TYPE && claim.getYear() == yearContext.getYear()) {
				dentalAmountPaid += claim.getPay().intValue();
				dentalAmountSpent += claim.getTax().intValue();
			} else if (claim.getType() == Claim.NURSING_TYPE && claim.getYear() == yearContext.getYear()) {
				nursingAmountPaid += claim.getPay().intValue();
				nursingAmountSpent += claim.getTax().intValue();
			}
		}

		int medicalDentalAmountSpent = medicalAmountSpent + dentalAmountSpent;
		int totalAmountSpent = medicalAmountSpent + dentalAmountSpent + nursingAmountSpent;
		
		// Up to 2008, the limit is 99999999, applied to each type's pay and to the combined tax.
		if (yearContext.getYear() <= 2008) {
			boolean tLimitsExceeded = medicalAmountPaid > 99999999 || dentalAmountPaid > 99999999 || nursingAmountPaid > 99999999 || totalAmountSpent > 99999999;
	
			retVal = tLimitsExceeded;
		} else {
			// After 2008, with no medical or dental tax, medical pay 8000 plus dental pay 5000
			// gives 13000, which is over 12000, so the result is true. With medical or dental tax
			// present, the tax total is subtracted from the pay first.
			if (nursingAmountPaid > 100000) {
				retVal = true;
			}
			
			if (medicalDentalAmountSpent > 0) {
				if ((medicalAmountPaid + dentalAmountPaid) - medicalDentalAmountSpent > 12000) {
					retVal = true;
				} else if (medicalAmountPaid == 0 & dentalAmountPaid - medicalDentalAmountSpent > 10000) {
					retVal = true;
				} else if (dentalAmountPaid == 0 & medicalAmountPaid - medicalDentalAmountSpent > 10000) {
					retVal = true;
				}
			} else {
				if (dentalAmountPaid > 10000) {
					retVal = true;
				}
				
				if (medicalAmountPaid > 10000) {
					retVal = true;
				}
				
				if (medicalAmountPaid + dentalAmountPaid > 12000) {
					retVal = true;
				}
			}
		}
		
		if (!retVal) {
			DateTimeValues values = this.yearContext.getValues();
			values.setMedicalExpenses(new Integer(medicalAmountPaid));
			values.setDentalExpenses(new Integer(dentalAmountPaid));
			values.setNursingHomeFees(new Integer(nursingAmountPaid));
			// The insurance amount is set here and then overwritten just below. Up to 2008 it holds
			// the total tax of all three types; from 2009 on, only medical plus dental tax.
			values.setAmountReceivedUnderInsurance(new Integer(medicalDentalAmountSpent));
			
			if (yearContext.getYear() <= 2008) {
				values.setAmountReceivedUnderInsurance(new Integer(totalAmountSpent));
			} else {
				values.setAmountReceivedUnderInsurance(new Integer(medicalDentalAmountSpent));
			}
			
			values.setAmountReceivedUnderInsuranceNursingFees(new Integer(nursingAmountSpent));
			this.yearContext.setValues(values);
		}
		
		return retVal;
	}
	
	/**
	 * Returns true only when the year has at least one nursing home claim and yearContext has no
	 * nursing home name stored. Claims from other years are ignored.
	 */
	private boolean ppsnMissing(ClaimRequest yearContext, Vector claims) {
		boolean nursingClaimsExist = false;
		
		// Check whether any nursing home claims exist for this year
		for (int i = 0; i < claims.size(); i++) {
			Claim claim = (Claim)claims.elementAt(i);
			
			if (claim.getYear() == yearContext.getYear() && claim.getType() == Claim.NURSING_TYPE) {
				nursingClaimsExist = true;
				break;
			}
		}

		if (nursingClaimsExist) {
			// The values are read from the field this.yearContext, not from the parameter. Both
			// refer to the same request in every call here.
			DateTimeValues values = this.yearContext.getValues();

			if (values.getNameNursingHome1() == null || values.getNameNursingHome1().length() == 0) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Keeps the claims with the given type in their original order. The result is a new Vector
	 * that holds the same Claim objects.
	 */
	private static Vector filterByType(Vector allClaims, int type) {
		Vector claims = new Vector();

		for (int i = 0; i < allClaims.size(); i++) {
			Claim claim = (Claim)allClaims.elementAt(i);

			if (claim.getType() == type) {
				claims.addElement(claim);
			}

		}

		return claims;
	}
	
	/**
	 * Returns the live field Vector for the current type, so adding to or removing from the result
	 * changes the cached list. An unknown type gets a new empty Vector that is not stored
	 * anywhere.
	 */
	private Vector currentClaims() {
		Vector claims = new Vector();
		
		if (this.claimType == 0) {
			claims = this.medicalClaims;
		} else if (this.claimType == Claim.DENTAL_TYPE) {
			claims = this.dentalClaims;
		} else if (this.claimType == Claim.NURSING_TYPE) {
			claims = this.nursingHomeClaims;
		}
		
		return claims;
	}
	
	/**
	 * The edited claim takes over the old claim's id. It then replaces the first claim with that
	 * id in the type list and in allClaims, and is written over the matching record.
	 */
	private void replaceClaim(Claim newClaim, Claim oldClaim) {
		Vector claims = currentClaims();

		int extantId = oldClaim.getId();
		newClaim.setId(extantId);

		// Find the relative claim for the current claim type,
		// and replace it with the new updated claim

		for (int i = 0; i < claims.size(); i++) {
			Claim claim = (Claim)claims.elementAt(i);

			if (claim.getId() == extantId) {
				claims.setElementAt(newClaim, i);
				break;
			}
		}

		// Find the relative claim from all the claims,
		// and replace it with the new updated claim
		claims = this.allClaims;

		for (int i = 0; i < claims.size(); i++) {
			Claim claim = (Claim)claims.elementAt(i);

			if (claim.getId() == extantId) {
				claims.setElementAt(newClaim, i);
				break;
			}
		}

		// Write the updated claim to the persistent store
		try {
			// The record store is named per year and is created if it is missing. The record id is
			// the claim id.
			RecordStore rs = RecordStore.openRecordStore("MyClaims" + newClaim.getYear(), true);
			byte[] bytes = newClaim.toString().getBytes();

			// An id of -1 is added as a new record instead of overwriting one.
			if (newClaim.getId() == -1) {
				rs.addRecord(bytes, 0, bytes.length);
				rs.closeRecordStore();
				return;
			}

			rs.setRecord(newClaim.getId(), bytes, 0, bytes.length);
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Removes the first claim with the claim's id from the current type list and from allClaims,
	 * then deletes the record with that id from the year's store.
	 */
	private void deleteClaim(Claim claim) {
		Vector claims = currentClaims();
		int extantId = claim.getId();

		for (int i = 0; i < claims.size(); i++) {

			Claim aClaim = (Claim)claims.elementAt(i);

			if (aClaim.getId() == extantId) {
				claims.removeElementAt(i);
				break;
			}

		}

		// currentClaims returned the field itself, so these assignments store the same Vector that
		// was just changed.
		if (this.claimType == 0) {
			this.medicalClaims = claims;
		} else if (this.claimType == Claim.DENTAL_TYPE) {
			this.dentalClaims = claims;
		} else if (this.claimType == Claim.NURSING_TYPE) {
			this.nursingHomeClaims = claims;
		}

		claims = this.allClaims;

		for (int i = 0; i < claims.size(); i++) {

			Claim aClaim = (Claim)claims.elementAt(i);

			if (aClaim.getId() == extantId) {
				claims.removeElementAt(i);
				break;
			}

		}

		this.allClaims = claims;

		//Clear claim record from permanent storage
		int year = this.yearContext.getYear();

		try {
			// The store is opened without creating it. A missing store or record raises a
			// RecordStoreException, which is printed, and the lists stay changed.
			RecordStore rs = RecordStore.openRecordStore("MyClaims" + year, false);

			rs.deleteRecord(extantId);
			rs.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the text of a response. Any string starting with "ERROR" is treated as a connection
	 * failure; anything else is parsed as the gross relief XML. A null argument throws at the
	 * first check.
	 */
	public final void handleSubmissionResponse(String rs) {
		if (rs.equalsIgnoreCase("ERROR") || rs.startsWith("ERROR")) {
			
			Hashtable stringTable = Localization.getInstance().getStrings();
			String title = (String)stringTable.get("ConnectionErrorCaption");
			String message = (String)stringTable.get("ConnectionErrorMessage"); 
			
			// With no button captions, the dialog is shown before the summary is rebuilt.
			Tween.showChoice(title, message, null, null);
			
			this.showSummary(yearContext, null);
			
			return;
		}

		// parse the xml and retrieve the confirmation number
		GrossReliefResult result = HealthExpenseXml.parseGrossRelief(rs);

		// A non-empty error from the parsed result is shown after the summary is rebuilt, with the
		// error text itself as the message.
		if (result.getError() != null && !result.getError().equalsIgnoreCase("")) {
			Hashtable stringTable = Localization.getInstance().getStrings();
			String title = (String)stringTable.get("SubmissionErrorCaption");
			
			this.showSummary(this.yearContext, null);
			
			Tween.showChoice(title, result.getError(), null, null);
			
			return;
		}
		
		// The gross relief due value is passed to the summary as its confirmationNumber, in place
		// of the -1 set by Calculate.
		Integer status = new Integer(result.getGrossReliefDue());
		this.showSummary(this.yearContext, status);
	}
}
