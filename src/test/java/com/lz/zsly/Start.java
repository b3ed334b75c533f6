/*
 * A single test serves as a runner that shows what a user would see. It builds MainActivity,
 * replays the views named in the tap property and follows each explicit activity that a tap
 * starts, so later taps, the text dump and the image all use the newest screen. At the end it
 * prints the visible texts of the screen, of any showing dialog and of the latest toast. NATIVE
 * graphics mode lets draw() paint real pixels into the bitmap.
 */
package com.lz.zsly;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lz.zsly.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app as Android would. Runs MainActivity against the backend
 * replacement, lets the first page load, taps what -Dtap names, prints the texts on screen and writes start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // -Dtap=id1,id2 taps those views in turn (in a showing dialog first), as a user would; a
        // screen that a tap opens is started and the next taps go to it.
        for (String name : System.getProperty("tap", "").split(",")) {
            // The default "" splits into one empty name, and input such as "a,,b" also yields
            // empty names; all of these are skipped.
            if (name.isEmpty()) {
                continue;
            }
            // An unknown name resolves to 0, which matches no view, so the performClick below then
            // throws.
            int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
            Dialog shown = ShadowDialog.getLatestDialog();
            // A view in a showing dialog wins over a view with the same id in the activity
            // underneath it.
            View view = shown != null && shown.isShowing() ? shown.findViewById(id) : null;
            (view != null ? view : activity.findViewById(id)).performClick();
            settle();
            // getNextStartedActivity removes the intent it returns, so each started screen is
            // handled only once.
            Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                System.out.println("Started: " + started + " " + started.getExtras());
                // An implicit intent has no component. It is only printed, never launched, and the
                // current activity stays in use.
                if (started.getComponent() != null) {
                    // asSubclass throws a ClassCastException if the component names a class that
                    // is not an Activity.
                    Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(screen, started).setup().get();
                    settle();
                }
            }
        }
        // The decor view is the window's root, so the dump and the image cover everything the
        // activity draws.
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen:");
        printTexts(root);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            printTexts(dialog.getWindow().getDecorView());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        // The bitmap takes the root's laid-out size. A width or height of 0 would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("start.png")) {
            // PNG is lossless, so the quality value 100 has no effect. The file lands in the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: start.png");
    }

    private static void printTexts(View view) {
        // A view that is invisible or gone skips its whole subtree, so texts inside hidden
        // containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are also TextViews, so their labels print too. Views with empty
        // text are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
