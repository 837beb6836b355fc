package com.ralvotix.menu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ralvotix.menu.acts.MainActivity;
import com.ralvotix.menu.app.App;
import com.ralvotix.menu.utils.UtilsUriPath;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import recipestub.RecipeServer;

/** Starts the recipe server stand-in on the port SERVER_HOST names; waits for requests and animations. */
public class TestSupport {
	private static HttpServer server;
	/** The last launch, for a test that takes the app through pause, stop and destroy. */
	public static ActivityController<MainActivity> controller;

	public static void start() throws Exception {
		if (server == null) {
			server = RecipeServer.start(URI.create(UtilsUriPath.SERVER_HOST).getPort(), Paths.get("stubs/server/recipes.txt"));
		}
	}

	/** Starts the server, then the app as Android does, and waits until the home page has loaded. */
	public static MainActivity launch() throws Exception {
		start();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		waitFor(() -> !App.dialog.isShowing());
		return controller.get();
	}

	public static void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	/** Lets a second pass and draws the window twice, so slides and settles (run from computeScroll) end. */
	public static void settle(View view) {
		View root = view.getRootView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		for (int i = 0; i < 2; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			root.draw(new Canvas(bitmap));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
