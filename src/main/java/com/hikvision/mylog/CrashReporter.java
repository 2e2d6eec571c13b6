/*
 * Installs a process-wide uncaught-exception handler. On a crash it gathers the app version and
 * the android.os.Build fields into a map, then writes them with the stack trace to a timestamped
 * text file. When an FTP directory is set, it also uploads that file over FTP on a background
 * thread. One of the init overloads must run on the singleton before any crash, because init
 * captures the earlier default handler and sets the local and remote directories.
 * uncaughtException calls handleException, which runs collectDeviceInfo before writeLogFile so the
 * file sees the freshly filled map.
 */
package com.hikvision.mylog;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPClient;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPFile;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashReporter implements Thread.UncaughtExceptionHandler {

    public static final String TAG = CrashReporter.class.getCanonicalName();

    /**
     * Created eagerly; the private constructor keeps this the only instance, so every init call
     * configures the same object.
     */
    private static CrashReporter INSTANCE = new CrashReporter();

    private Thread.UncaughtExceptionHandler previousHandler;

    private Context context;

    /**
     * Keys are "versionName", "versionCode" and one per Build field name; later collections
     * overwrite values under the same keys.
     */
    private Map<String, String> deviceInfo = new HashMap<>();

    /**
     * The pattern gives eight digits, an underscore and six digits, so file names sort by time to
     * the second; two crashes in one second yield the same name, and the second write replaces the
     * first.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");

    /**
     * An empty logDir means the app's external "logs" directory is used; an empty ftpDir means no
     * upload is attempted.
     */
    private String logDir = "";
    private String ftpDir = "";

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    private CrashReporter() {
    }

    /**
     * Keeps the context for package lookup and the fallback directory, and saves the current
     * default handler so crashes that cannot be logged can be passed on.
     */
    public void init(Context context) {
        this.context = context;
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * Runs the base init first, then sets only the local directory, leaving uploads off unless
     * ftpDir was set earlier.
     */
    public void init(Context context, String logPath) {
        init(context);
        logDir = logPath;
    }

    public void init(Context context, String logPath, String ftpPath) {
        init(context);
        logDir = logPath;
        ftpDir = ftpPath;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        boolean handled = handleException(ex);

        // Control returns to the earlier handler only when no file path came back, either because
        // ex was null or because writing failed; with no earlier handler, execution falls through
        // to the kill.
        if (!handled && previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
            return;
        }

        try {
            // The pause gives the upload thread started in writeLogFile time to work, because
            // killProcess ends every thread and any upload still running is lost.
            Thread.sleep(3000);
        } catch (InterruptedException e) {

        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        collectDeviceInfo(context);
        String filename = writeLogFile(ex);

        Log.e(TAG, "crash log: " + filename);

        // Success depends only on the local file; the upload runs asynchronously, so its outcome
        // never affects this result.
        return filename != null;
    }

    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                // A null versionName is stored as the text "null" so that every value in the map
                // stays non-null.
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {

        }
        // get(null) reads static fields; a field whose read throws, for example a null value
        // reaching toString, is skipped by the empty catch.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());

            } catch (Exception e) {

            }
        }
    }

    private String writeLogFile(Throwable ex) {

        StringBuffer sb = new StringBuffer();
        // HashMap iteration order is unspecified, so the order of the bracketed lines varies
        // between files.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append("[" + entry.getKey() + ", " + entry.getValue() + "]\n");
        }

        sb.append("\n" + stackTraceToString(ex));

        try {
            String fileName = "CRS_" + dateFormat.format(new Date()) + ".txt";

            File dir = context.getExternalFilesDir("logs").getAbsoluteFile();

            File logFile;
            // A custom directory is created if absent and takes precedence; the external-files
            // directory is looked up first either way.
            if (!TextUtils.isEmpty(logDir)) {
                File file = new File(logDir);
                if (!file.exists()) {
                    file.mkdirs();
                }
                logFile = new File(logDir + File.separator + fileName);
            } else {
                logFile = new File(dir + File.separator + fileName);
            }
            FileOutputStream fileOutputStream = new FileOutputStream(logFile);
            fileOutputStream.write(sb.toString().getBytes());
            fileOutputStream.close();

            // The upload starts only after the stream is closed, so the remote copy receives the
            // complete file.
            if (!TextUtils.isEmpty(ftpDir)) {
                uploadFile(logFile, ftpDir);
            }

            return logFile.getAbsolutePath();
        } catch (Exception e) {
            Log.e(TAG, "writeLogFile error", e);
        }

        return null;
    }

    /**
     * Returns an empty string for null input, when any throwable in the cause chain is an
     * UnknownHostException, or when formatting throws, so such crashes produce a file holding only
     * device info.
     */
    public static String stackTraceToString(Throwable throwable) {
        try {
            if (throwable == null) {
                return "";
            }
            Throwable rootThrowable = throwable;
            while (rootThrowable != null) {
                if (rootThrowable instanceof UnknownHostException) {
                    return "";
                }
                rootThrowable = rootThrowable.getCause();
            }
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            throwable.printStackTrace(pw);
            return sw.toString();
        } catch (Exception ignored) {
            return "";
        }
    }

    private void uploadFile(final File logFile, final String ftpDir) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                FTPClient client = new FTPClient();
                try {
                    // The host and port can be overridden through the system properties
                    // crashreporter.ftp.host and crashreporter.ftp.port; the port otherwise
                    // defaults to 21.
                    client.connect(System.getProperty("crashreporter.ftp.host", "203.0.113.66"), Integer.getInteger("crashreporter.ftp.port", 21));
                    client.login("FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");
                    client.changeDirectory("/App-Log");
                    FTPFile[] fileList = client.list();
                    // isCD becomes true only for an entry whose name equals ftpDir exactly and
                    // whose type is a directory; plain files with that name do not count.
                    boolean isCD = false;
                    if (fileList != null && fileList.length > 0) {
                        for (FTPFile ftpFile : fileList) {
                            if (ftpFile.getName().equals(ftpDir) && ftpFile.getType() == FTPFile.TYPE_DIRECTORY) {
                                client.changeDirectory(ftpDir);
                                isCD = true;
                            }
                        }
                    }
                    // When no such directory exists it is created first, so the log always lands
                    // in /App-Log/ftpDir.
                    if (!isCD) {
                        client.createDirectory(ftpDir);
                        client.changeDirectory(ftpDir);
                    }
                    client.upload(logFile);
                    Log.d(TAG, "add log success" + logFile.getName());
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e(TAG, "uploadLogFile is error IOException");
                } catch (FTPIllegalReplyException e) {
                    e.printStackTrace();
                    Log.e(TAG, "uploadLogFile is error FTPIllegalReplyException");
                } catch (FTPException e) {
                    e.printStackTrace();
                    Log.e(TAG, "uploadLogFile is error FTPException");
                } catch (FTPDataTransferException e) {
                    e.printStackTrace();
                    Log.e(TAG, "uploadLogFile is error FTPDataTransferException");
                } catch (FTPAbortedException e) {
                    e.printStackTrace();
                    Log.e(TAG, "uploadLogFile is error FTPAbortedException");
                } catch (FTPListParseException e) {
                    Log.e(TAG, "uploadLogFile is error FTPListParseException");
                    e.printStackTrace();
                } finally {
                    // Logout and disconnect run after both success and failure, and any error they
                    // raise is only printed, so cleanup never escapes the thread.
                    try {
                        client.logout();
                        client.disconnect(true);
                    } catch (FTPException | IOException | FTPIllegalReplyException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TAG, "ftpDownLoadInfo logout error" + e.getMessage());
                    }
                }
            }
        });
        thread.start();
    }
}
