// Stand-in for the game's native code (not available here): Robolectric shadows of the Java
// layer's native callbacks, which record each call and its arguments in order.
package nativegame;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import spinner.bubble.InAppPurchases;
import spinner.bubble.VideoAds;

public class NativeGame
{
    /** Each callback the game heard, as "name(arguments)". */
    public static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());

    private static void heard(String name, Object... args)
    {
        StringBuilder call = new StringBuilder(name).append('(');
        for (int i = 0; i < args.length; i++)
            call.append(i == 0 ? "" : ", ").append(args[i]);
        CALLS.add(call.append(')').toString());
    }

    @Implements(VideoAds.class)
    public static class VideoAdsShadow
    {
        @Implementation
        protected static void callBackVideoFinished(String reward, boolean canceled)
        {
            heard("callBackVideoFinished", reward, canceled);
        }

        @Implementation
        protected static void callBackVideoAvailable(boolean isAvailable)
        {
            heard("callBackVideoAvailable", isAvailable);
        }
    }

    @Implements(InAppPurchases.class)
    public static class InAppPurchasesShadow
    {
        @Implementation
        protected static void callBackPurchaseSuccess(int prod, int status)
        {
            heard("callBackPurchaseSuccess", prod, status);
        }

        @Implementation
        protected static void callBackPurchaseFailed()
        {
            heard("callBackPurchaseFailed");
        }

        @Implementation
        protected static void callBackRestorePurchases(boolean transactionExists)
        {
            heard("callBackRestorePurchases", transactionExists);
        }
    }
}
