// Stand-in for androidx.profileinstaller ProfileInstaller.DiagnosticsCallback.
package com.dalmeria.cattorrent.widget;

public interface InstallResultCallback {
    void onResultReceived(int code, Object data);

    void logDiagnosticCompressed();
}
