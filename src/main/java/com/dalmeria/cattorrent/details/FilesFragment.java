/*
 * Lists the files of one torrent, lets the user walk its folders and opens a chosen file in
 * another app. onCreate takes the info hash from saved state or else from the arguments, and
 * restores the folder path that onSaveInstanceState stored as segments joined by the file
 * separator. While resumed the fragment is subscribed to the torrent's events and registered as an
 * activity listener. Each event only raises pendingRefresh, and the next refresh() call turns that
 * flag into one list update on the UI thread; onPause undoes both registrations.
 */
package com.dalmeria.cattorrent.details;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.base.Joiner;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmeria.cattorrent.adapter.TorrentFileAdapter;
import com.dalmeria.cattorrent.alert.AppAlertDialog;
import com.dalmeria.cattorrent.alert.DialogController;
import com.google.common.base.Splitter;
import com.google.common.collect.ImmutableList;
import com.dalmeria.cattorrent.dialogs.DialogCancelListener;
import com.dalmeria.cattorrent.download.TorrentManager;
import com.dalmeria.cattorrent.event.NewPieceEvent;
import com.dalmeria.cattorrent.event.MetadataCompleteEvent;
import com.dalmeria.cattorrent.event.PathChangedEvent;
import com.dalmeria.cattorrent.eventbus.Subscribe;
import com.dalmeria.cattorrent.fragment.BaseFragment;
import com.dalmeria.cattorrent.fragment.ActivityResultLauncher;
import com.dalmeria.cattorrent.alert.AlertDialogBuilder;
import com.dalmeria.cattorrent.torrentlist.Refreshable;
import com.dalmeria.cattorrent.reporting.ErrorReporter;
import com.dalmeria.cattorrent.contract.ResultContract;
import com.dalmeria.cattorrent.adapters.DelegatingAdapter;
import com.dalmeria.cattorrent.tasks.ResultCallback;
import com.dalmeria.cattorrent.uri.HierarchicalUri;
import com.dalmeria.piratecat.App;
import com.dalmeria.piratecat.Main;
import com.dalmeria.piratecat.service.TorrentService;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import np.NPFog;

