package com.cn.solvetec.songshan.sh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bank.BankStandIn;

import com.solvetec.froadsqbk.base.libs.views.ValueAddedStandardMainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as a phone would under Robolectric: starts the launcher, builds each activity the app
 * starts, and lets the main looper and the app's worker threads run.
 */
public final class AppDriver {

    private static BankStandIn bank;

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();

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
        started.add(Robolectric.buildActivity(ValueAddedStandardMainActivity.class, main).setup());
        run(300);
        return (ValueAddedStandardMainActivity) started.get(0).get();
    }

    /** Idles the looper in steps for about ms of app time, building every activity started meanwhile. */
    @SuppressWarnings("unchecked")
    public void run(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    continue;
                }
                try {
                    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    started.add(Robolectric.buildActivity(cls, next).setup());
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /** The newest activity that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            if (!started.get(i).get().isFinishing()) {
                return started.get(i).get();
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

    /** Destroys every activity, as when the app's last screen closes. */
    public void finishAll() {
        for (int i = started.size() - 1; i >= 0; i--) {
            try {
                started.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
