/*
 * Runs one background job per execute call: onPreExecute runs on the calling thread,
 * doInBackground on a new single-thread executor, and onPostExecute is posted to the main looper
 * with that result. Subclasses supply doInBackground and may override both hooks.
 */
package com.pribenix.mobile.utilities.googleadid;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncTaskExecutor<Params, Result>
{
  @SafeVarargs
  public final AsyncTaskExecutor<Params, Result> execute(final Params... params)
  {
    onPreExecute();

    final Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    ExecutorService executor = Executors.newSingleThreadExecutor();
    executor.execute(new Runnable()
    {
      public void run() {
        final Result result = AsyncTaskExecutor.this.doInBackground(params);

        mainThreadHandler.post(new Runnable()
        {
          public void run() {
            AsyncTaskExecutor.this.onPostExecute(result);
          }
        });
      }
    });
    // shutdown still lets the submitted task finish; it only stops the executor from taking new
    // work, so its thread can end.
    executor.shutdown();
    return this;
  }

  protected abstract Result doInBackground(Params[] params);

  protected void onPreExecute()
  {
  }

  protected void onPostExecute(Result result)
  {
  }
}
