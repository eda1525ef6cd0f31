package com.qihoo.yunpan.core.manager;

import static org.junit.Assert.*;

import com.qihoo.yunpan.core.api.FileApi2;
import com.qihoo.yunpan.core.beans.Node;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import standin.CloudFiles;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @After
    public void tearDown() {
        SignedIn.stop();
    }

    static byte[] bytes(int size, long seed) {
        byte[] data = new byte[size];
        new Random(seed).nextBytes(data);
        return data;
    }

    /** The folder's file nodes as the app lists them (MFile.getNodeListV2). */
    static ArrayList<Node> listFolder(GlobalManager global, String name) {
        for (Node dir : FileApi2.getNodeList(new Node(), "", global.getUser())) {
            if (dir.name.equals(name)) return FileApi2.getNodeList(dir, "", global.getUser());
        }
        return new ArrayList<Node>();
    }

    /** A small and a large file come back from the cloud into the target folder byte for byte. */
    @Test
    public void downloadsFilesByteForByte() throws Exception {
        GlobalManager global = SignedIn.start();
        byte[] small = bytes(300 * 1024, 3), large = bytes(1200 * 1024, 4);
        CloudFiles.last.putFile(SignedIn.account.qid, "/photos/a.jpg", small);
        CloudFiles.last.putFile(SignedIn.account.qid, "/photos/b.jpg", large);
        ArrayList<Node> nodes = listFolder(global, "photos");
        assertEquals(2, nodes.size());
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "restore");
        global.getDownloadDisk().addJobs(nodes, target.getAbsolutePath() + "/", 4);
        File a = new File(target, "a.jpg"), b = new File(target, "b.jpg");
        assertTrue(SignedIn.waitFor(() -> a.length() == small.length && b.length() == large.length));
        assertTrue(Arrays.equals(small, Files.readAllBytes(a.toPath())));
        assertTrue(Arrays.equals(large, Files.readAllBytes(b.toPath())));
    }
}
