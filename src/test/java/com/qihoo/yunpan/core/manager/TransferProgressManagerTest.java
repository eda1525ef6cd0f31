package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.transfer.TransferInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class TransferProgressManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    /** While downloads run, the hub posts the active run's file count, size, speed and percent. */
    @Test
    public void reportsCountsAndSpeedWhileDownloading() throws Exception {
        GlobalManager global = SignedIn.start();
        CloudFiles.last.putFile(SignedIn.account.qid, "/photos/a.jpg", DownloadManagerTest.bytes(1200 * 1024, 5));
        CloudFiles.last.putFile(SignedIn.account.qid, "/photos/b.jpg", DownloadManagerTest.bytes(1200 * 1024, 6));
        CloudFiles.last.blockDelayMs = 400;
        ArrayList<TransferInfo> ticks = new ArrayList<TransferInfo>();
        int[] ended = new int[1];
        global.getTaskHub().subscribeTypes((type, args) -> {
            if (type == 163840004) ended[0]++;
            else {
                TransferInfo copy = new TransferInfo();
                copy.copyFrom((TransferInfo) args[0]);
                ticks.add(copy);
            }
            return null;
        }, 163840003, 163840004, 163840005);
        ArrayList<Node> nodes = DownloadManagerTest.listFolder(global, "photos");
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "restore");
        global.getDownloadDisk().addJobs(nodes, target.getAbsolutePath() + "/", 4);
        assertTrue(SignedIn.waitFor(() -> ended[0] > 0));
        assertEquals(2, ticks.get(0).totalCount);
        assertTrue(ticks.stream().allMatch(t -> t.totalSize == 2 * 1200 * 1024));
        assertTrue(ticks.stream().anyMatch(t -> t.rxSpeed > 0 && t.getPercent() > 0));
    }
}