public class FilesFragment
  extends BaseFragment
  implements Refreshable
{
  public TorrentFileAdapter adapter;
  public String infoHash;
  public Main activity;
  /**
   * Starts true so the first refresh() after creation updates the list before any torrent event
   * arrives.
   */
  public final AtomicBoolean pendingRefresh = new AtomicBoolean(true);
  
  public final ActivityResultLauncher resultLauncher = registerForActivityResult(new ResultContract(1), new ResultCallback(9, this));

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = (Main) getActivity();
    if (activity == null) {
      Log.e("Files", "Activity is null in onCreate");
      return;
    }
    // Saved state is checked first; the arguments are only read for a fragment that has no saved
    // hash.
    if (savedInstanceState != null && savedInstanceState.containsKey("INFO_HASH")) {
      infoHash = savedInstanceState.getString("INFO_HASH");
    } else {
      if (arguments == null)
      {
        Log.e("Files", "No arguments provided to fragment");
        return;
      }
      infoHash = arguments.getString("INFO_HASH");
    }
    if (savedInstanceState != null && savedInstanceState.containsKey(TorrentDetailsFragment.FILES_PATH_KEY)) {
      // The saved path is split back into segments for the adapter, e.g. "Season 1/Extras" on a
      // '/' system becomes ["Season 1", "Extras"].
      adapter = new TorrentFileAdapter(activity, infoHash, ImmutableList.copyOf(Splitter.on(File.separatorChar).split(
          savedInstanceState.getString(TorrentDetailsFragment.FILES_PATH_KEY, ""))));
    } else {
      adapter = new TorrentFileAdapter(activity, infoHash, Collections.emptyList());
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = inflater.inflate(NPFog.d(2063856496), container, false);
    ListView filesList = rootView.findViewById(NPFog.d(2064053223));
    filesList.setAdapter(adapter);
    filesList.setOnItemClickListener(new FileListItemClickListener(this));
    filesList.setOnItemLongClickListener(new FileListItemLongClickListener(this));
    // An adapter that already has entries is just redrawn on the UI thread; an empty one has its
    // listing task submitted to the activity's update scheduler.
    if (!adapter.isEmpty()) {
      activity.runOnUiThread(new FileListTask(this, 0));
    } else {
      activity.updateScheduler.submit(new FileListTask(this, 1));
    }
    return rootView;
  }

  /**
   * The extension is the text after the last dot, e.g. "show.s01.mkv" gives "mkv"; a name without
   * a dot passes an empty extension. MimeTypeMap returns null for an unknown extension, and that
   * null flows into the intent type and the analytics parameter.
   */
  public static String getMimeType(String url) {
    String extension = "";
    if (url.contains("."))
    {
      extension = url.substring(url.lastIndexOf('.') + 1);
    }
    MimeTypeMap mime = MimeTypeMap.getSingleton();
    return mime.getMimeTypeFromExtension(extension);
  }

  /**
   * Resolves the torrent-relative path to a Uri through the app's file storage adapter and types
   * the VIEW intent by the name's extension. An IOException from resolving propagates to the
   * caller.
   */
  public static Intent createOpenIntent(HierarchicalUri uri) throws IOException {
    String mimeType = getMimeType(uri.getName());
    Uri fileUri = ((DelegatingAdapter) App.getInstance().fileStorage.target).resolveFile(uri, true, false).getUri();
    // FLAG_ACTIVITY_NEW_TASK | FLAG_GRANT_READ_URI_PERMISSION
    return new Intent("android.intent.action.VIEW").setDataAndType(fileUri, mimeType).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
  }

  public final void openFile(HierarchicalUri uri) {
    try {
      Intent openFileIntent = createOpenIntent(uri);
      PackageManager packageManager = activity.getPackageManager();
      // The first handler's icon serves only as a test that some app can open the file; it is
      // never shown.
      List<ResolveInfo> appList = packageManager.queryIntentActivities(openFileIntent, 0);
      Drawable icon = null;
      if (!appList.isEmpty()) {
        icon = appList.iterator().next().loadIcon(packageManager);
      }

      if (icon != null) {
        Intent intent = createOpenIntent(uri);
        Bundle params = new Bundle();
        String mimeType = getMimeType(uri.getName());
        params.putString("type", mimeType);
        FirebaseAnalytics.getInstance(activity).logEvent("execute_content", params);
        activity.startActivity(intent);
      } else {
        Bundle params = new Bundle();
        String mime = getMimeType(uri.getName());
        params.putString("type", mime);
        params.putString("reason", "no_associated_app");
        FirebaseAnalytics.getInstance(activity).logEvent("execute_content_failed", params);
        // No app handles this type: the failure is logged with reason no_associated_app and an
        // alert with a single neutral button is shown.
        AppAlertDialog dialog = (new AlertDialogBuilder(activity))
          .create();
        DialogController controller = dialog.controller;
        dialog.setTitle(activity.getString(NPFog.d(2065560437)));
        String message = activity.getString(NPFog.d(2065560148));
        // The message is kept on the controller and also written to the message view when that
        // view already exists.
        controller.message = message;
        TextView messageView = controller.messageView;
        if (messageView != null) {
          messageView.setText(message);
        }
        controller.setButton(DialogInterface.BUTTON_NEUTRAL, activity.getString(NPFog.d(2065560162)), new DialogCancelListener(7));
        dialog.show();
      }
    } catch (IOException e) {
      // A failure while resolving the file is logged with reason io_exception and reported;
      // nothing is shown to the user.
      Bundle params = new Bundle();
      String mime = getMimeType(uri.getName());
      params.putString("type", mime);
      params.putString("reason", "io_exception");
      FirebaseAnalytics.getInstance(activity).logEvent("execute_content_failed", params);
      ErrorReporter.getInstance().recordException(e);
    }

  }

  @Override
  public final void onResume() {
    called = true;
    // Registers for this torrent's events and for refresh() calls; onPause reverses both.
    activity.subscribeFragment(this, infoHash);
    activity.addListener(this);
  }

  @Override
  public final void onPause() {
    called = true;
    TorrentService torrentService = activity.torrentService;
    // With a bound service the fragment leaves the torrent's event bus; if the client or torrent
    // is gone there is no bus to leave.
    if (torrentService != null) {
      TorrentManager torrent;
      if (torrentService.client != null) {
        torrent = torrentService.client.getTorrent(infoHash);
      } else {
        torrent = null;
      }
      if (torrent != null) {
        torrent.eventBus.unregister(this);
      }
    } else {
      // service not bound yet: drop the pending subscription instead
      activity.pendingCallbacks.remove(infoHash, this);
    }
    activity.removeListener(this);
  }

  @Override
  public final void onStart() {
    called = true;
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    outState.putString("INFO_HASH", infoHash);
    // The path is saved only when the list has entries and is below the root, e.g. ["a","b"] is
    // saved as "a/b"; otherwise onCreate starts from the empty path.
    if (!adapter.isEmpty() && !adapter.currentPath.isEmpty())
    {
      String filesPath = Joiner.on(File.separatorChar).join(adapter.currentPath);
      outState.putString(TorrentDetailsFragment.FILES_PATH_KEY, filesPath);
    }
  }

  @Override
  public final void refresh() {
    // getAndSet checks and clears the flag in one atomic step, so three NewPieceEvents followed by
    // one refresh() post a single FileListTask; an event after the reset raises the flag for the
    // next call.
    if (pendingRefresh.getAndSet(false))
      activity.runOnUiThread(new FileListTask(this, 2));
  }

  @Subscribe
  public void gotEvent(MetadataCompleteEvent event)
  {
    pendingRefresh.set(true);
  }

  @Subscribe
  public void gotEvent(NewPieceEvent event) {
    pendingRefresh.set(true);
  }

  @Subscribe
  public void gotEvent(PathChangedEvent event) {
    pendingRefresh.set(true);
  }
}
