// Stand-in for a library exception known only by its short name: a failed file operation.
package androidx.datastore.preferences.protobuf;

import java.io.File;

import kotlin.io.FileSystemException;

public final class n_2 extends FileSystemException {
    public n_2(File file, File other, String reason) {
        super(file, other, reason);
    }
}
