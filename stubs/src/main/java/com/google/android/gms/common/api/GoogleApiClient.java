// Stand-in for Play services' GoogleApiClient (not served here): a plain sign-in that always
// succeeds, reported on the main looper; the APIs and scopes asked for are not checked.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient
{
    public interface ConnectionCallbacks
    {
        void onConnected(android.os.Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener
    {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(Builder builder)
    {
        callbacks = builder.callbacks;
    }

    public void connect()
    {
        if (connecting || connected)
            return;
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                connecting = false;
                connected = true;
                callbacks.onConnected(null);
            }
        });
    }

    public boolean isConnected()
    {
        return connected;
    }

    public static class Builder
    {
        private final ConnectionCallbacks callbacks;

        /**
         * The failedListener is dropped here, so onConnectionFailed never runs, while the real
         * client reports failed connections to it.
         */
        public Builder(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener)
        {
            this.callbacks = callbacks;
        }

        public Builder addApi(Api api)
        {
            return this;
        }

        public Builder addScope(Scope scope)
        {
            return this;
        }

        /**
         * Builds with no API added, where the real builder throws.
         */
        public GoogleApiClient build()
        {
            return new GoogleApiClient(this);
        }
    }
}
