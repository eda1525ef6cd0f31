/*
 * Checks the SQLite databases a sign-in creates. signIn drops any leftover GlobalManager, builds a
 * User with qid 1001 and calls onLogin, which opens a per-user main database and a shared compress
 * database; AppState holds them as primaryStore and secondaryStore. The tests then write and read
 * rows through the table helpers (NodeTable, TransferDao2, TransferDao, FileHashCache,
 * CacheTables, TransferQuery) directly against the main database. getSyncService is called before
 * NodeTable is used so that NodeManager sets up its tables. dropManager runs both before and after
 * each test, so getInstance never returns a manager that still holds another test's stores.
 */
package com.qihoo.yunpan.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.fastergallery.Device;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.AppState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;

/** The per-user database and the shared compress database, opened as GlobalManager.onLogin opens them. */
@RunWith(RobolectricTestRunner.class)
public class UserDatabaseTest {
    /**
     * AppState of the signed-in manager, captured once so every test reaches the same two stores.
     */
    private AppState state;

    @Before
    public void signIn() {
        // GlobalManager is a process-wide singleton; stopping and destroying a leftover one makes
        // getInstance below build a fresh manager for this user.
        dropManager();
        Device.network(android.net.ConnectivityManager.TYPE_WIFI);
        // Built as RegAndLoginActivity.loginAndSync builds the signed-in user.
        User user = new User();
        user.username = "alice";
        user.userCenterUser.t = "T";
        user.userCenterUser.q = "Q";
        user.userCenterUser.qid = "1001";
        GlobalManager.getInstance().onLogin(user);
        state = GlobalManager.getInstance().getState();
    }

    @After
    public void dropManager() {
        // peekInstance rather than getInstance, so tear-down never creates a manager just to
        // destroy it.
        GlobalManager gm = GlobalManager.peekInstance();
        if (gm != null) {
            gm.stop();
            gm.destroy();
        }
    }

    @Test
    public void signInCreatesBothDatabasesAndTheDaosRoundTripARow() throws Exception {
        SQLiteDatabase main = state.primaryStore.writableDatabase();
        // The main database file name carries the qid: qid 1001 gives main__1001.db, so each
        // account gets its own file.
        assertTrue(main.getPath().endsWith("main__1001.db"));
        // containsAll rather than equality, because sqlite_master also lists indexes and other
        // objects besides these tables.
        assertTrue(objects(main).containsAll(java.util.Arrays.asList("nodes_v3", "download_disk", "downloadblock_disk",
                "download_album", "downloadblock_album", "upload_disk", "uploadblock_disk", "upload_album",
                "uploadblock_album", "upload_autobackup", "uploadblock_autobackup", "userconstants", "common", "transfer")));
        SQLiteDatabase compress = state.secondaryStore.writableDatabase();
        assertTrue(compress.getPath().endsWith("compress_main.db"));
        assertTrue(objects(compress).containsAll(java.util.Arrays.asList("common", "compress")));

        // NodeTable, after NodeManager has set up its tables.
        GlobalManager.getInstance().getSyncService();
        Node node = new Node();
        node.name = "a.jpg";
        node.nid = "n1";
        node.pid = "p0";
        node.countSize = 42;
        // replaceChildren takes the parent id p0 and the full child list; the node is then read
        // back by nid with its countSize of 42 intact.
        NodeTable.replaceChildren("p0", new ArrayList<Node>(java.util.Arrays.asList(node)), main);
        assertEquals(42, NodeTable.findByNid("n1", main, null).countSize);

        // TaskTable through TransferDao2: a queued upload comes back as it was queued.
        TransferDao2 dao = GlobalManager.getInstance().getUploadDisk().jobDao;
        // The read-back checks below show 99 returning as fileSize, 2 as compressLevel and the
        // last argument as jobUri.
        DetailedTransferBean job = DetailedTransferBean.create("/sdcard/DCIM/a.jpg", "/phone/a.jpg", 0, 1, 99, 2, "uri://a");
        job.deleteAfterUpload = 1;
        // insertTasks reports how many rows it wrote, one here.
        assertEquals(1, dao.insertTasks(new ArrayList<DetailedTransferBean>(java.util.Arrays.asList(job)), main, null));
        DetailedTransferBean back = dao.findByFpath("/phone/a.jpg", main);
        assertEquals("/sdcard/DCIM/a.jpg", back.localPath);
        assertEquals(99, back.fileSize);
        assertEquals(2, back.compressLevel);
        assertEquals("uri://a", back.jobUri);
        assertEquals(1, back.deleteAfterUpload);

        // The hash is stored against the path together with the number 1234, and the lookup passes
        // the same pair.
        assertTrue(FileHashCache.putHash("/sdcard/DCIM/a.jpg", "h1", 1234, main));
        assertEquals("h1", FileHashCache.getHash("/sdcard/DCIM/a.jpg", 1234, main));

        assertTrue(CacheTables.putConfig("k", "v", main));
        assertEquals("v", CacheTables.getConfig("k", main));
    }

