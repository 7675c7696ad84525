/*
 * Wraps a non-null File as a Resource of type 1; get() returns that same File, and release() frees
 * nothing because a File object holds no open handle.
 */
package app.file;

import app.core.Preconditions;
import app.thread.Resource;

import java.io.File;

public final class FileResource implements Resource {
    public final Object file;

    public FileResource(File file) {
        Preconditions.checkNotNull(file);
        this.file = file;
    }

    @Override
    public Class<File> getDataClass() {
        return (Class<File>) file.getClass();
    }

    @Override
    public Object get() {
        return file;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void release() {
    }
}
