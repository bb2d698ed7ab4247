/*
 * Runs CareemRideRequestAsyncTask through one whole ride against the served test replies, one task
 * run per step, and checks the status flag of each reply. A single CareemAction is reused, so its
 * estimate-handled flag carries over between steps. The served booking moves on by one status per
 * request, so the order of the run calls is what yields flags 13, 1, 2, 3, 4 and then 14.
 */
package com.zalbevik.rafiq.action_performer.performers.careem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.zalbevik.rafiq.actions.CareemAction;
import com.zalbevik.rafiq.utils.OutsideServicesForTests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CareemRideRequestAsyncTaskTest {

    /**
     * Starts one task and blocks in idleUntil until the callback has stored its reply. A one-slot
     * array is used because a lambda can only capture effectively final locals. The task is given
     * the action's own estimate-handled flag.
     */
    private CareemRideAsyncTaskResponse run(CareemAction action, boolean cancel) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        CareemRideAsyncTaskResponse[] response = new CareemRideAsyncTaskResponse[1];
        new CareemRideRequestAsyncTask(context, action, cancel, action.isRideEstimateHandled(),
                result -> response[0] = result).execute();
        OutsideServicesForTests.idleUntil(() -> response[0] != null);
        return response[0];
    }

    @Test
    public void aRideIsEstimatedBookedPolledToTheDriversArrivalAndCancelled() throws InterruptedException {
        OutsideServicesForTests.use();
        CareemAction action = new CareemAction();

        // the device is placed in Cairo until IP location answers; careem.json has no surge there
        CareemRideAsyncTaskResponse estimate = run(action, false);
        assertEquals(13, estimate.getStatusFlag());
        assertEquals(Integer.valueOf(4), estimate.getEtaInitial());

        // While this flag is false, requests stop at the estimate; once it is set, the next
        // request books.
        action.setRideEstimateHandled(true);
        CareemRideAsyncTaskResponse booked = run(action, false);
        assertEquals(1, booked.getStatusFlag());
        assertNull(booked.getBooking().getDriverDetails());

        // The third request is the first with a driver: name, vehicle model and a loaded bitmap
        // are all present.
        CareemRideAsyncTaskResponse assigned = run(action, false);
        assertEquals(2, assigned.getStatusFlag());
        assertEquals("محمود عبد الله", assigned.getBooking().getDriverDetails().getDriverName());
        assertEquals("Elantra", assigned.getBooking().getVehicleDetails().getModel());
        assertNotNull(assigned.getBitmap());
        assertEquals(3, run(action, false).getStatusFlag());
        CareemRideAsyncTaskResponse here = run(action, false);
        assertEquals(4, here.getStatusFlag());
        assertEquals(Integer.valueOf(0), here.getEta());

        // Passing cancel as true ends the booking and yields flag 14.
        assertEquals(14, run(action, true).getStatusFlag());
        // a cancelled booking counts as none: the next request gets its estimate
        assertEquals(13, run(new CareemAction(), false).getStatusFlag());
    }
}
