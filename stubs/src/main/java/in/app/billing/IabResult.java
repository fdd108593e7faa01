// Stand-in for the Play billing helper's result (not served here).
package in.app.billing;

public class IabResult
{
    private final int response;

    public IabResult(int response)
    {
        this.response = response;
    }

    public int getResponse()
    {
        return response;
    }

    public boolean isSuccess()
    {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure()
    {
        return !isSuccess();
    }
}
