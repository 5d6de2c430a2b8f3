package com.pelvalia.player;

import android.os.AsyncTask;

import com.pelvalia.data.Action;
import com.pelvalia.data.ActionFactory;
import com.pelvalia.util.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class ActionDownloadTask extends AsyncTask<Action, String, String> {

    final FragmentActionExecutor owner;
    private Action action;

    ActionDownloadTask(FragmentActionExecutor owner) {
        this.owner = owner;
    }

    protected String downloadToTempFile(Action... arg0) {
        String url ;
        action = arg0[0];
        try {
            URL downloadUrl = new URL(action.getUri());
            try (InputStream in = downloadUrl.openStream()) {
                File tempFile = File.createTempFile("action", "vcard", 
                        owner.fragment.getActivity().getExternalFilesDir(null));
                try (FileOutputStream out = new FileOutputStream(tempFile)) {
                    IoUtils.copyStream(in, out);
                }
                url = "file://" + tempFile.getAbsolutePath();
            }
        } catch (IOException e) {
            // Any I/O failure, from opening the URL to writing the file, yields null, which
            // handleDownloaded ignores.
            url = null;
        }
        return url;
    }

    protected void handleDownloaded(String result) {
        if (result != null) {
            owner.handleFileOrDataAction(ActionFactory.create(action.getContentType(), result));
        }
    }

    @Override
    protected String doInBackground(Action... params) {
        return downloadToTempFile(params);
    }

    @Override
    protected void onPostExecute(String result) {
        handleDownloaded(result);
    }
}
