package com.zalbevik.rafiq.action_performer.performers.careem;

/**
 * Gets the outcome of one CareemRideRequestAsyncTask run.
 */
public interface CareemRideAsyncTaskInterface {

    /**
     * Called once per run with its outcome. Its status code is one of those listed on
     * CareemRideAsyncTaskResponse.
     */
    void onPostExecute(CareemRideAsyncTaskResponse careemRideAsyncTaskResponse);
}
