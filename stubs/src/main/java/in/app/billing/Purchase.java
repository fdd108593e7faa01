// Stand-in for the Play billing helper's purchase (not served here).
package in.app.billing;

public class Purchase
{
    private final String sku;
    private final String developerPayload;
    private final long purchaseTime;

    /**
     * Takes fields directly; the helper's real one parses signed purchase JSON.
     */
    public Purchase(String sku, String developerPayload, long purchaseTime)
    {
        this.sku = sku;
        this.developerPayload = developerPayload;
        this.purchaseTime = purchaseTime;
    }

    public String getSku()
    {
        return sku;
    }

    public String getDeveloperPayload()
    {
        return developerPayload;
    }

    public long getPurchaseTime()
    {
        return purchaseTime;
    }
}
