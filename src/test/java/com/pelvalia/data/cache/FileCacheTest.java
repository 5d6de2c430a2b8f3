/*
 * Checks that a FileCache built over an overfull directory trims it: three files of set size and
 * age are planted in the cache's directory, a fresh cache is created, and only the oldest must be
 * gone afterwards.
 */
package com.pelvalia.data.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.solravex.coo.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;

/** The scanner SDK's file cache: trimming when over its size limit. */
public class FileCacheTest extends AppTestBase {

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    @Test
    public void overItsLimitANewCacheRemovesTheOldestFilesFirst() throws Exception {
        File dir = new FileCache(RuntimeEnvironment.getApplication()).getDirectory();
        long now = System.currentTimeMillis();
        // 300L << 20 is 300 × 1,048,576 bytes, dated 60 days back; the other two are 1 MiB each,
        // one day old and current.
        File old = sized(new File(dir, "old.bin"), 300L << 20, now - 60 * DAY_MS);
        File recent = sized(new File(dir, "recent.bin"), 1L << 20, now - DAY_MS);
        File newest = sized(new File(dir, "newest.bin"), 1L << 20, now);
        // Created only for its start-up trim; the first cache served just to find the directory.
        new FileCache(RuntimeEnvironment.getApplication());
        assertFalse(old.exists());
        assertTrue(recent.exists());
        assertTrue(newest.exists());
    }

    // A sparse file of the given length and age.
    private static File sized(File file, long length, long lastModified) throws Exception {
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        assertTrue(file.setLastModified(lastModified));
        return file;
    }
}
