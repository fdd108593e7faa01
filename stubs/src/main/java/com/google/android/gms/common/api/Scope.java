// Stand-in for Play services' Scope (not served here): an OAuth scope the sign-in asks for.
package com.google.android.gms.common.api;

public final class Scope
{
}
