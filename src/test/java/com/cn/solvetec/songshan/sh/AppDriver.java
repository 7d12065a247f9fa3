package com.cn.solvetec.songshan.sh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;

import bank.BankStandIn;

import com.solvetec.froadsqbk.base.libs.managers.permission.PermissionActivity;
import com.solvetec.froadsqbk.base.libs.persistance.PreferenceManager;
import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as a phone would under Robolectric: starts the launcher, builds each activity the app
 * starts, and lets the main looper and the app's worker threads run.
 */
public final class AppDriver {

    private static BankStandIn bank;

    /**
     * Kept in start order, so the last entry that is not finishing is the screen on top. Finished
     * screens stay listed until finishAll.
     */
    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    /**
     * Only the screens this driver paused. Each is paused once and resumed once, when it is back
     * on top.
     */
    private final Set<ActivityController<? extends Activity>> paused = new HashSet<>();

    private final List<ServiceController<? extends Service>> services = new ArrayList<>();

    /** The activity that started each one for a result, with its request. */
    private final Map<ActivityController<? extends Activity>, Activity> requesters = new HashMap<>();
    /**
     * Both maps are keyed by the controller built for the started screen. An entry is removed when
     * that screen closes and its result goes back.
     */
    private final Map<ActivityController<? extends Activity>, Intent> requests = new HashMap<>();

    /** Intents the app hands to other apps (no component of its own). */
    public final List<Intent> external = new ArrayList<>();

    /** The bank stand-in, started once for the whole run. */
    public static synchronized BankStandIn bank() throws Exception {
        if (bank == null) {
            bank = new BankStandIn().start();
        }
        return bank;
    }

    /** Stops the bank stand-in, as when the bank does not answer. */
    public static synchronized void stopBank() {
        if (bank != null) {
            bank.stop();
            bank = null;
        }
    }

