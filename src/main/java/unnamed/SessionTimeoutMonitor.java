/*
 * Forces a return to the login screen once per calendar day. scheduleDelayedCheck starts a task on
 * a Handler that reposts itself every six seconds and calls checkSession. When the stored
 * last-login time falls before today's midnight UTC, the monitor removes the pending task, starts
 * a login activity and stores the current time. The timestamp lives in private shared preferences
 * under a fixed key.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import com.melnovex.ezybill.androidapp.activities_fragments.ACT_LoginActivity;
import com.melnovex.ezybill.androidapp.activities_fragments.CloudAuthentication;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SessionTimeoutMonitor {

    public static final String LAST_LOGIN_KEY = "lastLoginTimestamp";
    public static final String PREFERENCES_NAME = "MyAppPreferences";

    /**
     * Bound to the looper of the thread that builds the monitor, so the checks run on that thread.
     */
    public Handler handler = new Handler();
    public final Context context;
    /**
     * Task the handler repeats; removeCallbacks stops it only while this field still refers to the
     * posted object.
     */
    public Runnable checkTask;

    public SessionTimeoutMonitor(Context context) {
        this.context =  context;
    }

    public static void onTick(SessionTimeoutMonitor monitor) {
       monitor.checkSession();
    }

    private void cancelCallbacks() {
        handler.removeCallbacks(checkTask);
    }

    public void createTask(){
        checkTask = this::cancelCallbacks;
    }

    public final void checkSession() {
        long lastLoginTime = readLastLogin();

        long currentTime = System.currentTimeMillis();

        Log.i("jdnfdxn",currentTime+"");

        long reference = startOfDay(currentTime);
        Log.i("jdnfdxn11",reference+"");

        // A missing value reads as 0, so the first check always redirects. Saving the current time
        // afterward keeps later ticks on the same day from redirecting again.
        if (lastLoginTime < reference) {
            // Force logout here
            redirectToLogin();
            saveLastLogin(currentTime);
        }
    }

    public final long readLastLogin() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getLong(LAST_LOGIN_KEY, 0);
    }

    /**
     * Truncates to a multiple of 86,400,000 ms, which is midnight UTC; for example, 90,000,000
     * gives 86,400,000.
     */
    public final long startOfDay(long mill) {
        long millis = 24 * 60 * 60 * 1000;
        return mill / millis * millis;
    }
    /**
     * Compares the package of the top task's activity with this app's package; an empty task list
     * counts as this app being on top.
     */
    public boolean isOtherAppOnTop(final Context context) {
        final List<ActivityManager.RunningTaskInfo> runningTasks =
                ((ActivityManager)context.getSystemService(
                        Context.ACTIVITY_SERVICE))
                        .getRunningTasks(1);
        return !runningTasks.isEmpty()
                && !runningTasks.get(0).topActivity.getPackageName()
                .equals(context.getPackageName());
    }

    public final void redirectToLogin() {
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        Future<?> future = executorService.submit(checkTask);
        future.cancel(true);
        handler.removeCallbacks(checkTask);
        // The login screen depends on whether the app's package name equals a fixed value. Both
        // intents clear the task stack, and FLAG_ACTIVITY_NEW_TASK lets a non-activity context
        // start them.
        if (context.getApplicationContext().getPackageName().equals("com.actlco.digital")) {
            Intent intent = new Intent(context, ACT_LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, CloudAuthentication.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    public final void saveLastLogin(long time) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putLong(LAST_LOGIN_KEY, time).apply();
    }
    public void scheduleDelayedCheck() {
        checkTask = new CheckTask();
        // The first check runs six seconds after scheduling.
        handler.postDelayed(checkTask, 6000);
    }
    class CheckTask implements Runnable {
        @Override
        public void run() {
            // Reposts itself before every tick, so checks continue until its callbacks are removed.
            handler.postDelayed(this, 6000);
            onTick(SessionTimeoutMonitor.this);
        }
    }

}
