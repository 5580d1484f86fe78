/*
 * Runs the app under Robolectric against a local HTTP server process from stubs/. The tests check
 * the splash hand-off to MainActivity, the rows each page lists, the toast for a source without
 * articles, the empty page after a failed download, and the About Us menu item.
 */
package com.galvenex.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

// Runs the app against the news API stand-in in stubs/; startRun prints what each page lists.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class NewsAppTest {

    private Process stub;
    private BufferedReader queries;

    private void startStub(String data) throws Exception {
        // Port 0 lets the server take any free port. The server prints its base address first and
        // then each query it answers, and queries reads those lines in that order.
        stub = new ProcessBuilder("java", "stubs/NewsApiStub.java", "0", data).start();
        queries = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        // The first printed line is the base address, published as news.api before any activity
        // starts.
        System.setProperty("news.api", queries.readLine());
    }

    @After
    public void stopStub() {
        // Tests that start no server leave stub null.
        if (stub != null) {
            stub.destroy();
        }
    }

    // Idles the main looper until the check holds, for at most 10 s.
    private static void waitFor(BooleanSupplier check) throws InterruptedException {
        // Each of the 200 rounds of 50 ms idles the main looper so that posted work such as
        // onPostExecute runs. On timeout the loop just returns, so callers assert afterwards.
        for (int i = 0; i < 200 && !check.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // A line per row of the page at this position: title | description | link | image or not.
    private static String rows(MainActivity main, int position) {
        ViewPager pager = main.findViewById(R.id.pager);
        RecyclerView list = ((PageFragment) pager.getAdapter().instantiateItem(pager, position)).view
                .findViewById(R.id.recyclerView);
        String out = "";
        // Only rows the RecyclerView has laid out are children, in the screen height set by
        // h800dp. An empty list gives "".
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 1; j < 4; j++) {
                out += ((TextView) row.getChildAt(j)).getText() + " | ";
            }
            out += ((ImageView) row.getChildAt(0)).getDrawable() != null ? "image\n" : "none\n";
        }
        return out;
    }

    // Moves to the page as a swipe does; prints its rows once two show their image.
    private static String page(MainActivity main, int position) throws InterruptedException {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position);
        // Limit -1 keeps trailing empty parts, so two images make three or more parts; "a |
        // image\nb | none\nc | image\n" splits into 3.
        waitFor(() -> rows(main, position).split("image\n", -1).length > 2);
        System.out.println("Page " + (position + 1) + ":\n" + rows(main, position));
        return rows(main, position);
    }

    @Test
    public void startRun() throws Exception {
        startStub("stubs/articles");
        Splash_Activity splash = Robolectric.setupActivity(Splash_Activity.class);
        assertTrue(splash.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // Nothing starts at once, so the hand-off to MainActivity comes later.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(splash::isFinishing);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity is built from the splash's own intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The first and third rows show an image; the second shows none.
        assertTrue(page(main, 0).matches("Storm \\| Winds .* \\| https://example.com/bbc/storm \\| image\n"
                + "Library reopens \\| .* none\nRail .* image\n"));
        // Reads the query of the first article request, blocking until the server prints it.
        assertTrue(queries.readLine().contains("&language=en&"));
        assertTrue(page(main, 1).startsWith("Solar phone | "));
        assertTrue(page(main, 2).startsWith("Cup final | "));
        // Only printed; the text is null when no toast appeared.
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sourceWithoutArticlesShowsTryLater() throws Exception {
        // An empty folder makes the server answer {"status":"0"} for every source.
        startStub(Files.createTempDirectory("none").toString());
        Semaphore gate = new Semaphore(0); // holds the download until the user has left
        // The serial executor runs one task at a time, so this blocker holds any task that
        // execute() queues after it until release. The activity is therefore destroyed before a
        // response comes back.
        AsyncTask.SERIAL_EXECUTOR.execute(gate::acquireUninterruptibly);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        gate.release();
        // The toast must still appear after the activity is destroyed.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please try later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedDownloadLeavesPageEmpty() throws Exception {
        // Nothing listens on port 1, so the connection fails.
        System.setProperty("news.api", "http://127.0.0.1:1");
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // A rise in completed pool tasks shows when the download ended, though a failure posts no
        // result to the listener.
        long done = pool.getCompletedTaskCount();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        waitFor(() -> pool.getCompletedTaskCount() > done);
        // One more idle runs onPostExecute, which skips the listener for a null result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", rows(main, 0));
    }

    @Test
    public void menuOpensAboutUs() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(main).getOptionsMenu();
        // Fires the item's intent, which the shadow records instead of starting AboutUS.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutUS.class.getName(), about.getComponent().getClassName());
        // Builds AboutUS from the recorded intent to check its action bar title.
        assertEquals("About Us", Robolectric.buildActivity(AboutUS.class, about).setup().get()
                .getSupportActionBar().getTitle());
    }
}
