/*
 * Uploads a screenshot share in the background while an indeterminate, cancelable progress dialog
 * is shown, then reports the outcome in an alert. onPreExecute builds the dialog. The background
 * step copies the message, screenshot and link data from the activity into a ShareRequest and
 * stores a result message. The post-execute step dismisses the dialog and shows that message
 * unless the activity is finishing. Cancelling the dialog cancels the task and finishes the
 * activity.
 */
package com.pelvalia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pelvalia.player.R;
import com.pelvalia.share.ShareRequest;
import com.pelvalia.share.ShareResult;
import com.pelvalia.share.ShareUploader;

import java.util.ArrayList;

public class ShareSocialTask extends AsyncTask
    implements DialogInterface.OnCancelListener
{

    public ShareSocialTask(ShareSocialActivity activity, Context context)
    {
        super();
        this.activity = activity;
        this.context = context;
    }

    protected Void shareInBackground(Void params[])
    {
        ArrayList networks = new ArrayList();
        networks.add("developer");
        // Builds a comma-separated network list. With its single entry, "developer," becomes
        // "developer" once the trailing comma is removed.
        StringBuilder networkList = new StringBuilder();
        for (int i = 0; i < networks.size(); i++)
            networkList.append((String)networks.get(i) + ",");

        networkList.deleteCharAt(networkList.length() - 1);
        ShareRequest request = new ShareRequest();
        request.pathId = activity.pathId;
        request.devCookieSource = activity.getIntent().getStringExtra("layer:authPath");
        String message = activity.messageInput.getText().toString();
        // An empty message leaves request.message untouched instead of sending an empty string.
        if (!TextUtils.isEmpty(message))
            request.message = message;
        request.screenshotPath = activity.screenshotPath;
        request.title = activity.title;
        request.description = activity.description;
        request.iconUrl = activity.iconUrl;
        request.link = activity.link;
        ShareResult result = ShareUploader.upload(activity.client, networkList.toString(), request);
        // The message falls back in order: success text, then the server's error string if it has
        // one, then the generic failure text. A null result always takes the last branch.
        if (result != null && result.isSuccess())
        {
            resultMessage = activity.getString(R.string.share_success_message);
        } else
        if (result != null && !TextUtils.isEmpty(result.getErrorString()))
        {
            resultMessage = result.getErrorString();
        } else
        {
            resultMessage = activity.getString(R.string.share_fail);
        }
        return null;
    }

    protected void showResult(Void result)
    {
        super.onPostExecute(result);
        progressDialog.dismiss();
        // No alert is built once the activity is finishing, as happens after a cancel.
        if (!activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(resultMessage).setCancelable(true).setPositiveButton(R.string.ok, new ShareResultClickListener(this));
            builder.show();
        }
    }

    @Override
    protected Object doInBackground(Object params[])
    {
        return shareInBackground((Void[])params);
    }

    @Override
    public void onCancel(DialogInterface dialog)
    {
        // Interrupts the upload if it is running. A cancelled AsyncTask does not call
        // onPostExecute, so no result alert appears.
        cancel(true);
        activity.finish();
    }

    @Override
    protected void onPostExecute(Object result)
    {
        showResult((Void)result);
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(activity.getResources().getText(R.string.progress_loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setOnCancelListener(this);
        progressDialog.show();
    }

    final ShareSocialActivity activity;
    final Context context;
    ProgressDialog progressDialog;
    String resultMessage;
}
