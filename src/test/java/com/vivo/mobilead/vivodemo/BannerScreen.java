package com.vivo.mobilead.vivodemo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.view.ADRootLayout;
import com.vivo.mobilead.net.RequestTaskUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import adserver.AdServerStub;

/**
 * One banner screen, run as a device runs it in front, against its own ad server stand-in.
 */
public class BannerScreen<T extends Activity> {
    public final AdServerStub server;
    public final ActivityController<T> controller;
    public final T activity;

    public static final Path STAND_IN_DATA = Paths.get("stubs/data");

    public BannerScreen(Class<T> screen, Path data) throws IOException {
        // Port 0 takes any free port. url() then reports the one actually bound.
        server = new AdServerStub(0, data);
        // The property is set before the activity is built, so requests made during setup already
        // reach this server.
        System.setProperty(RequestTaskUtil.SERVER_PROPERTY, server.url());
        // windowFocusChanged(true) makes the activity behave like the one in front.
        controller = Robolectric.buildActivity(screen).setup().windowFocusChanged(true);
        activity = controller.get();
    }

    /**
     * The stand-in's images with the demo slot's ads, one JSON line each; with null the slot is unknown.
     */
    public static Path dataWith(String adLines) throws IOException {
        Path data = Files.createTempDirectory("ads");
        // Each data folder links to the same images, so only the ad lines differ.
        Files.createSymbolicLink(data.resolve("img"), STAND_IN_DATA.resolve("img").toAbsolutePath());
        if (adLines != null) {
            // Writing "" makes an empty file, which gives an empty ad list, unlike null, which
            // leaves no file.
            Files.writeString(data.resolve("demo_banner.jsonl"), adLines);
        }
        return data;
    }

    public void click(int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted.
        idle(0);
    }

    /** Creates the ad, makes it visible and waits until its first ad is shown. */
    public ADRootLayout showAd() {
        click(R.id.btn_create_ad);
        waitFor(() -> countReports("event=requestSuccess") == 1);
        click(R.id.btn_visible_ad);
        // The first show proves that loading, becoming visible and reporting all happened.
        waitFor(() -> countReports("event=show") == 1);
        return banner();
    }

    public ADRootLayout banner() {
        return find(activity.getWindow().getDecorView());
    }

    private static ADRootLayout find(View view) {
        // The search is depth first and returns the first ADRootLayout. It returns null once the
        // banner is gone.
        if (view instanceof ADRootLayout) {
            return (ADRootLayout) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ADRootLayout found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public long countReports(String part) {
        // This is a substring match on the raw query, so a part can match several reports.
        return server.reports().stream().filter(report -> report.contains(part)).count();
    }

    /** Runs the main looper, then moves the clock on by the given seconds. */
    public void idle(int seconds) {
        // The first 10 ms also let work due now run, so idle(30) moves the clock 30.01 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Lets the work on other threads end and delivers its results, for ten seconds at most. */
    public void waitFor(BooleanSupplier condition) {
        // Network threads run on real time, so the limit is 10 s of wall time while the looper's
        // clock moves 10 ms per round.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out; reports: " + server.reports());
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    public void close() {
        // The lifecycle runs to destroy, and its posted work is idled, before the server stops, so
        // teardown reports still arrive.
        controller.pause().stop().destroy();
        idle(0);
        server.stop();
    }
}
