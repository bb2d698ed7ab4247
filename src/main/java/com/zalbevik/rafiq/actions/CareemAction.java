/*
 * Carries a Careem ride request between Android components by writing its base fields and ride
 * state into a Parcel and rebuilding it from one. Only the fields written in writeToParcel survive
 * the trip. The action type is not written, because it is always CAREEM.
 */
package com.zalbevik.rafiq.actions;

import android.os.Parcel;
import android.os.Parcelable;

import com.zalbevik.rafiq.brain.database.constants.Constants;

/**
 * Asks for a Careem ride. It travels to the ride service, its receiver and the surge screen as a
 * Parcelable intent extra, with the state of the price estimate and the surge the user is asked to
 * confirm.
 */
public class CareemAction extends BaseAction implements Parcelable
{
    private boolean rideEstimateHandled;
    private boolean rideEstimatePrompted;
    private String surgeConfirmationId;
    /**
     * A boxed Double, so null can mean no surge value; it survives parceling through
     * writeValue/readValue.
     */
    private Double surgeValue;

    public CareemAction()
    {
        super(Constants.Commands.CAREEM);
    }

    /**
     * Reads in exactly the order writeToParcel writes: time, pushed, force mute, the two ride
     * flags, confirmation id, surge. Changing the order on one side only would misread every field
     * after the change.
     */
    private CareemAction(Parcel in)
    {
        // The parceled time is passed to the base constructor, so the rebuilt action keeps its
        // original creation time rather than the time it was unparceled.
        super(Constants.Commands.CAREEM, in.readLong());
        setPushed(in.readInt() == 1);
        setForceMute(in.readInt() == 1);
        rideEstimateHandled = in.readInt() == 1;
        rideEstimatePrompted = in.readInt() == 1;
        surgeConfirmationId = in.readString();
        // readValue with Double's class loader returns null when a null was written, so an unset
        // surge stays null.
        surgeValue = (Double) in.readValue(Double.class.getClassLoader());
    }

    public boolean isRideEstimateHandled()
    {
        return rideEstimateHandled;
    }

    public void setRideEstimateHandled(boolean rideEstimateHandled)
    {
        this.rideEstimateHandled = rideEstimateHandled;
    }

    public void setRideEstimatePrompted(boolean rideEstimatePrompted)
    {
        this.rideEstimatePrompted = rideEstimatePrompted;
    }

    public void setSurgeConfirmationId(String surgeConfirmationId)
    {
        this.surgeConfirmationId = surgeConfirmationId;
    }

    public Double getSurgeValue()
    {
        return surgeValue;
    }

    public void setSurgeValue(Double surgeValue)
    {
        this.surgeValue = surgeValue;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(getActionTime());
        // Booleans travel as ints: 1 for true, 0 for false, and the reader treats anything but 1
        // as false.
        dest.writeInt(isPushed() ? 1 : 0);
        dest.writeInt(isForceMute() ? 1 : 0);
        dest.writeInt(rideEstimateHandled ? 1 : 0);
        dest.writeInt(rideEstimatePrompted ? 1 : 0);
        dest.writeString(surgeConfirmationId);
        dest.writeValue(surgeValue);
    }

    /**
     * Android rebuilds the action through this CREATOR when an intent extra is read back.
     */
    public static final Creator<CareemAction> CREATOR = new Creator<CareemAction>()
    {
        @Override
        public CareemAction createFromParcel(Parcel in)
        {
            return new CareemAction(in);
        }

        @Override
        public CareemAction[] newArray(int size)
        {
            return new CareemAction[size];
        }
    };
}
