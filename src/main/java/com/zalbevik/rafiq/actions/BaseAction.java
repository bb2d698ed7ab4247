package com.zalbevik.rafiq.actions;

/**
 * One thing Rafiq is asked to do. The action type is the command id (Constants.Commands) that
 * ActionPerformerManager routes it by; the action time is when it was made (epoch milliseconds).
 */
public abstract class BaseAction
{
    /**
     * Fixed at construction. The action is routed by this id.
     */
    private final int actionType;
    private final long actionTime;
    /**
     * Both flags start false and change only through their setters.
     */
    private boolean isPushed;
    private boolean isForceMute;

    protected BaseAction(int actionType)
    {
        // Stamped with the current time. A restored action passes its own time instead, as
        // CareemAction does when read from a Parcel.
        this(actionType, System.currentTimeMillis());
    }

    protected BaseAction(int actionType, long actionTime)
    {
        this.actionType = actionType;
        this.actionTime = actionTime;
    }

    public int getActionType()
    {
        return actionType;
    }

    public long getActionTime()
    {
        return actionTime;
    }

    public boolean isPushed()
    {
        return isPushed;
    }

    public void setPushed(boolean pushed)
    {
        isPushed = pushed;
    }

    public boolean isForceMute()
    {
        return isForceMute;
    }

    public void setForceMute(boolean forceMute)
    {
        isForceMute = forceMute;
    }
}
