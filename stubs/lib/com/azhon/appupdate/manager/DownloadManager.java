// Stand-in for azhon AppUpdate (not served by any registry): only the members this app calls.
package com.azhon.appupdate.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.azhon.appupdate.config.UpdateConfiguration;
import com.azhon.appupdate.utils.ApkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * When the new versionCode is above this app's, asks in a dialog (which cannot be dismissed for
 * a forced upgrade), then downloads the APK over HTTP on a background thread into the external
 * cache folder (the internal one when there is none) and opens the installer when asked to.
 */
public class DownloadManager {
    private static final String TAG = "AppUpdate";
    private static DownloadManager sManager;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String apkUrl;
    private String apkName;
    private String apkDescription;
    private int apkVersionCode = Integer.MIN_VALUE;
    private boolean showNewerToast;
    private UpdateConfiguration configuration = new UpdateConfiguration();

    public static DownloadManager getInstance(Context context) {
        if (sManager == null) {
            sManager = new DownloadManager();
        }
        sManager.context = context;
        return sManager;
    }

    public DownloadManager setApkDescription(String apkDescription) {
        this.apkDescription = apkDescription;
        return this;
    }

    public DownloadManager setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadManager setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public DownloadManager setApkVersionCode(int apkVersionCode) {
        this.apkVersionCode = apkVersionCode;
        return this;
    }

    public DownloadManager setApkVersionName(String apkVersionName) {
        return this;
    }

    public DownloadManager setConfiguration(UpdateConfiguration configuration) {
        this.configuration = configuration;
        return this;
    }

    public DownloadManager setShowNewerToast(boolean showNewerToast) {
        this.showNewerToast = showNewerToast;
        return this;
    }

    /** The notification icon; this stand-in posts no notification. */
    public DownloadManager setSmallIcon(int smallIcon) {
        return this;
    }

    /**
     * This stub does not check apkUrl or apkName before starting, unlike the library, which logs
     * an error and does not download when the URL is empty or the name does not end in .apk.
     */
    public void download() {
        if (apkVersionCode == Integer.MIN_VALUE) {
            startDownload(null);
        } else if (apkVersionCode > ApkUtil.getVersionCode(context)) {
            showUpdateDialog();
        } else if (showNewerToast) {
            Toast.makeText(context, "当前已是最新版本", Toast.LENGTH_SHORT).show();
        }
    }

    private void showUpdateDialog() {
        final boolean forced = configuration.isForcedUpgrade();
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(apkDescription)
                .setCancelable(!forced)
                .setPositiveButton("升级", null);
        if (!forced) {
            builder.setNegativeButton("取消", null);
        }
        final AlertDialog dialog = builder.show();
        final Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        if (configuration.getDialogButtonColor() != -1) {
            button.setBackgroundColor(configuration.getDialogButtonColor());
        }
        if (configuration.getDialogButtonTextColor() != -1) {
            button.setTextColor(configuration.getDialogButtonTextColor());
        }
        button.setOnClickListener(v -> {
            if (!forced) {
                dialog.dismiss();
                startDownload(null);
                return;
            }
            // A forced upgrade keeps the dialog up; the button comes back when the download ends.
            button.setEnabled(false);
            button.setText("正在下载…");
            startDownload(() -> {
                button.setEnabled(true);
                button.setText("升级");
            });
        });
    }

    private void startDownload(final Runnable onEnd) {
        final Context app = context.getApplicationContext();
        final String url = apkUrl;
        File dir = app.getExternalCacheDir() != null ? app.getExternalCacheDir() : app.getCacheDir();
        final File apk = new File(dir, apkName);
        final boolean install = configuration.isJumpInstallPage();
        if (configuration.isShowBgdToast() && onEnd == null) {
            Toast.makeText(app, "正在后台下载新版本…", Toast.LENGTH_SHORT).show();
        }
        // The download runs on a plain background thread in this stub, unlike the library, which
        // runs it in its own download service.
        new Thread(() -> {
            boolean ok = false;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(30000);
                connection.setReadTimeout(30000);
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    ok = true;
                } else {
                    Log.e(TAG, "download failed: HTTP " + connection.getResponseCode());
                }
                connection.disconnect();
            } catch (IOException e) {
                Log.e(TAG, "download failed", e);
            }
            final boolean done = ok;
            mHandler.post(() -> {
                if (!done) {
                    Toast.makeText(app, "下载失败", Toast.LENGTH_SHORT).show();
                } else if (install) {
                    installApk(app, apk);
                }
                if (onEnd != null) {
                    onEnd.run();
                }
            });
        }).start();
    }

    private static void installApk(Context app, File apk) {
        Uri uri = FileProvider.getUriForFile(app, app.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        app.startActivity(intent);
    }
}
