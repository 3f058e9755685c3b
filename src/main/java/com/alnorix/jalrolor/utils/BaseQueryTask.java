package com.alnorix.jalrolor.utils;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks; subclasses override AsyncTask's own hooks.
 */
public abstract class BaseQueryTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
