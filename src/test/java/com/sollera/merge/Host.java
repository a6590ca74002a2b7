package com.sollera.merge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Starts activities the way the device does, and drags a finger across a view. */
final class Host {

    /** Starts the activity that an intent names, as the system does for startActivity. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        // Robolectric's MediaPlayer.create returns null until the host knows the media.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T extends Activity> T start(Class<T> type) {
        return start(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Starts the manifest's launcher entry. */
    static GameStart launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return start(intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
    }

    /** Starts the activity that the given one asked for last. */
    static <T extends Activity> T next(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    static void fling(View view, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the middle of the view, on the board's cells.
        float x = view.getWidth() / 2 - dx / 4, y = view.getHeight() / 2 - dy / 4;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
