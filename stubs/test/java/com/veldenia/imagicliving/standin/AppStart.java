package com.veldenia.imagicliving.standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravanex.standin.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start, the host's part: Robolectric stands in for the phone. It starts the cloud stand-in
 * (CloudServer, on the setting imagic.server), points the Wi-Fi SDK and the scale SDK at this
 * machine, launches the app from its manifest's launcher activity as Android does (resolve the
 * MAIN/LAUNCHER intent, then create and resume that activity in the app's own Application) and
 * prints what the first screen shows. tools/start.sh runs it; its name keeps it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /**
     * Creates, starts and resumes the activity that the launcher intent of the app resolves to.
     */
    public static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        CloudServer cloud = CloudServer.start();
        System.setProperty("norvoro.ap.host", "127.0.0.1");
        System.setProperty("norvoro.status.host", "127.0.0.1");
        try (SdkServer scaleSdkServer = new SdkServer()) {
            System.setProperty("qnsdk.server.url", scaleSdkServer.url());
            Activity screen = launch().get();
            System.out.println("Cloud stand-in: " + cloud.url());
            System.out.println("Application: " + screen.getApplication().getClass().getName());
            System.out.println("First screen: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
        } finally {
            cloud.stop();
        }
    }

    /** Each shown view that holds text or a picture, in layout order. */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] \"" + field.getText() + "\" (hint: " + field.getHint() + ")");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  [" + view.getClass().getSimpleName() + id + "] " + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            CharSequence description = view.getContentDescription();
            System.out.println("  [" + view.getClass().getSimpleName() + id + "]" + (description == null ? "" : " " + description));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
