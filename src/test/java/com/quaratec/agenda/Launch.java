/*
 * Runs as a JUnit test so Robolectric can host MainActivity, and acts as a command-line entry
 * point. It builds one intent from the launch.* system properties, serves a local file as content
 * when one is named and starts the activity. It then fires the page-finished callback and prints
 * the URL shown. Properties that are not set leave their extras null, or 0 for the two times.
 */
package com.quaratec.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;
import android.webkit.WebView;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric as the Android host. Sends MainActivity the intent given by the
 * launch.* system properties, reports the shown page as loaded and prints its URL.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() throws Exception {
        String action = System.getProperty("launch.action", Intent.ACTION_MAIN);
        String type = System.getProperty("launch.type");
        String uri = System.getProperty("launch.uri");
        String file = System.getProperty("launch.file");
        Intent intent = new Intent(action);
        if (Intent.ACTION_MAIN.equals(action)) {
            // A MAIN intent also gets the launcher category, as a launcher tap would send.
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        // A SEND intent carries its URI as the stream extra. Every other action carries it as the
        // intent's data.
        if (Intent.ACTION_SEND.equals(action)) {
            intent.setType(type);
            if (uri != null) {
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
            }
        } else {
            intent.setDataAndType(uri == null ? null : Uri.parse(uri), type);
        }
        if (file != null) {
            // A content provider opens a new stream each time it is asked.
            byte[] content = Files.readAllBytes(Path.of(file));
            // launch.file is served under launch.uri, so both must be set together. Every open
            // gets a new stream over the same bytes.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                    .registerInputStreamSupplier(Uri.parse(uri), () -> new ByteArrayInputStream(content));
        }
        intent.putExtra(Intent.EXTRA_TEXT, System.getProperty("launch.text"));
        intent.putExtra(Intent.EXTRA_SUBJECT, System.getProperty("launch.subject"));
        intent.putExtra(CalendarContract.Events.TITLE, System.getProperty("launch.title"));
        // `Long.getLong` gives the default 0 when the property is missing or is not a number.
        intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, Long.getLong("launch.begin", 0));
        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Long.getLong("launch.end", 0));

        WebView webView = Robolectric.buildActivity(MainActivity.class, intent).setup().get().bridge.webView;
        // Firing page-finished by hand runs the bridge's listeners, so a pending intent URL is
        // loaded before the URL is printed.
        webView.getWebViewClient().onPageFinished(webView, webView.getUrl());
        System.out.println(webView.getUrl());
    }
}
