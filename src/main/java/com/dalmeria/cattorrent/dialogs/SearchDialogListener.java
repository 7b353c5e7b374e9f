/*
 * Handles OK in the search and magnet dialogs. Mode 0 turns the entered text into a DuckDuckGo web
 * search for torrent magnet results, opened in Chrome when it is installed. Any other mode opens
 * AddTorrentDialog with the entered magnet link. The context is kept from construction, and every
 * launch adds FLAG_ACTIVITY_NEW_TASK so that it also works from a context that is not an activity.
 */
package com.dalmeria.cattorrent.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.piratecat.activities.AddTorrentDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class SearchDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final EditText input;
    public final Context context;

    public SearchDialogListener(EditText editText, Context context, int mode) {
        this.mode = mode;
        this.input = editText;
        this.context = context;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        EditText editText = this.input;
        Context context = this.context;
        switch(this.mode) {
            case 0: {
                try {
                    // Encoding keeps spaces and symbols intact in the query, so "cat video"
                    // becomes "cat+video". UTF-8 is always supported by Java, so the catch runs
                    // only when no app can open the link.
                    String query = URLEncoder.encode(editText.getText().toString(), StandardCharsets.UTF_8.name());
                    // The search terms get "+torrent+magnet" appended, so "cat video" becomes
                    // q=cat+video+torrent+magnet.
                    String searchUrl = "https://duckduckgo.com/?q=" + query + "+torrent+magnet&t=ffab&ia=web";
                    Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(searchUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Pinning the package makes the first try open Chrome only.
                    intent.setPackage("com.android.chrome");
                    try {
                        context.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) {
                        // fall back to any browser when Chrome is missing
                        intent.setPackage(null);
                        context.startActivity(intent);
                    }

                    FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
                    // The search event is logged only after one of the starts succeeds.
                    analytics.logEvent("search", null);
                }
                catch(UnsupportedEncodingException | ActivityNotFoundException exception) {
                    ErrorReporter reporter = ErrorReporter.getInstance();
                    reporter.recordException(exception);
                    return;
                }
                return;
            }
            default: {
                // Carriage returns, line feeds and spaces are stripped, so a link pasted across
                // two lines, "magnet:?xt=urn:btih:AB" then "CD", becomes one. Spaces inside the
                // link, such as in a display name, are removed too.
                String link = editText.getText().toString().replaceAll("[\r\n ]+", "");
                // The prefix check is case-sensitive, and any other input is dropped without a
                // message.
                if(link.startsWith("magnet:")) {
                    Intent intent = new Intent(context, AddTorrentDialog.class);
                    intent.setData(Uri.parse(link));
                    // setFlags replaces any earlier flags and leaves only NEW_TASK, which the
                    // stored context needs to start an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                }

                return;
            }
        }

    }
}
