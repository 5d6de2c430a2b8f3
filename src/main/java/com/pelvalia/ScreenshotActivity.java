package com.pelvalia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;

import com.pelvalia.data.layer.Layer20;
import com.pelvalia.player.R;
import com.pelvalia.player.ui.ActionMenuDialog;
import com.pelvalia.ui.actionbar.SimpleMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the screenshot SaveScreenshotTask saved (extras path, timestamp, refimage, layer). Share
 * opens a menu of the apps that take an image (item id = index in shareTargets) and, for a layer,
 * the layer's developer (item 12345); ScreenshotShareListener acts on the choice.
 */
public class ScreenshotActivity extends Activity implements View.OnClickListener {

    String screenshotPath;
    /**
     * The layer shown when the screenshot was taken; an empty one when there was none.
     */
    Layer20 layer;
    /**
     * Where the screenshot came from, for analytics: the tracked reference image, if any.
     */
    String source;
    final List<ResolveInfo> shareTargets = new ArrayList<ResolveInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layar_activity_screenshot);
        screenshotPath = getIntent().getStringExtra("path");
        source = getIntent().getStringExtra("refimage");
        layer = getIntent().getExtras() != null ? (Layer20) getIntent().getExtras().get("layer") : null;
        if (layer == null) {
            layer = Layer20.getEmpty();
        }

        ((ImageView) findViewById(R.id.screenshot_image)).setImageBitmap(BitmapFactory.decodeFile(screenshotPath));

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpg");
        shareTargets.addAll(getPackageManager().queryIntentActivities(send, 0));

        findViewById(R.id.screenshot_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        PackageManager packageManager = getPackageManager();
        Menu menu = new SimpleMenu(this);
        for (int i = 0; i < shareTargets.size(); i++) {
            ResolveInfo target = shareTargets.get(i);
            menu.add(0, i, i, target.loadLabel(packageManager)).setIcon(target.loadIcon(packageManager));
        }
        if (layer.getName() != null) {
            menu.add(0, 12345, shareTargets.size(), R.string.share_to_developer);
        }
        ActionMenuDialog dialog = new ActionMenuDialog(this, menu, true);
        dialog.setOnDismissListener(new ScreenshotShareListener(this, dialog));
        dialog.show();
    }

    /**
     * Opens ShareSocialActivity to send the screenshot, with a message, to the layer's developer.
     */
    void shareToDeveloper() {
        Intent intent = new Intent(this, ShareSocialActivity.class);
        intent.putExtra("path", screenshotPath);
        intent.putExtra("pathId", layer.getName());
        intent.putExtra("layer:authPath", layer.getAuthPath());
        intent.putExtra("title", layer.getTitle());
        intent.putExtra("description", layer.getDescription());
        startActivity(intent);
    }
}
