// Stand-in for a CameraX event type known only by its short name.
package androidx.camera.core.impl;

public interface b1 {
}
