package unnamed;

/**
 * Provides the default fields used by the report analysis.
 */

public final class ReportFields extends Settings
{

	/**
	 * Single shared instance; the constructor is private, so no other instance can be created.
	 */
	public static final ReportFields INSTANCE = new ReportFields();

	
	// Default name and code fields
	private static final ComponentLayout nameField = FieldTypes.createNameField(39);
	/**
	 * Name and code fields are built once at class load with sizes 39 and 14.
	 */
	private static final ComponentLayout codeField = FieldTypes.createCodeField(14);
	
	// Default fields
	
	private static final ButtonType amountType = FieldTypes.AMOUNT;
	private static final ButtonType dateType = FieldTypes.DATE;
	private static final ButtonType idType = FieldTypes.ID;
	private static final ButtonType descType = FieldTypes.DESCRIPTION;
	private static final ButtonType lineType = FieldTypes.LINE;
	/**
	 * Reference and identifier share FieldTypes.ID, so the two getters return the same type.
	 */
	private static final ButtonType refType = FieldTypes.ID;
	private static final ButtonType taxType = FieldTypes.TAX;
	private static final ButtonType stateType = FieldTypes.STATE;
	private static final ButtonType totalType = FieldTypes.TOTAL;
	
	// Default balance fields
	
	private static final ButtonType debitType = FieldTypes.DEBIT;
	/**
	 * Credit uses FieldTypes.STATE, the same type as the status field, not a credit type.
	 */
	private static final ButtonType creditType = FieldTypes.STATE;
	
	// Default period and count fields
	
	private static final ButtonType periodType = FieldTypes.DATE;
	/**
	 * The period and count fields reuse the date and description types.
	 */
	private static final ButtonType countType = FieldTypes.DESCRIPTION;


	private ReportFields()
	{
	}
	
	/**
	 * Indicates whether only filtered data is analysed.
	 * @return always false
	 */
	
	public final boolean isFiltered()
	{
		// Fixed value; this settings object never restricts analysis to filtered data.
		return false;
	}
	
	/**
	 * Returns the field that represents the "name" field in name based analysis.
	 * @return the name field
	 */
	
	public final ComponentLayout getNameField()
	{
		return nameField;
	}
	
	/**
	 * Returns the field that represents the "code" field in code based analysis.
	 * @return the code field
	 */
	
	public final ComponentLayout getCodeField()
	{
		return codeField;
	}

	/**
	 * Returns the field used for amount based analysis.
	 * @return the amount field
	 */
	
	public final ButtonType getAmountType()
	{
		return amountType;
	}
	
	/**
	 * Returns the field used for date based analysis
	 * @return the date field
	 */
	
	
	public final ButtonType getDateType()
	{
		return dateType;
	}
	
	/**
	 * Returns the identifier field
	 * @return the identifier field
	 */
	
	public final ButtonType getIdType()
	{
		return idType;
	}
	
	/**
	 * Returns the description field
	 * @return the description field
	 */
	
	
	public final ButtonType getDescType()
	{
		return descType;
	}

	
	/**
	 * Returns the line identifier field
	 * @return the line identifier field
	 */
	
	
	public final ButtonType getLineType()
	{
		return lineType;
	}
	
	/**
	 * Returns the reference field.
	 * @return the reference field
	 */
	
	
	public final ButtonType getRefType()
	{
		return refType;
	}
	
	/**
	 * Returns the status field
	 * @return the status field
	 */
		
	
	public final ButtonType getStateType()
	{
		return stateType;
	}
	
	/**
	 * Returns the field used as the tax.
	 * @return the tax field
	 */	
	
	public final ButtonType getTaxType()
	{
		return taxType;
	}
	
	/**
	 * Returns the field used as the total.
	 * @return the total field
	 */	
	
	public final ButtonType getTotalType()
	{
		return totalType;
	}
	
	/**
	 * Returns the field used as the debit balance.
	 * @return the debit field
	 */	
	
	public final ButtonType getDebitType()
	{
		return debitType;
	}
	
	/**
	 * Returns the field used as the credit balance.
	 * @return the credit field
	 */	
	
	public final ButtonType getCreditType()
	{
		return creditType;
	}
	
	/**
	 * Returns the field used as the period.
	 * @return the period field
	 */	

	
	public final ButtonType getPeriodType()
	{
		return periodType;
	}
	
	/**
	 * Returns the field used as the lines' count.
	 * @return the lines' count field
	 */	
	
	public final ButtonType getCountType()
	{
		return countType;
	}

}
