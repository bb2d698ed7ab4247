package com.zalbevik.rafiq.starting.intro;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;

import java.util.ArrayList;

/**
 * The set-up wizard's permission slide: what each permission lets Rafiq do. Allowing (or tapping a
 * row) moves the wizard on, which asks for the permissions; "later" goes into the app without them.
 */
public class PermissionFragment extends IntroSlideFragment implements CapabilitiesInterface {

    private RecyclerView mRecyclerView;

    public PermissionFragment() {
        super(R.layout.fragment_permission);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mRecyclerView = view.findViewById(R.id.permission_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refillItems();

        // Both buttons depend on the wizard's interface being set before any tap.
        view.findViewById(R.id.permission_allow_button).setOnClickListener(v -> mIntroFragmentInterface.onNextFABPressed());
        view.findViewById(R.id.permission_later_button).setOnClickListener(v -> mIntroFragmentInterface.moveIntoApp());
    }

    /**
     * A new adapter, so the rows slide in again when the slide is shown.
     */
    public void refillItems() {
        // May be called before onViewCreated. Then it does nothing, and onViewCreated fills the
        // rows itself.
        if (mRecyclerView == null)
            return;
        // Rows appear in this order: mic, location, contacts, call, camera.
        ArrayList<CapabilitiesItem> items = new ArrayList<>();
        items.add(new CapabilitiesItem(R.drawable.ic_permission_mic, R.string.permission_mic));
        items.add(new CapabilitiesItem(R.drawable.ic_permission_location, R.string.permission_location));
        items.add(new CapabilitiesItem(R.drawable.ic_permission_contacts, R.string.permission_contacts));
        items.add(new CapabilitiesItem(R.drawable.ic_permission_call, R.string.permission_call));
        items.add(new CapabilitiesItem(R.drawable.ic_permission_camera, R.string.permission_camera));
        mRecyclerView.setAdapter(new CapabilitiesRecyclerViewAdapter(getContext(), this, items));
    }

    @Override
    public void onItemPressed(CapabilitiesItem capabilitiesItem) {
        // Every row acts like the allow button; which row was pressed is ignored.
        mIntroFragmentInterface.onNextFABPressed();
    }
}
