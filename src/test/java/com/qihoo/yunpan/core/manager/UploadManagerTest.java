package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import android.database.Cursor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class UploadManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /**
     * The same seed and size always give the same bytes, so files made with different seeds differ
     * in content.
     */
    static File photo(String name, int size, long seed) throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        dir.mkdirs();
        File f = new File(dir, name);
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    static int count(GlobalManager global, String sql) {
        try (Cursor c = global.getState().primaryStore.readableDatabase().rawQuery(sql, null)) {
            // -1 means no row, which keeps it distinct from a real count of zero.
            return c.moveToNext() ? c.getInt(0) : -1;
        }
    }

    /**
     * Finds the remote node by path, then the body stored under its file_hash; a missing node or
     * body counts as not stored.
     */
    static boolean stored(String path, File local) throws Exception {
        JSONObject node = CloudFiles.last.find(SignedIn.account.qid, path);
        if (node == null) return false;
        byte[] body = CloudFiles.last.files.get(node.getString("file_hash"));
        return body != null && Arrays.equals(body, Files.readAllBytes(local.toPath()));
    }

    /** Small file in one call, large one in blocks; both reach the server byte for byte; again is instant. */
    @Test
    public void uploadsSmallAndLargeFilesThenFindsThemAgain() throws Exception {
        GlobalManager global = SignedIn.start();
        // 300 KB and 1200 KB sit on either side of the one-call and block paths named in the
        // test's doc; Upload.uploadFile and Upload.commit in the call log confirm that both ran.
        File small = photo("small.jpg", 300 * 1024, 1);
        File large = photo("large.jpg", 1200 * 1024, 2);
        global.getUploadDisk().uploadFile(small, "/photos/small.jpg");
        global.getUploadDisk().uploadFile(large, "/photos/large.jpg");
        assertTrue(SignedIn.waitFor(() -> count(global, "select count(*) from upload_disk where status=10000") == 2));
        assertTrue(stored("/photos/small.jpg", small));
        assertTrue(stored("/photos/large.jpg", large));
        assertTrue(SignedIn.cloud.calls.contains("Upload.uploadFile"));
        assertTrue(SignedIn.cloud.calls.contains("Upload.commit"));
        assertTrue("the source photo stays", small.exists() && large.exists());

        // Clearing the log leaves only the calls made by the repeat upload.
        SignedIn.cloud.calls.clear();
        global.getUploadDisk().uploadFile(large, "/photos/large.jpg");
        // The repeat is the third row, hence _id 3; because it finishes without Upload.request,
        // the server already held the content.
        assertTrue(SignedIn.waitFor(() -> count(global, "select count(*) from upload_disk where status=10000 and _id=3") == 1));
        assertFalse(SignedIn.cloud.calls.toString(), SignedIn.cloud.calls.contains("Upload.request"));
    }

    /** A cloud token that went stale (errno 2006) is renewed by signing in again, and the upload goes on. */
    @Test
    public void staleTokenSignsInAgainAndUploads() throws Exception {
        GlobalManager global = SignedIn.start();
        String before = global.getUser().yunpanUser.token;
        // Changing the account's token on the server side makes the client's token stale, so the
        // next cloud call fails with errno 2006.
        SignedIn.account.token = "expired-on-the-server";
        File small = photo("again.jpg", 100 * 1024, 9);
        global.getUploadDisk().uploadFile(small, "/photos/again.jpg");
        assertTrue(SignedIn.waitFor(() -> count(global, "select count(*) from upload_disk where status=10000") == 1));
        assertTrue(stored("/photos/again.jpg", small));
        assertNotEquals(before, global.getUser().yunpanUser.token);
        // Two User.login calls: one from SignedIn.start and one from the renewal.
        assertEquals(2, java.util.Collections.frequency(SignedIn.cloud.calls, "User.login"));
    }
}
