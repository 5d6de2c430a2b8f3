/*
 * Carries out POI actions for a host fragment by mapping each action's type to a handler: audio
 * and video activities, an in-app web activity, layer URIs, share requests, background HTTP
 * requests, file or data content, and custom intents. A layer URI naming the layer the optional
 * controller already shows refreshes it in place. Other layer URIs go to the hosting SDK fragment
 * or to an external app via an intent, with an install prompt if that package is absent. Only the
 * latest ActionRequestTask is tracked, and a new async action cancels the previous one. The
 * optional controller and intent launcher setters change how URIs and audio are handled.
 */
package com.pelvalia.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.pelvalia.AudioActivity;
import com.pelvalia.VideoActivity;
import com.pelvalia.WebActivity;
import com.pelvalia.controllers.BasePoiController;
import com.pelvalia.data.Action;
import com.pelvalia.data.ActionFactory;
import com.pelvalia.data.ActionType;
import com.pelvalia.data.MessageListener;
import com.pelvalia.data.POI;
import com.pelvalia.data.RequestMethod;
import com.pelvalia.data.cache.DataUri;
import com.pelvalia.data.layer.Layer20;
import com.pelvalia.sdk.LayarSDKFragment;
import com.pelvalia.util.RequestParams;
import com.pelvalia.util.UriUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

public class FragmentActionExecutor implements ActionExecutor {

    private static final String TAG = FragmentActionExecutor.class.getSimpleName();

    /**
     * Package-visible so ActionDownloadTask can reach the activity's external files directory.
     */
    Fragment fragment ; 

    /**
     * Optional; while null, every layer URI is passed to openExternalUri instead of refreshing a
     * layer.
     */
    private BasePoiController layerController ;

    /**
     * Optional; when set, audio intents are handed to it instead of being started directly.
     */
    private MessageListener intentLauncher ;

    /**
     * Most recent async request task, kept so the next async action can cancel it.
     */
    private ActionRequestTask pendingRequest;


    public FragmentActionExecutor(Fragment fragment) {
        this.fragment = fragment;
    }

    private CharSequence getStringResource(int text) {
        Context context = fragment.getActivity().getBaseContext();
        if (context != null) {
            return context.getText(text);
        }
        return null;
    }

    private void showDownloadLayarDialog() {

        FragmentActivity activity = fragment.getActivity();
        DialogInterface.OnClickListener onClickListener =  new DownloadLayarClickListener(this, activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.download_layar_title)
                .setMessage(R.string.download_layar_description)
                .setPositiveButton(R.string.download_layar_button, onClickListener)
                .setNegativeButton(R.string.cancel, null)
                .setCancelable(true);

        builder.show();

    }

    private void handleLayarUri(final Uri layarUri) {
        if (layarUri == null) {
            return;
        }
        if (layerController == null) {
            openExternalUri(layarUri);
        } else {
            final String scheme = layarUri.getScheme();
            if (scheme.equals("layarshare")) {
                return;
            }
            if (!scheme.equals("layar")) {
                openExternalUri(layarUri);
                return;
            }
            final String layerName = layarUri.getAuthority();
            if (TextUtils.isEmpty(layerName)) {
                showMessage("layer name not found.");
                return;
            }
            Map<String, String> params = UriUtils.parseQueryParams(layarUri);
            if (layerName.equals(layerController.getLayer().getName())) {
                layerController.forceRefresh(params);
            } else {
                openExternalUri(layarUri);
            }
        }
    }

