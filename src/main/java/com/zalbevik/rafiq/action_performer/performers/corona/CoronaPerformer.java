package com.zalbevik.rafiq.action_performer.performers.corona;

import android.content.Context;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;

/**
 * Opens the corona figures page of the user's country (Saudi Arabia for the Saudi accent,
 * otherwise Egypt) in the app's link screen.
 */
public class CoronaPerformer extends BasicPerformer {

    private static final String CORONA_URL = "https://covid19.who.int/region/emro/country/";

    public CoronaPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        // Only the accent "saudi" gives "sa". Any other accent, or none, gives "eg", ending the
        // address in "country/eg".
        openLinkAndReport(action, CORONA_URL + ("saudi".equals(mUserProfile.getSelectedAccent()) ? "sa" : "eg"));
    }
}
