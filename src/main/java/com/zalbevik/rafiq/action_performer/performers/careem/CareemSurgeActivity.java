package com.zalbevik.rafiq.action_performer.performers.careem;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalbevik.rafiq.R;
import com.zalbevik.rafiq.actions.CareemAction;

/**
 * Asks the user to accept the surge of the ride in the "careem_action_key" extra. Accepting
 * requests the ride at that price: the ride service starts again with the estimate handled, so it
 * books. Going back drops the ride.
 */
public class CareemSurgeActivity extends AppCompatActivity {

    private static final String TAG = "CareemSurgeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No back handling: leaving this screen starts nothing, which drops the ride.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_careem_surge);
        // This extra is "careem_action_key", not the "careem_action" key the service and receiver
        // use.
        final CareemAction careemAction = getIntent().getParcelableExtra("careem_action_key");
        ((TextView) findViewById(R.id.careem_surge_text)).setText(
                getString(R.string.careem_confirm_surge_description) + " ×" + careemAction.getSurgeValue());
        findViewById(R.id.careem_surge_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marked handled before the restart, so the service books at this price instead of
                // stopping at the surge again.
                careemAction.setRideEstimateHandled(true);
                CareemPerformer.startRideService(CareemSurgeActivity.this, careemAction);
                finish();
            }
        });
    }
}
