/*
 * Checks ImageWorker against a local HTTP server from the JDK's com.sun.net.httpserver. A second
 * display of a URL is served from memory, and a new worker after release reads from disk. A view
 * reused for a new URL keeps the newest image even when an older, slower download finishes later.
 * The handler counts requests and builds PNGs on the fly, so tests tell cache hits from downloads
 * by the count and images apart by width. Each test starts and ends with ImageWorker.release, so
 * no worker state carries over.
 */
package com.melvelin.tappal.imageloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

/**
 * ImageWorker against images served on loopback: /w3.png is 3 pixels wide, /w5.png 5; a path
 * under /slow/ is answered only when the test lets it go.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
	private HttpServer server;
	/**
	 * Incremented on the server's handler threads and read on the test thread, hence atomic.
	 */
	private final AtomicInteger requests = new AtomicInteger();
	/**
	 * Holds back /slow/ replies; stopServer also counts it down, so no handler thread stays
	 * blocked after a test.
	 */
	private final CountDownLatch slowGate = new CountDownLatch(1);

	@Before
	public void startServer() throws IOException {
		ImageWorker.release();
		// Port 0 lets the system pick a free port, which url() reads back.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				requests.incrementAndGet();
				if (path.startsWith("/slow/")) {
					try {
						// Waits at most 5 s, then replies anyway; an interrupt likewise just lets
						// the reply go out.
						slowGate.await(5, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
					}
				}
				// Any path ending in w5.png gets a 5-pixel-wide image, everything else 3 pixels.
				byte[] png = png(path.endsWith("w5.png") ? 5 : 3);
				exchange.sendResponseHeaders(200, png.length);
				OutputStream out = exchange.getResponseBody();
				out.write(png);
				out.close();
			}
		});
		// A thread pool, so a held /slow/ request does not block the /img/ request made while it
		// waits.
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		server.start();
	}

	@After
	public void stopServer() {
		slowGate.countDown();
		server.stop(0);
		ImageWorker.release();
	}

	@Test
	public void secondViewHitsMemoryAndNewWorkerHitsDisk() throws Exception {
		String url = url("/img/w3.png");
		ImageView first = new ImageView(RuntimeEnvironment.getApplication());
		ImageWorker.getInstance().display(url, first);
		assertEquals(3, awaitImage(first).getWidth());
		assertEquals(1, requests.get());

		ImageView second = new ImageView(RuntimeEnvironment.getApplication());
		ImageWorker.getInstance().display(url, second);
		// No looper idling happens between display and this check, so an identical Drawable means
		// it was set at once from memory.
		assertSame("memory hit, shown at once", first.getDrawable(), second.getDrawable());

		// Release drops the worker, memory cache included, so the third view is filled from disk
		// or network; the unchanged count rules out the network.
		ImageWorker.release();
		ImageView third = new ImageView(RuntimeEnvironment.getApplication());
		ImageWorker.getInstance().display(url, third);
		assertEquals(3, awaitImage(third).getWidth());
		assertEquals("disk hit, not downloaded again", 1, requests.get());
	}

	@Test
	public void reusedViewShowsTheNewUrlsImage() throws Exception {
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageWorker.getInstance().display(url("/slow/w3.png"), view);
		// The slow URL's task is taken from the view before the view is pointed at a second URL.
		LoadTask<ImageView> slow = ImageWorker.getWorker(view);
		ImageWorker.getInstance().display(url("/img/w5.png"), view);
		assertEquals(5, awaitImage(view).getWidth());

		// Letting the slow reply go and waiting until its task finishes gives a late result every
		// chance to reach the view. The view must still show the 5-pixel image.
		slowGate.countDown();
		long deadline = System.currentTimeMillis() + 5000;
		while (slow.getStatus() != AsyncTask.Status.FINISHED && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** Idles the main looper until the view shows a loaded image. */
	private static Bitmap awaitImage(ImageView view) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Drawable d = view.getDrawable();
			// The worker's AsyncDrawable is excluded, so a view still holding it does not count as
			// showing a loaded image.
			if (d instanceof BitmapDrawable && !(d instanceof AsyncDrawable)) {
				return ((BitmapDrawable) d).getBitmap();
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no image within 5 s");
	}

	private static byte[] png(int width) throws IOException {
		// A blank RGB image of the given width and height 2, encoded as PNG.
		BufferedImage image = new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageIO.write(image, "png", bytes);
		return bytes.toByteArray();
	}
}
