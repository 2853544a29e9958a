package com.lorberel.nigouwohui.chat.utils.video;

import android.os.AsyncTask;

/**
 * Base of the app's background tasks: work in doInBackground, results back on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
