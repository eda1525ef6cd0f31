/*
 * Wraps a RandomAccessFile opened in "rws" mode, so each write reaches the storage device
 * synchronously, for reads and writes at byte offsets. read, write, close and delete2 are
 * synchronized on the instance, so a seek and the I/O that follows cannot interleave with another
 * thread's. setLength is not synchronized.
 */
package com.qihoo.yunpan.core.database;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomFile {

    public String path;
    private RandomAccessFile file;

    public RandomFile(String fullpath) throws FileNotFoundException {
        path = fullpath;
        // Mode "rws" creates the file if it is missing. The constructor throws
        // FileNotFoundException if the file cannot be opened.
        file = new RandomAccessFile(path, "rws");
    }

    /**
     * Checks the path on disk, not the open handle, and returns false for a directory.
     */
    public boolean isExists() {
        File f = new File(path);
        return f.isFile();
    }

    public void setLength(long len) throws IOException {
        file.setLength(len);
    }

    public synchronized void write(byte[] content, long pos) {
        try {
            file.seek(pos);
            file.write(content);
        } catch (IOException e) {
            // The IOException leaves the method unchecked, so callers are not forced to declare or
            // catch it.
            throw RandomFile.<RuntimeException>sneakyThrow(e);
        }
    }

    public synchronized void close() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes the handle and then deletes the file; the result of the delete is ignored.
     */
    public synchronized void delete2() {
        if (file != null) {
            try {
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            File f = new File(path);
            f.delete();
        }
    }

    public synchronized int read(long pos, byte[] buffer) throws IOException {
        file.seek(pos);
        // Returns the number of bytes read, which can be fewer than the buffer length, or -1 when
        // pos is at or past the end of the file.
        return file.read(buffer);
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception is thrown unchanged. The return type
        // only lets callers write "throw".
        throw (T) thrown;
    }
}
