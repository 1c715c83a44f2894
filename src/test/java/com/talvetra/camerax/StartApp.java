package com.talvetra.camerax;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import backend.BackendRule;
import com.talvetra.camerax.gui.activity.CameraScreen;
import com.talvetra.foundation.Loopback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the backend stand-in on loopback, offering the bundled packs as its
 * resource lists, then the app in its host, Robolectric:
 * the application from the manifest and the activity of its launcher intent, with the permissions it asks
 * for allowed. Writes a screenshot of the window, once the filter row has its filters, to
 * target/start-screen.png and prints which activity and fragments are showing.
 * Not part of `mvn test`; run it with `mvn -B test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @ClassRule
    public static BackendRule backend = new BackendRule();
    @Rule
    public CameraScreen phone = new CameraScreen(1); // the host grants the permissions the app asks for

    @Test
    public void start() throws Exception {
        // the server's lists replace the bundled ones: it offers the bundled packs
        backend.offerBundled("");
        System.out.println("backend stand-in at " + backend.server().getHost());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the granted storage started the start-up: its pack copy reads the offered lists into the filter row
        phone.runCopy();
        RecyclerView row = activity.findViewById(R.id.filterRecyclerView);
        Loopback.await(() -> row.getAdapter().getItemCount() > 0);

        System.out.println("application: " + context.getClass().getName());
        System.out.println("activity: " + activity.getClass().getName());
        if (activity instanceof FragmentActivity) {
            printFragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), "  ");
        }

        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(shot);
        decor.draw(canvas);
        canvas.drawColor(Color.BLACK, PorterDuff.Mode.DST_OVER); // the preview's surface below the window: no picture yet
        File out = new File("target/start-screen.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void printFragments(List<Fragment> fragments, String indent) {
        for (Fragment fragment : fragments) {
            if (fragment == null) continue;
            System.out.println(indent + "fragment: " + fragment.getClass().getName()
                    + (fragment.isVisible() ? "" : " (hidden)"));
            printFragments(fragment.getChildFragmentManager().getFragments(), indent + "  ");
        }
    }
}
