// Stand-in for a CameraX config type known only by its short name.
package androidx.camera.core.impl;

public interface b0_2 {
}
