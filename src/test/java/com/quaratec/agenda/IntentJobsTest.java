/*
 * Builds MainActivity under Robolectric with one intent and checks the URL its WebView ends up
 * showing. Insert intents turn into a "#new?" query on the start page. Share and view intents turn
 * into "#share=" followed by URL-safe Base64 of a JSON object, which `payload` decodes. `serve`
 * registers content for a URI in the shadow content resolver, so view and send intents can point
 * at readable files.
 */
package com.quaratec.agenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.util.Base64;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each intent job through MainActivity, read off the URL that the WebView shows. */
@RunWith(RobolectricTestRunner.class)
public class IntentJobsTest {

    static final String START = "https://app.example/calendar.php";
    static final String ICS = "BEGIN:VCALENDAR\nEND:VCALENDAR\n";

    static String shown(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get().bridge.webView.getUrl();
    }

    static JSONObject payload(Intent intent) throws Exception {
        String url = shown(intent);
        // The message carries the URL, so a failure shows what was loaded instead of a share page.
        assertTrue(url, url.startsWith(START + "#share="));
        // "#share=" is 7 characters long, so the Base64 text starts 7 characters past the start
        // page URL.
        return new JSONObject(new String(Base64.decode(url.substring(START.length() + 7), Base64.URL_SAFE), StandardCharsets.UTF_8));
    }

    static Uri serve(String uri, String content) {
        byte[] bytes = content.getBytes(StandardCharsets.UTF_8);
        // The supplier is called for each open and returns a new stream, so the same URI can be
        // read again.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(bytes));
        return Uri.parse(uri);
    }

    static Intent view(Uri uri) {
        return new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "text/calendar");
    }

    @Test
    public void launchShowsTheStartPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        assertEquals(START, activity.bridge.webView.getUrl());
        assertNull(activity.pendingUrl);
    }

    @Test
    public void pendingUrlIsLoadedOnceThePageHasLoaded() {
        // Only `create` is run, so the intent's URL is still pending and the page-loaded callback
        // has not fired.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_INSERT)).create().get();
        WebView webView = activity.bridge.webView;
        // The start page finishes loading after the intent's URL was queued.
        webView.getWebViewClient().onPageFinished(webView, START);
        assertTrue(activity.isReady);
        assertNull(activity.pendingUrl);
        // The listener found "#new?" pending and, as it differs from the shown URL, loaded it and
        // cleared the pending value.
        assertEquals(START + "#new?", webView.getUrl());
    }

    @Test
    public void insertOpensTheNewEventPage() {
        Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.dir/event")
                .putExtra(Events.TITLE, "Team lunch")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 1000L)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, 2000L)
                .putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true)
                .putExtra(Events.EVENT_LOCATION, "Room 1")
                .putExtra(Events.DESCRIPTION, "Menu a+b")
                .putExtra(Intent.EXTRA_EMAIL, " ann@x.org ");
        assertEquals(START + "#new?title=Team%20lunch&beginTime=1000&endTime=2000&allDay=1&eventLocation=Room%201"
                + "&description=Menu%20a%2Bb%0AInvit%C3%A9s%20%3A%20ann%40x.org", shown(intent));
        // An insert with no extras still opens the new-event page, with an empty query.
        assertEquals(START + "#new?", shown(new Intent(Intent.ACTION_INSERT)));
    }

    @Test
    public void viewOfAnIcsFileSharesItsText() throws Exception {
        assertEquals(ICS, payload(view(serve("content://files/a.ics", ICS))).getString("ics"));
        // Exactly 256 KiB is read; one byte more is not.
        char[] big = new char[262144 - ICS.length()];
        Arrays.fill(big, 'x');
        assertTrue(payload(view(serve("content://files/limit.ics", ICS + new String(big)))).has("ics"));
        assertFalse(payload(view(serve("content://files/over.ics", ICS + new String(big) + "x"))).has("ics"));
        // Text that is not calendar data still opens a share page, but one without an "ics" key.
        assertFalse(payload(view(serve("content://files/b.ics", "not a calendar"))).has("ics"));
        // A file URI is not read, so its payload has no "ics" key.
        assertFalse(payload(view(Uri.parse("file:///sdcard/c.ics"))).has("ics"));
        // A file that cannot be read opens the blank new-event page.
        assertEquals(START + "#new", shown(view(Uri.parse("content://files/missing.ics"))));
        // The launch intent is read once, and not again when the activity is recreated.
        AtomicInteger reads = new AtomicInteger();
        Uri once = Uri.parse("content://files/once.ics");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(once, () -> {
            reads.incrementAndGet();
            return new ByteArrayInputStream(ICS.getBytes(StandardCharsets.UTF_8));
        });
        shown(view(once));
        assertEquals(1, reads.get());
        // Any saved bundle, even an empty one, makes this a recreation. The start page stays, and
        // the read count must still be 1.
        assertEquals(START, Robolectric.buildActivity(MainActivity.class, view(once)).setup(new Bundle()).get().bridge.webView.getUrl());
        assertEquals(1, reads.get());
    }

    @Test
    public void sendOfTextSharesTitleAndText() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Lunch").putExtra(Intent.EXTRA_TEXT, "At noon");
        // The title comes before the text in the shared JSON.
        assertEquals("{\"title\":\"Lunch\",\"text\":\"At noon\"}", payload(intent).toString());
        intent.putExtra(Intent.EXTRA_SUBJECT, " ");
        // A blank subject is left out of the payload.
        assertEquals("{\"text\":\"At noon\"}", payload(intent).toString());
    }

    @Test
    public void sendOfAnIcsStreamSharesItsText() throws Exception {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/calendar")
                .putExtra(Intent.EXTRA_STREAM, serve("content://files/d.ics", ICS));
        assertEquals(ICS, payload(intent).getString("ics"));
        // A stream that is not calendar data gives way to the text.
        intent.setType("image/png").putExtra(Intent.EXTRA_TEXT, "Photo");
        assertEquals("{\"text\":\"Photo\"}", payload(intent).toString());
    }
}
