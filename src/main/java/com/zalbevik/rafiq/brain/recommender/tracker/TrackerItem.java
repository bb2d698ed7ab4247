package com.zalbevik.rafiq.brain.recommender.tracker;

/**
 * One command the user ran, at a time (epoch milliseconds), and whether it was confirmed and
 * done with.
 */
public class TrackerItem {

    /**
     * Epoch milliseconds as a decimal string, as Recommender.track writes it.
     */
    private final String time;
    private final int command;
    private final boolean confirmed;
    private final boolean done;

    /**
     * All fields are final, so a tracked item never changes after it is made.
     */
    public TrackerItem(String time, int command, boolean confirmed, boolean done) {
        this.time = time;
        this.command = command;
        this.confirmed = confirmed;
        this.done = done;
    }

    public String getTime() {
        return time;
    }

    public int getCommand() {
        return command;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isDone() {
        return done;
    }
}
