/*
 * Gives a failed copy the Kotlin file-system exception type, with both files and the reason kept.
 */
package errors;

import java.io.File;

import kotlin.io.FileSystemException;

/**
 * A copy that could not be made; the message names the file, the other file and the reason.
 */
public final class FileCopyException extends FileSystemException {
    public FileCopyException(File file, File other, String reason) {
        super(file, other, reason);
    }
}
