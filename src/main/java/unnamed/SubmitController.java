/*
 * Runs the security-question step before a claim is sent. It shows a SecurityQuestionPanel with a
 * randomly chosen question mode, checks the PPSN, the answer for that mode and the PIN, then
 * stores SecurityCredentials on the claim and posts the claim's XML to a web service.
 * onSubmitResponse then reopens the panel on a connection error, goes to PayTaxController or back
 * to the claim form on a reported error, and returns to the main menu on success. Cancel goes back
 * to the claim form with the same claim.
 */
package unnamed;

import ie.revenue.ros.mobile.paye.midlet.HealthExpensesMIDlet;

import java.util.Hashtable;
import java.util.Random;

public final class SubmitController
implements
ActionHandler
{
	private SecurityQuestionPanel form;
	private ClaimRequest claim;
	private SecurityMode securityMode;
	private HealthExpensesMIDlet midlet;

	private ActionCommand cancelCommand;
	private ActionCommand okCommand;

	/**
	 * Result codes shared by the two answer checks: 0 passes, 1 is too short, and 2 is null or
	 * empty.
	 */
	private int okCode = 0;
	private int shortCode = 1;
	private int emptyCode = 2;

	public SubmitController(HealthExpensesMIDlet midlet, ClaimRequest claim)
	{
		this.midlet = midlet;
		this.claim = claim;
		buildForm(false);
	}

	private void buildForm(boolean invalid)
	{
		this.cancelCommand = new ActionCommand("Cancel");
		this.okCommand = new ActionCommand("OK");
		Random random = new Random();
		// Each of the three modes is equally likely, and every rebuild draws again, so a retry
		// after a connection error may ask a different question.
		int nextInt = random.nextInt(3);
		if (nextInt == 0) securityMode = SecurityMode.MAIDEN_NAME;
		else if (nextInt == 1) securityMode = SecurityMode.UNCHECKED_QUESTION;
		else securityMode = SecurityMode.PHONE_DIGITS;
		this.form = new SecurityQuestionPanel(securityMode, false);
		this.form.addCommand(this.cancelCommand);
		this.form.addCommand(this.okCommand);
		this.form.addActionHandler(this);
		this.form.show();
	}

	private int checkMaidenName(String s)
	{
		int result = okCode;
		// Emptiness is tested before length, so "" returns emptyCode, "Ann" returns shortCode and
		// "Smith" passes.
		if (s == null || s.equalsIgnoreCase("")) result = emptyCode;
		else if (s.length() < 5) result = shortCode;
		return result;
	}

	private int checkLastFour(String s)
	{
		int result = okCode;
		if (s == null || s.equalsIgnoreCase("")) result = emptyCode;
		else if (s.length() < 4) result = shortCode;
		return result;
	}

	public final void handleCommand(ActionEvent actionEvent)
	{
	
		if (actionEvent.getData() == this.okCommand)
		{
			// Finds the PPSN Choice by position: component 1 of the panel, then its first row,
			// then that row's second child, so the lookup depends on the panel keeping this
			// layout.
			Container formContent = (Container) form.getComponent(1);
			Container ppsnRow = (Container) formContent.getComponent(0);
			Choice ppsn = (Choice) ppsnRow.getComponent(1);
			
			String selectedString = ppsn.getText();
			// Upper-cased before validation, so the stored credentials hold the same upper-case
			// form.
			String ppsnValue = selectedString.toUpperCase();
			String answer = form.getAnswer();
			String pin = form.getPin();
			
			
			// Checks run in the order PPSN, answer, PIN; the first failure clears or selects that
			// field, shows a dialog and returns without submitting.
			if(!Tween.isValidCode(ppsnValue))
			{
				form.clearPpsn();
				Hashtable localizer = Localization.getInstance().getStrings();
				Tween.showChoice((String) localizer
						.get("InvalidPPSCaption"), (String) localizer
						.get("InvalidPPSNAlert"), "OK", null);
				return;
			}

			// In PHONE_DIGITS mode the answer is checked by length as the last four digits.
			if (securityMode == SecurityMode.PHONE_DIGITS && checkLastFour(answer) != okCode)
			{	
                form.clearAnswer();
				Hashtable localizer = Localization.getInstance().getStrings();
				String title, message;
                if (checkLastFour(answer) == emptyCode)
                {
                    title = (String)localizer.get("SecurityQuestionsUnansweredCaption");
    			    message = (String)localizer.get("SecurityQuestionUnanswered");
                }
                else
                {
                    title = (String) localizer.get("InvalidSecurityQuestionAnswerCaption");
                    message = (String) localizer.get("LastFourDigitsofPhone");
                }
				Tween.showChoice(title, message, "OK", null);
				return;
			}
			// Answers in UNCHECKED_QUESTION mode skip both length checks.
			if (securityMode == SecurityMode.MAIDEN_NAME && checkMaidenName(answer) != okCode)
			{	
                form.clearAnswer();
				Hashtable localizer = Localization.getInstance().getStrings();
				String title, message;
                if (checkMaidenName(answer) == emptyCode)
                {
                    title = (String)localizer.get("SecurityQuestionsUnansweredCaption");
    			    message = (String) localizer.get("SecurityQuestionUnanswered");
                }
                else
                {
                    title = (String) localizer.get("InvalidSecurityQuestionAnswerCaption");
                    message = (String) localizer.get("MothersMaidenNameDigitsNumber");
                }
				Tween.showChoice(title, message, "OK", null);
				return;
			}

			// at least three digits are required
			boolean enoughDigits = true;
			int digitCounter=0;
			// Digits may sit anywhere among other characters: "a1b2c3" counts three and passes,
			// while "ab12" counts two and fails.
			for(int i = 0; i < pin.length(); i++)
			{
    			if(Character.isDigit(pin.charAt(i))){
        			digitCounter++;
    			}
			}
			if(digitCounter < 3){
    			enoughDigits = false;
			}
			if (!enoughDigits)
			{ 

                form.selectPin(); 

				Hashtable localizer = Localization.getInstance().getStrings();
				Tween.showChoice(
						(String) localizer.get("PINDigitsEmptyCaption"), (String) localizer
								.get("PINDigitsEmpty"), "OK", null);
				return;
			}

			SecurityCredentials sc = new SecurityCredentials(ppsnValue, securityMode,
					answer, pin);
			claim.setCredentials(sc);
			submitClaim();
		}
		else if (actionEvent.getData() == this.cancelCommand)
		{
			this.midlet.showClaimForm(this.claim);
		}
	}

	public final void submitClaim()
	{
		Hashtable localizer = Localization.getInstance().getStrings();
		String title = (String) localizer.get("Submitting");
		String message = (String) localizer.get("SubmitMessage");
		// Shown before the request is queued so the user sees progress while the submission runs.
		Tween.showChoiceBlocking("", title, "", "", false);
		String url = (String) localizer.get("URL_Webservice");
		String content = HealthExpenseXml.marshalClaimRequest(this.claim);

		WebServiceRequest request = new WebServiceRequest(url, content, 1, this);
		Display.getInstance().execute(request);
	}

	public final void onSubmitResponse(String responseBody)
	{
		System.out.println("doSubmitResponse : response [" + responseBody + "]");

		Hashtable localizer = Localization.getInstance().getStrings();

		// Matches "error" exactly in any case, or any body that starts with upper-case "ERROR";
		// both rebuild the panel so the user can send again.
		if (responseBody.equalsIgnoreCase("ERROR") || responseBody.startsWith("ERROR"))
		{
			Tween.showChoice(
					(String) localizer.get("ConnectionErrorCaption"), (String) localizer
							.get("ConnectionErrorMessage"), "OK", null);
			buildForm(false);
		}
		else
		{
			ClaimResult response = HealthExpenseXml.parseClaimResult(responseBody);
			
			if (response.getError() != null && !response.getError().equalsIgnoreCase(""))
			{
				String oops = (String) localizer.get("SubmissionErrorCaption");
				String cause = response.getError();
				String help = "";
					// A "Pay And Tax Required" error, compared in any case, opens PayTaxController
					// with the parsed result instead of returning to the claim form.
					if (cause != null && cause.equalsIgnoreCase("Pay And Tax Required"))
					{
						Tween.showChoice(help, cause, "OK", null);
						System.gc();
						new PayTaxController(this.midlet, response, this.claim);
					}
					else{
						Tween.showChoice(oops, cause, "OK", null);
						this.midlet.showClaimForm(this.claim);}
			}
			else
			{
				String message = (String) localizer.get("SubmissionSuccessfulMessageCaption");
				String info = (String) localizer.get("SubmissionSuccessful");
    
				// Example: a day offset of 3 appends 10 to the success text.
				int additionalInfo = this.claim.getDayOffset() + 7;
        
				Tween.showChoice(
                    message, info + additionalInfo, "OK", null);
		        this.midlet.showMainMenu();
			}
		}
	}	
}