    public ValueAddedStandardMainActivity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), ValueAddedStandardMainActivity.class);
        ActivityController<ValueAddedStandardMainActivity> launcher = Robolectric.buildActivity(ValueAddedStandardMainActivity.class, main);
        started.add(launcher.setup());
        // Lets the launcher's first posts and starts be built.
        run(300);
        return launcher.get();
    }

    /**
     * Starts the app of a member who has seen the guide, past the splash to the main screen, with
     * the location prompt of the start answered yes.
     */
    public ValueAddedStandardMainActivity startToMainScreen() throws Exception {
        bank();
        // Marks the guide as seen, so the launch goes on past it.
        PreferenceManager.saveVersionGuide("1.0", true);
        ValueAddedStandardMainActivity main = launch();
        // About 3 s of app time to get past the splash.
        run(3000);
        answerPermissions(true);
        return main;
    }

    /**
     * Idles the looper in steps for about ms of app time, as the system would: builds every activity
     * and service the app starts (the screen beneath pauses), destroys the activities that finish
     * and resumes the screen that is then on top.
     */
    @SuppressWarnings("unchecked")
    public void run(long ms) {
        // Steps of 100 ms. For example, run(300) idles three times, any ms from 1 to 100 idles
        // once, and 0 idles not at all.
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                // Real time for the app's worker threads to post their results before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    Class<? extends Service> cls = (Class<? extends Service>) Class.forName(service.getComponent().getClassName());
                    // A running service takes the next start itself, so an IntentService works its starts in order.
                    ServiceController<? extends Service> running = null;
                    for (ServiceController<? extends Service> controller : services) {
                        if (controller.get().getClass() == cls) {
                            running = controller;
                            break;
                        }
                    }
                    if (running != null) {
                        // Every start is given start id 1.
                        running.withIntent(service).startCommand(0, 1);
                    } else {
                        services.add(Robolectric.buildService(cls, service).create().startCommand(0, 1));
                    }
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                // Has no component of this app, so it is recorded and not built. A for-result
                // entry stays in the starter's queue for the test to read.
                if (next.getComponent() == null) {
                    external.add(next);
                    continue;
                }
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    ActivityController<? extends Activity> beneath = topController();
                    // Started for a result (request code 0 or more): the screen on top asked for it.
                    ShadowActivity.IntentForResult request = null;
                    // Drains the top screen's for-result queue until an entry equals this intent
                    // by filterEquals, which ignores extras. Entries that do not match are
                    // dropped.
                    while (beneath != null && (request = shadowOf(beneath.get()).getNextStartedActivityForResult()) != null
                            && !request.intent.filterEquals(next)) {
                        request = null;
                    }
                    // A request code below 0 is a plain start, so no result is sent back.
                    Activity requester = request != null && request.requestCode >= 0 ? beneath.get() : null;
                    if (beneath != null && !paused.contains(beneath)) {
                        beneath.pause();
                        paused.add(beneath);
                    }
                    ActivityController<? extends Activity> built = Robolectric.buildActivity(cls, next);
                    if (requester != null) {
                        requesters.put(built, requester);
                        requests.put(built, next);
                    }
                    // setup creates, starts and resumes the screen, so it becomes the top.
                    started.add(built.setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (ActivityController<? extends Activity> controller : started) {
                // Closes each finished screen once, then hands its result code and intent to the
                // screen that asked for it, if that one is still alive.
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    paused.remove(controller);
                    controller.close();
                    Activity requester = requesters.remove(controller);
                    if (requester != null && !requester.isDestroyed()) {
                        shadowOf(requester).receiveResult(requests.remove(controller),
                                shadowOf(controller.get()).getResultCode(), shadowOf(controller.get()).getResultIntent());
                    }
                }
            }
            ActivityController<? extends Activity> top = topController();
            // remove is true only for a screen this driver paused, so a top that was never paused
            // is not resumed again.
            if (top != null && paused.remove(top)) {
                top.resume();
            }
        }
    }

    private ActivityController<? extends Activity> topController() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i);
            }
        }
        return null;
    }

    /** The newest activity of the class that is not finishing, or null. */
    public <T extends Activity> T find(Class<T> cls) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (cls.isInstance(activity) && !activity.isFinishing()) {
                return cls.cast(activity);
            }
        }
        return null;
    }

    /** Answers the system permission prompt that is open, as the user would. */
    public void answerPermissions(boolean grant) {
        PermissionActivity prompt = find(PermissionActivity.class);
        // Needs an open PermissionActivity. Without one, find returns null and this throws.
        String[] permissions = prompt.getIntent().getStringArrayExtra("permissions");
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
            if (grant) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions[i]);
            }
        }
        prompt.onRequestPermissionsResult(1, permissions, results);
        run(300);
    }

    /** The main screen's WebView. */
    public WebView webView() {
        Activity main = find(ValueAddedStandardMainActivity.class);
        return main.findViewById(main.getResources().getIdentifier("webview", "id", main.getPackageName()));
    }

    /** The URL the WebView loaded last: a page, or a javascript: call back to it. */
    public String lastUrl() {
        return shadowOf(webView()).getLastLoadedUrl();
    }

    /** Hands the JSON that a bank page gives prompt() to the web fragment, as the page would. */
    public boolean prompt(String json) {
        WebView web = webView();
        // The empty default value and the ignoring callback stand in for the page's prompt()
        // dialog. The return is whether the chrome client took the prompt.
        boolean handled = shadowOf(web).getWebChromeClient().onJsPrompt(web, lastUrl(), json, "", new JsPromptResult(result -> { }));
        run(500);
        return handled;
    }

    /** The texts of the dialog shown last. */
    public static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Clicks the view with the id in the dialog shown last. */
    public void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        run(300);
    }

    /** The view under root that carries the tag, as the secure keyboard tags its keys; or null. */
    public static View withTag(View root, int tag) {
        // Compares the tag as an Integer, so a tag of any other type never matches. The search is
        // depth first, and the first match wins.
        if (Integer.valueOf(tag).equals(root.getTag())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withTag(((ViewGroup) root).getChildAt(i), tag);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown text of the activity's window and of its open dialogs. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view and all its children are skipped, and so are empty texts.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    /** Destroys every activity, as when the app's last screen closes; the next launch starts anew. */
    public void finishAll() {
        // An open prompt is answered no first, so its request is settled before its screen closes.
        if (find(PermissionActivity.class) != null) {
            answerPermissions(false);
        }
        // Closes the newest screen first, the reverse of start order.
        for (int i = started.size() - 1; i >= 0; i--) {
            started.get(i).close();
        }
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        started.clear();
        paused.clear();
        requesters.clear();
        requests.clear();
        services.clear();
        // Runs what the destroys posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
