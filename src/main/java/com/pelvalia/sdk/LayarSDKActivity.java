package com.pelvalia.sdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.pelvalia.player.EventBusHolder;
import com.pelvalia.player.R;

/**
 * Hosts a {@link LayarSDKFragment}: opens the layer of the intent's uri, or scan mode without one,
 * hands it the options menu, the back key and activity results, and rebuilds the menu when the
 * active layer controller changes.
 */
public class LayarSDKActivity extends AppCompatActivity {

    private static final String FRAGMENT_TAG = "LAYAR_SDK_FRAGMENT";

    private LayarSDKFragment fragment;
    private final MenuRefreshListener menuRefreshListener = new MenuRefreshListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layar_sdk_activity);
        this.fragment = (LayarSDKFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (this.fragment == null) {
            this.fragment = new LayarSDKFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layar_sdk_fragment_container, this.fragment, FRAGMENT_TAG)
                    .commit();
        }
        EventBusHolder.getEventBus().register(this.menuRefreshListener);
    }

    /**
     * The fragment's content view exists once the activity has started, so the layer or scan mode
     * is opened here, on the first start only.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                this.fragment.openLayer(uri);
            } else {
                this.fragment.openScanMode();
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBusHolder.getEventBus().unregister(this.menuRefreshListener);
        super.onDestroy();
    }

    /**
     * The fragment's items follow its view mode and the layer's actions, which change without a
     * ControllerEvent (map and back, actions in a POI answer): the menu is built anew each time it
     * is prepared, which the action bar does when the menu is invalidated (MenuRefreshListener
     * does so for each POI answer).
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        this.fragment.onCreateOptionsMenu(menu, getMenuInflater());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return this.fragment.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (!this.fragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    /**
     * Results of activities the fragments started themselves already reach them through the
     * support library (their request codes carry the fragment's index); the others are handed on.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode & 0xffff0000) == 0) {
            this.fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