    @Test
    public void hashAndConfigCachesAnswerOnlyWhatWasStoredLast() {
        SQLiteDatabase main = state.primaryStore.writableDatabase();
        // Before the first put neither table exists: the readers answer null instead of throwing.
        assertNull(FileHashCache.getHash("/sdcard/a.jpg", 1, main));
        assertNull(CacheTables.getConfig("k", main));

        FileHashCache.putHash("/sdcard/a.jpg", "old", 1, main);
        FileHashCache.putHash("/sdcard/a.jpg", "new", 2, main);
        // The second put for the same path replaced the first row, as the row count of one below
        // shows, so a lookup with the earlier number 1 misses.
        assertNull(FileHashCache.getHash("/sdcard/a.jpg", 1, main)); // the file changed since: no stale hash
        assertEquals("new", FileHashCache.getHash("/sdcard/a.jpg", 2, main));
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(main, "file_hash_cache_v1"));

        CacheTables.putConfig("k", "v1", main);
        CacheTables.putConfig("k", "v2", main);
        assertEquals("v2", CacheTables.getConfig("k", main));
    }

    @Test
    public void transferViewListsUploadsAndDownloadsTogether() {
        SQLiteDatabase main = state.primaryStore.writableDatabase();
        DetailedTransferBean up = DetailedTransferBean.create("/sdcard/a.jpg", "/phone/a.jpg", 0, 1, 10, 0, null);
        // DAO instances created by table name write into the same tables the managers use: uploads
        // go through TransferDao2 and downloads through TransferDao.
        new TransferDao2("upload_disk").insertTasks(new ArrayList<DetailedTransferBean>(java.util.Arrays.asList(up)), main, null);
        Node node = new Node();
        node.nid = "n2";
        node.path = "/phone/b.jpg";
        new TransferDao("download_disk").insertTask(node, main, false, "/sdcard/b.jpg", 0);

        // The cursor holds both kinds of row: first the upload with transfer_type 1, then the
        // download with transfer_type 2. countStatus0Or1 counts both freshly inserted rows and
        // returns 2.
        Cursor c = TransferQuery.queryNotFinished(main);
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals("/sdcard/a.jpg", c.getString(c.getColumnIndex("local_file")));
        assertEquals(1, c.getInt(c.getColumnIndex("transfer_type")));
        c.moveToNext();
        assertEquals("/phone/b.jpg", c.getString(c.getColumnIndex("fpath")));
        assertEquals(2, c.getInt(c.getColumnIndex("transfer_type")));
        c.close();
        assertEquals(2L, (long) TransferQuery.countStatus0Or1(main));
    }

    /**
     * Returns the name of every object in sqlite_master, tables along with indexes and anything
     * else, which is why the callers test containment.
     */
    static HashSet<String> objects(SQLiteDatabase db) {
        HashSet<String> names = new HashSet<String>();
        Cursor c = db.rawQuery("select name from sqlite_master", null);
        while (c.moveToNext()) names.add(c.getString(0));
        c.close();
        return names;
    }
}
