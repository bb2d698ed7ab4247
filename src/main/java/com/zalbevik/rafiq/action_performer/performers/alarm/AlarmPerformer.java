package com.zalbevik.rafiq.action_performer.performers.alarm;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.AlarmAction;
import com.zalbevik.rafiq.actions.BaseAction;

/**
 * Sets an alarm through the clock app, without its screen. From an Activity it waits until the
 * clock app is done (its result, or the screen resuming) before it says "done"; with no clock app
 * it says the error reply.
 */
public class AlarmPerformer extends BasicPerformer {

    /**
     * Only results under this code finish the alarm in onActivityResult.
     */
    private static final int SET_ALARM_REQUEST_CODE = 7;

    private AlarmAction mAlarmAction;

    public AlarmPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        AlarmAction alarmAction = (AlarmAction) action;
        // 12 AM is hour 0, 12 PM hour 12
        int hour = alarmAction.getAlarmHours() % 12 + (alarmAction.getAlarmMeridian() == 2 ? 12 : 0);
        // Meridian 2 adds 12: hour 7 gives 7 % 12 + 12 = 19, and hour 12 with any other meridian
        // gives 0. Minutes are always 0, and the clock app's screen is skipped.
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM)
                .putExtra(AlarmClock.EXTRA_HOUR, hour)
                .putExtra(AlarmClock.EXTRA_MINUTES, 0)
                .putExtra(AlarmClock.EXTRA_SKIP_UI, true);
        // Without an Activity there is no result to wait for, so done or the error reply is said
        // as soon as the start succeeds or fails.
        if (!(mContext instanceof Activity)) {
            deliverDoneAndReport(action, startActivity(intent));
            return;
        }
        try {
            ((Activity) mContext).startActivityForResult(intent, SET_ALARM_REQUEST_CODE);
            // The action is kept only after the start succeeded. Then onActivityResult or onResume
            // says done.
            mAlarmAction = alarmAction;
        } catch (ActivityNotFoundException e) {
            // With no clock app, the error reply is said and nothing is kept.
            deliverDoneAndReport(action, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SET_ALARM_REQUEST_CODE) {
            onResume();
        }
    }

    /**
     * The clock app is done with the alarm: says "done", once.
     */
    public void onResume() {
        // The null check makes this say done once, though both the result and the screen resuming
        // may arrive.
        if (mAlarmAction != null) {
            deliverDoneAndReport(mAlarmAction, true);
            mAlarmAction = null;
        }
    }
}
