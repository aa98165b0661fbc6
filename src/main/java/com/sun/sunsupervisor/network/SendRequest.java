/*
 * Runs one request as an AsyncTask. onPreExecute may put up a blocking dialog on the main thread,
 * and doInBackground does the fetch on a worker thread. Then onPostExecute or onCancelled takes
 * the dialog down, again on the main thread.
 */
package com.sun.sunsupervisor.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.sun.sunsupervisor.interfaces.RequestListener;
import com.sun.sunsupervisor.markeranimation.Asyntask;

/**
 * GETs the url off the main thread and hands the reply text ("" on failure) to the listener on
 * the main thread. With showProgress a progress dialog is up while the request runs.
 */
public class SendRequest extends AsyncTask<Void, Void, String> {

    private Context context;
    private String url;
    private boolean showProgress;
    private RequestListener<String> listener;
    private ProgressDialog progressDialog;

    public SendRequest(Context context, String url, boolean showProgress, RequestListener<String> listener) {
        this.context = context;
        this.url = url;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress) {
            // The dialog is indeterminate and not cancelable, so the user cannot close it; only
            // dismissProgress removes it.
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true, false);
        }
    }

    @Override
    protected String doInBackground(Void... params) {
        return new Asyntask().InBackground(url);
    }

    @Override
    protected void onPostExecute(String result) {
        dismissProgress();
        // The listener runs only after the dialog is gone, and only here, so a cancelled task
        // never reaches it.
        listener.onRequestCompleted(result);
    }

    @Override
    protected void onCancelled() {
        dismissProgress();
    }

    private void dismissProgress() {
        // progressDialog stays null when showProgress is false, which is why null is checked
        // first.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
