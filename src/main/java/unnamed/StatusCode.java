/*
 * A Request from an error file, application code and condition, with lengthWidth fixed at 6.
 */
package unnamed;

public final class StatusCode extends Request
{
	public StatusCode(String errorFile, int appCode, int condition)
    {
        super(errorFile, appCode, condition);
        this.lengthWidth = 6;
    }
}
