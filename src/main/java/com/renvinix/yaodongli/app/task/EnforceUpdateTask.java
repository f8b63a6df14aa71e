/*
 * Downloads an APK from a URL to a fixed file on external storage and reports percentage progress
 * through DownloadHandler to a LoadingDialog. On success it hands the file to the system package
 * installer and finishes the activity. The shared progress field carries the outcome to
 * handleResult: 100 means complete and -1 means an I/O failure. Before installing, the archive's
 * signer set must equal the installed app's, or the file is deleted. The Handler is created with
 * the task, so the task must be built on a thread with a Looper. onPreExecute creates the dialog
 * before any progress message is posted.
 */
package com.renvinix.yaodongli.app.task;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renvinix.yaodongli.app.customView.LoadingDialog;
import com.renvinix.yaodongli.app.http.HttpClientUtil;
import com.renvinix.yaogeili.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;

public class EnforceUpdateTask extends AsyncTask<String, Integer, Integer> {
    private Activity activity;
    /**
     * Written by the background download and read in handleResult, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private int progress;

    @Override
    protected Integer doInBackground(String... params) {
        return downloadApk(params);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        handleResult(integer);
    }

    /**
     * Field initialisers run during construction, so this Handler is bound to the constructing
     * thread's Looper.
     */
    private Handler progressHandler = new DownloadHandler(this);
    /**
     * Package-private so DownloadHandler can update its message and show it.
     */
    LoadingDialog dialog;

    public EnforceUpdateTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        dialog = LoadingDialog.create(activity);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    protected Integer downloadApk(String... args) {
        int currentSize = 0;
        long totalSize = 0;

        // args[0] is the download URL; calling execute with no argument throws
        // ArrayIndexOutOfBoundsException here.
        HttpEntity entity = HttpClientUtil.fetchEntity(args[0]);
        if (entity != null) {
            // An unknown length (-1) is treated as complete once the stream ends.
            totalSize = entity.getContentLength();
            InputStream is = null;
            FileOutputStream fos = null;
            // If the directory cannot be created, FileOutputStream throws FileNotFoundException,
            // an IOException, and progress becomes -1.
            File dir = new File("/sdcard/update/");
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The same fixed path that handleResult checks and installs from.
            File file = new File("/sdcard/update/medicinepower.apk");
            try {
                is = entity.getContent();
                fos = new FileOutputStream(file);
                byte tmp[] = new byte[1024];
                int count;
                while ((count = is.read(tmp)) != -1) {
                    currentSize += count;
                    Message m = progressHandler.obtainMessage();
                    // Float division then truncation: 512 of 2048 bytes gives 25, and 2047 of 2048
                    // gives 99, so 100 appears only on the final chunk. An unknown length gives 0
                    // throughout.
                    progress = totalSize > 0 ? (int) (((float) currentSize / (float) totalSize) * 100) : 0;
                    m.what = 45612;
                    m.obj = progress + "";
                    progressHandler.sendMessage(m);
                    if (progress == 100) {
                        dialog.dismiss();
                    }
                    fos.write(tmp, 0, count);
                    fos.flush();
                }
                // With an unknown or zero length, completion is assumed once the stream ends
                // without an error.
                if (totalSize <= 0) {
                    progress = 100;
                    dialog.dismiss();
                }
            } catch (IOException e) {
                e.printStackTrace();
                progress = -1;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        // The outcome is carried in progress, not in this return value.
        return null;
    }

    protected void handleResult(Integer integer) {
        super.onPostExecute(integer);
        // Only a complete download is installed. -1 dismisses the dialog and shows a network
        // toast. Any other value, such as 0 when fetchEntity returned null, does nothing here.
        if (progress == 100) {
            File saveFile = new File("/sdcard/update/medicinepower.apk");
            if (saveFile.exists()) {
                // An archive whose signer set differs from the running app's is deleted and never
                // offered for installation.
                if (!hasInstalledAppSignatures(saveFile)) {
                    saveFile.delete();
                    return;
                }
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + saveFile.toString()), "application/vnd.android.package-archive");
                activity.startActivity(intent);
                activity.finish();
            }
        } else if (progress == -1) {
            dialog.dismiss();
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns true only when the archive and the installed package carry exactly the same
     * certificates. Unreadable archive info, an empty or missing signature array, or a failed
     * package lookup all return false.
     */
    private boolean hasInstalledAppSignatures(File apk) {
        PackageManager pm = activity.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // HashSet equality ignores order and duplicates, so signers {A, B} match {B, A}.
            return new HashSet<Signature>(Arrays.asList(installed.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
