// Stand-in for Play services' Task (not served here): completed by the stand-ins that hand it out.
package com.google.android.gms.tasks;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Task<T>
{
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private boolean successful;

    public boolean isSuccessful()
    {
        return successful;
    }

    /** A listener added after completion is called at once. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener)
    {
        // The activity is ignored; Play services drop the listener when it stops.
        if (complete)
            listener.onComplete(this);
        else
            listeners.add(listener);
        return this;
    }

    /** Called by the stand-in that made the task, on the main thread. */
    public void complete(boolean successful)
    {
        this.complete = true;
        this.successful = successful;
        for (OnCompleteListener<T> listener : listeners)
            listener.onComplete(this);
        listeners.clear();
    }
}
