/*
 * Wraps AsyncTask so that each step receives its host through a weak reference. The final
 * framework callbacks look up the host and forward to the overloads that take it, and do nothing
 * once the host has been collected. Subclasses implement doInBackground(Host, ...) and may
 * override the pre and post hooks.
 */
package com.yolanda.health.qnblesdk.utils;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its host weakly and hands it to each step. Once the host is gone the
 * steps are skipped.
 */
public abstract class ApiAsyncTask<Params, Progress, Result, Host> extends AsyncTask<Params, Progress, Result> {
    private final WeakReference<Host> hostRef;

    public ApiAsyncTask(Host host) {
        hostRef = new WeakReference<>(host);
    }

    protected abstract Result doInBackground(Host host, Params... params);

    protected void onPreExecute(Host host) {
    }

    protected void onPostExecute(Host host, Result result) {
    }

    @Override
    protected final void onPreExecute() {
        Host host = hostRef.get();
        if (host != null) {
            onPreExecute(host);
        }
    }

    @SafeVarargs
    @Override
    protected final Result doInBackground(Params... params) {
        Host host = hostRef.get();
        // With the host gone the work is skipped and null is returned, so a subclass's Result type
        // must allow null.
        return host == null ? null : doInBackground(host, params);
    }

    @Override
    protected final void onPostExecute(Result result) {
        Host host = hostRef.get();
        if (host != null) {
            onPostExecute(host, result);
        }
    }
}
