package com.zalbevik.rafiq.main.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A small stand-in host for tests until MainActivity exists: a container for one screen, and the
 * NavigationInterface calls it receives.
 */
public class NavigationHostActivity extends AppCompatActivity implements NavigationInterface {

    public final List<Integer> selections = new ArrayList<>();
    public final List<Integer> snackBars = new ArrayList<>();
    public final int containerId = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(containerId);
        setContentView(container);
    }

    @Override
    public void onSelection(int id) {
        selections.add(id);
    }

    @Override
    public void onButtonSheetClosed() {
    }

    @Override
    public void showSnackBar(int messageRes) {
        snackBars.add(messageRes);
    }
}
