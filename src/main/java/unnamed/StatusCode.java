package unnamed;

public final class StatusCode extends Request
{
	private StatusCode(String errorFile, int appCode, int condition)
    {
        super(errorFile, appCode, condition);
        this.code     = 6;
    }
}
