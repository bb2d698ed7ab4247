package com.zalbevik.rafiq.action_performer.performers.balance;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.action_performer.base.ScreenOpenerPerformer;
import com.zalbevik.rafiq.main.FragmentIds;

/**
 * Balance recharge: says "done", then opens the recharge screen, which scans and charges the card.
 */
public class BalancePerformer extends ScreenOpenerPerformer {

    public BalancePerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    protected void openScreen() {
        // The recharge screen does the card scanning and charging; this performer only switches to
        // it.
        mPerformersInterface.changeFragment(FragmentIds.BALANCE_RECHARGE);
    }
}
