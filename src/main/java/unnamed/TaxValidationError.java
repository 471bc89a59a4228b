/*
 * Lists three schema-assertion failure messages. They cover a tax amount or tax percentage that
 * conflicts with the exemption reason, and an exemption reason and code that are not given
 * together.
 */
package unnamed;

public enum TaxValidationError {
	/**
	 * Each message keeps {0} for the element and {1} for the schema type, to be filled in by the
	 * caller.
	 */
	TAX_AMOUNT_ERROR("cvc-assertion: Assertion evaluation ( if (not (ns:Tax/ns:TaxAmount) or ( (ns:Tax/ns:TaxAmount != 0 and not (ns:TaxExemptionReason)) or (ns:Tax/ns:TaxAmount eq 0 and ns:TaxExemptionReason))) then true () else false () ) for element {0} on schema type {1} did not succeed."),
	TAX_PERCENTAGE_ERROR("cvc-assertion: Assertion evaluation ( if (not (ns:Tax/ns:TaxPercentage) or ( (ns:Tax/ns:TaxPercentage != 0 and not (ns:TaxExemptionReason)) or (ns:Tax/ns:TaxPercentage eq 0 and ns:TaxExemptionReason))) then true () else false () ) for element {0} on schema type {1} did not succeed."),
	TAX_REASON_ERROR("cvc-assertion: Assertion evaluation (if (( ns:TaxExemptionReason and not(ns:TaxExemptionCode) ) or (ns:TaxExemptionCode and not(ns:TaxExemptionReason))) then false() else true()) for element {0} on schema type {1} did not succeed.");

	public String message;

	TaxValidationError(String message) {
		this.message = message;
	}

	public final String getMessage() {
		return message;
	}
}
