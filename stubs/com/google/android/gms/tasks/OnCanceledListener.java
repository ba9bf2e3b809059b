// Stand-in for Google Play services' Task API (not served by any registry): called when a Task was canceled.
package com.google.android.gms.tasks;

public interface OnCanceledListener {
    void onCanceled();
}
