/*
 * Runs the app from its launcher activity against the server of ServerTestBase and follows each
 * activity it starts. For each screen it saves a 480 by 800 PNG to target/screens and prints the
 * screen name and visible texts. The path is LoadingActivity, then the next activity it starts;
 * when that is the guide page, its skip button leads on to one more screen. NATIVE graphics mode
 * makes Robolectric draw real pixels into the bitmaps.
 */
package com.dorrimex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrimex.android.view.GuidePageActivity;
import com.dorrimex.android.view.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.ServerTestBase;

/**
 * The README's start command: starts the server stand-in, launches the launcher activity under
 * Robolectric, lets the app's own flow run, and saves a PNG of each screen it reaches to
 * target/screens/, printing each screen's name and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppRun extends ServerTestBase {
    @Test
    public void start() throws Exception {
        // The directory must exist before FileOutputStream opens a file in it.
        new File("target/screens").mkdirs();
        Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        Intent next = waitForNext(activity);
        shot(activity);
        // If nothing was started within the wait, the run ends after the loading screen's shot.
        if (next == null) return;
        activity = start(next);
        if (activity instanceof GuidePageActivity) {
            // The guide on a first start: its second button opens the main screen.
            waitForNext(activity);
            shot(activity);
            activity.findViewById(R.id.guide_skip).performClick();
            idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) return;
            activity = start(next);
        }
        waitForNext(activity);
        shot(activity);
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) throws ClassNotFoundException {
        // The activity class comes from the component name the app put in the intent, and the
        // intent itself is passed on so its extras arrive.
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Runs the app's flow until it starts another activity (or 15 s pass). */
    private static Intent waitForNext(Activity activity) throws InterruptedException {
        // 150 rounds of 100 ms bound the wait at about 15 s.
        for (int i = 0; i < 150; i++) {
            idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents with no component are consumed but skipped, since start needs a class name.
            if (next != null && next.getComponent() != null) return next;
            // Only LoadingActivity gets the full wait; any other screen gets 21 rounds, about 2 s,
            // after which the run stops on it.
            if (!(activity instanceof LoadingActivity) && i > 20) return null;
            Thread.sleep(100);
        }
        return null;
    }

    private static void shot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = 480, h = 800;
        // The view is measured and laid out at the fixed size first, so the decor view has a size
        // to draw at.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        String name = activity.getClass().getSimpleName();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            // PNG is lossless, so the quality argument has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("screen: " + name + " -> target/screens/" + name + ".png");
        System.out.println("  texts: " + texts);
    }

    private static void collect(View v, List<String> texts) {
        // A hidden view skips its whole subtree; buttons and edit fields are TextViews too, so
        // their texts count.
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) texts.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
