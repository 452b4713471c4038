package com.solvenor.logomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.lanbenix.languagepicker.onboarding.OnboardingActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app as the launcher does: resolves the manifest's MAIN/LAUNCHER activity, starts it,
 * lets time run, starts each screen that the current one starts, hands results back, and plays a
 * person through the screens that only ask to go on (Continue on the onboarding, back on the
 * purchase screen) until a screen waits for a choice.
 */
final class AppRun {
    /** A screen on which nothing happens for this long (the splash takes 5 s) waits for the person. */
    private static final long SETTLED_MS = 8000;
    final List<String> trail = new ArrayList<>();
    private final Deque<Screen> stack = new ArrayDeque<>();

    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final int requestCode;

        Screen(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
    }

    static Intent launcherIntent(Context context) {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new IllegalStateException("the manifest has no MAIN/LAUNCHER activity");
        return main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    Activity top() {
        return stack.peek().controller.get();
    }

    /** Runs the app from its launcher until a screen waits for the person; returns that screen. */
    Activity start() {
        open(launcherIntent(RuntimeEnvironment.getApplication()), -1);
        long quiet = 0;
        for (int step = 0; step < 500; step++) {
            idle(200);
            quiet += 200;
            Activity top = top();
            ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                // A system screen, such as a permission prompt: the person leaves it for later.
                String[] asked = next.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
                System.out.println("  system: " + next.intent.getAction() + (asked == null ? "" : " " + String.join(", ", asked)));
            } else if (next != null) {
                if (top.isFinishing()) {
                    stack.pop().controller.pause().stop().destroy();
                } else {
                    stack.peek().controller.pause().stop();
                }
                open(next.intent, next.requestCode);
            } else if (top.isFinishing()) {
                returnFromTop();
            } else if (goOn(top)) {
                quiet = 0;
                continue;
            } else if (quiet >= SETTLED_MS) {
                return top;
            } else {
                continue;
            }
            quiet = 0;
        }
        throw new AssertionError("the app did not settle; screens so far: " + trail);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.push(new Screen(Robolectric.buildActivity(type, intent).setup(), requestCode));
            trail.add(type.getSimpleName());
            System.out.println("screen: " + type.getName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void returnFromTop() {
        Screen child = stack.pop();
        Activity done = child.controller.get();
        int resultCode = shadowOf(done).getResultCode();
        Intent data = shadowOf(done).getResultIntent();
        child.controller.pause().stop().destroy();
        if (stack.isEmpty()) return;
        Screen parent = stack.peek();
        parent.controller.restart();
        if (child.requestCode >= 0) {
            shadowOf(parent.controller.get()).callOnActivityResult(child.requestCode, resultCode, data);
        }
        parent.controller.resume();
    }

    /** What a person does on a screen that only asks to go on; false on any other screen. */
    private static boolean goOn(Activity top) {
        if (top instanceof OnboardingActivity) {
            System.out.println("  tap: Continue");
            top.findViewById(com.lanbenix.languagepicker.R.id.lpContinueButton).performClick();
            return true;
        }
        if (top.getClass().getSimpleName().contains("Purchase")) {
            System.out.println("  press: back");
            ((ComponentActivity) top).getOnBackPressedDispatcher().onBackPressed();
            return true;
        }
        return false;
    }

    /** The texts a person sees on the screen, in layout order. */
    static List<String> visibleTexts(android.view.Window window) {
        List<String> texts = new ArrayList<>();
        collect(window.getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    void finishAll() {
        while (!stack.isEmpty()) {
            stack.pop().controller.pause().stop().destroy();
        }
    }
}
