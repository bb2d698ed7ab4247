package com.zalbevik.rafiq.action_performer.performers.maps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalbevik.rafiq.action_performer.base.BasicPerformer;
import com.zalbevik.rafiq.action_performer.base.PerformersInterface;
import com.zalbevik.rafiq.actions.BaseAction;
import com.zalbevik.rafiq.actions.MapsAction;

/**
 * Shows the place in the maps app, as a geo query that the maps app resolves (a place's name, or
 * what to look for near the user). Without a maps app the request fails.
 */
public class MapsPerformer extends BasicPerformer {

    public MapsPerformer(Context context, int callingComponent, PerformersInterface performersInterface) {
        super(context, callingComponent, performersInterface);
    }

    @Override
    public void perform(BaseAction action) {
        String place = ((MapsAction) action).getPlace();
        // With 0,0 as the centre, the maps app resolves the query itself. Uri.encode keeps spaces
        // and Arabic text inside q.
        startActivityAndReport(action, new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(place))));
    }
}
