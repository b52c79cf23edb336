/*
 * Shared base of the Robolectric tests: one backend per test class, MyApplication's two catalogue
 * roots aimed at it before each test, and helpers that step the main looper and read what the
 * screen shows.
 */
package com.quadalin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Starts the backend stand-in on a free loopback port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    public static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 asks for any free port; getPort below reads the one that was taken.
        backend = BackendServer.start(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void pointAppAtBackend() {
        String host = "http://127.0.0.1:" + backend.getPort();
        // Set per test, after the application's onCreate has filled these from resources, so each
        // test starts from these roots even when an earlier one changed them.
        MyApplication.baseUrl = host + "/landscape/";
        MyApplication.altBaseUrl = host + "/portrait/";
        // Robolectric does not create the manifest's content providers; Picasso needs its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.status.video.indonesia.com.squareup.picasso");
    }

    public static void login(String name, String email) {
        // Returns only once LoginActivity is finishing, that is after its button's work has ended.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.nameInput.setText(name);
        login.emailInput.setText(email);
        login.loginButton.performClick();
        waitFor(login::isFinishing);
    }

    public static void idle() {
        // Advances the main looper's clock by 50 ms, running every task due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    // Runs the main looper until the condition holds (network answers arrive on other threads).
    public static void waitFor(BooleanSupplier condition) {
        // After ten seconds the wait fails with an AssertionError instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One more step runs what was posted as the condition became true.
        idle();
    }

    // The shown TextViews under the view, in layout order
    public static ArrayList<TextView> textViews(View view, ArrayList<TextView> out) {
        // A GONE or INVISIBLE view ends the walk, so its children are skipped even if they are
        // visible themselves.
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView)
            out.add((TextView) view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                textViews(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    public static ArrayList<String> texts(View view) {
        ArrayList<String> texts = new ArrayList<>();
        for (TextView textView : textViews(view, new ArrayList<>()))
            texts.add(text(textView));
        return texts;
    }

    public static String text(View textView) {
        return ((TextView) textView).getText().toString();
    }
}
