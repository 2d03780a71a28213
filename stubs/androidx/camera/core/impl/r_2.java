// Stand-in for a CameraX control interface known only by its short name: the calls the app answers.
package androidx.camera.core.impl;

import android.graphics.Rect;

import futures.ListenableFuture;

public interface r_2 {
    void e(b0_2 config);

    void k(b1 event);

    void d();

    Rect h();

    b0_2 a();

    ListenableFuture m(boolean z);

    void j(int i);

    ListenableFuture c();

    ListenableFuture b(float f);
}
