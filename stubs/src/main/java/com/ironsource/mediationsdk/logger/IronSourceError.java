// Stand-in for IronSource's error (not served here).
package com.ironsource.mediationsdk.logger;

public class IronSourceError
{
    private final String errorMessage;

    public IronSourceError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
