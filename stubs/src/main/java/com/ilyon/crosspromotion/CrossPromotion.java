// Stand-in for the maker's cross-promotion library (not served here): it is told when a native
// screen opens over the game, and here has nothing to do with it.
package com.ilyon.crosspromotion;

public class CrossPromotion
{
    public static void nativeOpened()
    {
    }
}
