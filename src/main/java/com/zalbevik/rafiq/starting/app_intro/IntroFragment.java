/*
 * Renders one intro page from its argument Bundle: text, image and background resource IDs, plus
 * an optional action button. The button's click reports completion to the AppIntroInterface that
 * the owner sets through the setter.
 */
package com.zalbevik.rafiq.starting.app_intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.button.MaterialButton;
import com.zalbevik.rafiq.R;

public class IntroFragment extends Fragment {
    /**
     * Set through the setter rather than the arguments, so a copy re-created by the framework from
     * saved state starts with null here; the click handler checks for that.
     */
    private AppIntroInterface appIntroInterface = null;

    public void setAppIntroInterface(AppIntroInterface appIntroInterface) {
        this.appIntroInterface = appIntroInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_art_layout, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments, the inflated layout is left as it is. With arguments, text_id must be
        // present: a missing key reads as 0, which setText rejects as an unknown resource.
        if(args != null) {
            TextView textView = view.findViewById(R.id.intro_text_view);
            textView.setText(args.getInt("text_id"));

            ImageView imageView = view.findViewById(R.id.intro_image_view);
            imageView.setImageResource(args.getInt("image_id"));

            FrameLayout frameLayout = view.findViewById(R.id.intro_framelayout);
            frameLayout.setBackgroundResource(args.getInt("background_id"));

            MaterialButton materialButton = view.findViewById(R.id.intro_material_button);
            // A missing show_lets_go reads as false, so the button stays hidden unless a page asks
            // for it; button_id is read only in that case.
            if(args.getBoolean("show_lets_go")) {
                materialButton.setVisibility(View.VISIBLE);
                materialButton.setText(args.getInt("button_id"));
                materialButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(appIntroInterface != null)
                            appIntroInterface.onDone();
                    }
                });
            }
            else
                materialButton.setVisibility(View.GONE);
        }
    }
}