    /**
     * Dispatches by URI scheme. file opens a viewer for the content type. data is decoded into a
     * temp file and re-dispatched as a file action. http is downloaded by ActionDownloadTask,
     * which calls back here with a file URI. Any other scheme is ignored.
     */
    void handleFileOrDataAction(Action action) {
        if (fragment == null) {
            return;
        }
        Uri fileUri = Uri.parse(action.getUri());
        if ("file".equals(fileUri.getScheme())) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(fileUri, action.getContentType());
                // A missing viewer for the content type is only logged.
                fragment.getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, "Could not launch vcard action");
            }
        } else if ("data".equals(fileUri.getScheme())) {
            byte[] decoded = DataUri.decodeDataUri(action.getUri());
            if (decoded != null) {
                try {
                    File tempFile = File.createTempFile("action", "vcard", 
                            fragment.getActivity().getExternalFilesDir(null));
                    FileOutputStream out = new FileOutputStream(tempFile);
                    try {
                        out.write(decoded);
                    } finally {
                        out.close();
                    }
                    // The re-dispatched action has a file scheme, so this recursion goes at most
                    // one level deep.
                    action = ActionFactory.create(action.getContentType(), "file://" + tempFile.getAbsolutePath());
                    handleFileOrDataAction(action);
                } catch (IOException e) {
                    Log.e(TAG, "Could not write vcard to temp file", e);
                }
            }
        }
        if ("http".equals(fileUri.getScheme())) {
            new ActionDownloadTask(this).execute(action);
        }
    }

    private void openCustomAction(Action action, Uri u) {
        Activity activity = fragment.getActivity();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // For the internal content type only the URI is set, so the intent resolves by URI alone;
        // any other type is set alongside the URI, and the chooser lets the user pick the target
        // app.
        if ("application/vnd.layar.internal".equals(action.getContentType())) {
            intent.setData(u);
        } else {
            intent.setDataAndType(u, action.getContentType());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(Intent.createChooser(intent, getStringResource(R.string.action_chooser_title)));
    }

    private void handleShareUri(final Layer20 layer, final Uri shareUri) {

        final FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        final String type = shareUri.getQueryParameter("type");

        // Only the message and screenshot types act, compared case-insensitively; screenshot also
        // needs the fragment to be a LayarSDKFragment, and any other type does nothing.
        if ("message".equalsIgnoreCase(type)) {
            com.pelvalia.share.ShareHelper.share(activity, shareUri);
        } else if ("screenshot".equalsIgnoreCase(type) && fragment instanceof LayarSDKFragment) {
            ((LayarSDKFragment) fragment).openScreenshotMode();
        }
    }

    private void executeAsyncAction(final Layer20 layer, final POI poi, final Action action) {
        final FragmentActivity activity = (FragmentActivity) fragment.getActivity();
        if (activity == null) {
            showMessage("no activity");
            return;
        }
        // Cancelling the earlier task means only the newest request reaches onPostExecute, so two
        // quick taps do not both navigate or toast.
        if (pendingRequest != null) {
            pendingRequest.cancel(true);
        }
        pendingRequest = new ActionRequestTask(this, layer, action, activity);
        pendingRequest.execute(new Void[0]);
    }

    /**
     * For POST, the action params are resolved into a Bundle sent as "PostData" and urlString is
     * opened unchanged. Otherwise the action's params are added to urlString's query.
     */
    void openWebLink(final Layer20 layer, final String urlString, final Action action) {
        final Activity activity = fragment.getActivity();
        Intent actionIntent = new Intent(activity, WebActivity.class);
        actionIntent.putExtra("Title", layer.getTitle());
        actionIntent.putExtra("Referer", "http://m.vistar.example/open/" + layer.getName());
        String url = urlString;
        if (action.getMethod() == RequestMethod.POST) {
            String postParams = action.getParams();
            RequestParams requestParams = RequestParams.getInstance();
            Map<String, String> paramsMap = requestParams.resolveJsonParams(postParams);
            Bundle postBundle = new Bundle(paramsMap.size());
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                postBundle.putString(entry.getKey(), entry.getValue());
            }
            actionIntent.putExtra("Post", true);
            actionIntent.putExtra("PostData", postBundle);
        } else {
            url = RequestParams.getInstance().buildUrlWithParams(urlString, action.getParams());
        }
        actionIntent.putExtra("UrlToOpen", url);
        actionIntent.putExtra("SendTitleUpdate", true);
        actionIntent.putExtra("LayerName", layer.getName());
        // The action's URI travels under ActionAsJson, and the result returns to the activity with
        // request code 2340.
        actionIntent.putExtra("ActionAsJson", action.getUri());
        activity.startActivityForResult(actionIntent, 2340);
    }

    private void showMessage(String str) {
    }

    void handleLayarUriForRequest(Uri layarUri) {
        handleLayarUri(layarUri);
    }

    private void openExternalUri(Uri externalUri) {
        // The in-process path applies only on the LAYAR platform with a LayarSDKFragment host.
        // Otherwise the URI is sent as a VIEW intent if the com.pelvalia package is installed, or
        // the user is offered the download dialog.
        if (PlayerConfig.getInstance().getPlatform() == PlatformType.LAYAR && (
                fragment instanceof LayarSDKFragment)) {
            ((LayarSDKFragment)fragment).openLayer(externalUri);
        } else {
            Activity activity = fragment.getActivity();
            // A detached fragment has no activity, so nothing is opened.
            if (activity != null) {
                if (BasePlayerApplication.isLayarInstalled(activity)) {
                    Intent layarIntent = new Intent(Intent.ACTION_VIEW);
                    layarIntent.setData(externalUri);
                    activity.startActivity(layarIntent);
                } else {
                    showDownloadLayarDialog();
                }
            }
        }
    }

    private void playAudio(Layer20 layer, POI poi, Action action) {

        final Activity activity = fragment.getActivity();
        Uri audioUri = Uri.parse(action.getUri());
        Intent audioIntent = new Intent(activity, AudioActivity.class);
        audioIntent.setData(audioUri);
        // An intent launcher, when set, decides how the audio activity is shown; video has no such
        // hook.
        if (intentLauncher == null) {
            activity.startActivity(audioIntent);
        } else {
            intentLauncher.handleIntent(audioIntent);
        }
    }

    private void playVideo(Layer20 layer, POI poi, Action action) {

        final Activity activity = fragment.getActivity();
        Uri videoUri = Uri.parse(action.getUri());
        Intent videoIntent = new Intent(activity, VideoActivity.class);
        videoIntent.setData(videoUri);
        activity.startActivity(videoIntent);
    }

    public void setLayerController(BasePoiController layerController) {
        this.layerController = layerController;
    }

    public void setIntentLauncher(MessageListener intentLauncher) {
        this.intentLauncher = intentLauncher;
    }

    @Override
    public void executeAction(Layer20 layer, POI poi, Action action) {

        // Actions with a range fire only within it: with range 50, a POI at distance 60 is ignored
        // and one at 50 runs.
        if (action.hasRange() && poi.distance > action.getRange()) {
            return ;
        }

        ActionType actionType = ActionFactory.getActionType(action);

        // A type without a case below does nothing.
        switch (actionType) {

            case AUDIO:
                playAudio(layer, poi, action);
                break;

            case VIDEO:
                playVideo(layer, poi, action);
                break;

            case LINK:
                // A LINK opens its own URI as the page; ActionRequestTask uses the same method
                // with a redirect target instead.
                openWebLink(layer, action.getUri(), action);
                break;

            // LAYAR and AR share the layer URI path.
            case LAYAR:
            case AR:

                Uri layarUri = Uri.parse(action.getUri());
                handleLayarUri(layarUri);
                break;

            case SHARE:
                Uri shareUri = Uri.parse(action.getUri());
                handleShareUri(layer, shareUri);
                break;

            case ASYNC:
                executeAsyncAction(layer, poi, action);
                break;

            case VCARD:
                handleFileOrDataAction(action);
                break;

            case CUSTOM:
                Uri customUri = Uri.parse(action.getUri());
                openCustomAction(action, customUri);
                break;


        }

    }
}
