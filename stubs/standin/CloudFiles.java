/*
 * Uploads run getAddr, which stores the Upload under a tk or answers found=1 at once, then
 * request, which maps a tid, then block, commit and addFile. Commit concatenates the blocks in
 * request order, and store() checks size and fileHash before issuing a fresh tk. Only a tk from
 * store() reaches addFile with a body set. Uploading with uploadFile replaces the tid and block
 * steps with one encrypted body.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the cloud's file side (upload, node and download servers), which cannot be reached
 * from here. Registered on the CloudServer, it keeps per-account node trees, file bodies (by fhash)
 * and blocks (by bhash) in memory: uploads (Sync.getAddr[V4], Upload.request/block/commit/uploadFile,
 * MSync/AllPhoto/Photo.addFile) really store the bytes, node listings (MFile.getNodeListV2) show
 * them, and downloads (MSync.getDownloadInfoV4, Sync.getDownloadAddr[ForAllPhoto],
 * Download.getMetaInfo, Download.downloadBlock) return them byte for byte. Upload bodies are undone
 * with the inverse of core.util.AesFileEncryptor's stand-in transform (its KEY and IV); a file the
 * server already holds (same fhash) answers found=1.
 */
public class CloudFiles {
    static final int BLOCK = 524288;
    static final byte[] KEY = "fastergallery-up".getBytes();
    static final byte[] IV = "fastergallery-iv".getBytes();

    /** A pending upload: what getAddr was told, then the block list of Upload.request. */
    static class Upload {
        String qid, fname, fhash, fctime, fmtime;
        long fsize;
        final LinkedHashMap<Integer, String> blocks = new LinkedHashMap<Integer, String>();
        byte[] body;
    }

    private final CloudServer cloud;
    /** nid -> node, per account (qid). Node "0" is each account's root. */
    public final Map<String, Map<String, JSONObject>> nodes = new HashMap<String, Map<String, JSONObject>>();
    /** fhash -> whole file, bhash -> block. */
    public final Map<String, byte[]> files = new HashMap<String, byte[]>();
    public final Map<String, byte[]> blocks = new HashMap<String, byte[]>();
    private final Map<String, Upload> byToken = new HashMap<String, Upload>();
    private final Map<String, Upload> byTid = new HashMap<String, Upload>();
    private int nextNid = 1000;
    /** Time each block takes to go up or down, as on a slow link (0: as fast as loopback). */
    public volatile long blockDelayMs;
    /** The one made by the last StandIns.start (for checks). */
    public static CloudFiles last;

    public CloudFiles(CloudServer cloud) {
        this.cloud = cloud;
        last = this;
        cloud.register("Sync.getAddr", this::getAddr);
        cloud.register("Sync.getAddrV4", this::getAddr);
        cloud.register("Upload.request", this::request);
        cloud.register("Upload.block", this::block);
        cloud.register("Upload.commit", this::commit);
        cloud.register("Upload.uploadFile", this::uploadFile);
        // Only MSync.addFile nests the node under "file"; the other two addFile calls answer the
        // bare node.
        cloud.register("MSync.addFile", r -> new JSONObject().put("file", addFile(r)));
        cloud.register("AllPhoto.addFile", this::addFile);
        cloud.register("Photo.addFile", this::addFile);
        cloud.register("MFile.getNodeListV2", this::nodeList);
        cloud.register("MSync.getDownloadInfoV4", this::downloadInfo);
        cloud.register("Sync.getDownloadAddr", this::downloadInfo);
        cloud.register("Sync.getDownloadAddrForAllPhoto", this::downloadInfo);
        cloud.register("Download.getMetaInfo", this::metaInfo);
        cloud.register("Download.downloadBlock", this::downloadBlock);
    }

    // ---- hashes and the body transform ----

    static String sha1(byte[] data, int off, int len) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(data, off, len);
        StringBuilder sb = new StringBuilder();
        for (byte b : md.digest()) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    /** The app's file hash: SHA-1 of the concatenated lowercase-hex SHA-1s of its 512 KiB blocks. */
    public static String fileHash(byte[] data) throws Exception {
        StringBuilder all = new StringBuilder();
        // The off == 0 clause gives empty data one pass over zero bytes. For example, 1,048,577
        // bytes give blocks of 524288, 524288 and 1, so three 40-character hex strings (120 ASCII
        // bytes) are hashed again.
        for (int off = 0; off < data.length || off == 0; off += BLOCK) {
            all.append(sha1(data, off, Math.min(BLOCK, data.length - off)));
            if (data.length == 0) break;
        }
        byte[] hex = all.toString().getBytes(StandardCharsets.US_ASCII);
        return sha1(hex, 0, hex.length);
    }

    static byte[] undo(byte[] body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher.doFinal(body);
    }

    // ---- nodes ----

    private synchronized Map<String, JSONObject> tree(String qid) throws Exception {
        Map<String, JSONObject> t = nodes.get(qid);
        if (t == null) {
            t = new LinkedHashMap<String, JSONObject>();
            t.put("0", new JSONObject().put("nid", "0").put("pid", "-1").put("name", "/").put("type", 1));
            nodes.put(qid, t);
        }
        return t;
    }

    private static String nameOf(String path) {
        String p = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        return p.substring(p.lastIndexOf('/') + 1);
    }

    /** The cloud's file category by name: 1 image, 4 video, 0 other. */
    static int category(String path) {
        String p = path.toLowerCase();
        if (p.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) return 1;
        return p.matches(".*\\.(mp4|3gp|mov|avi|mkv)$") ? 4 : 0;
    }

    /** The node at path (full server name), or null. */
    public synchronized JSONObject find(String qid, String path) throws Exception {
        for (JSONObject n : tree(qid).values()) {
            if (path.equals(n.optString("fpath"))) return n;
        }
        return null;
    }

    /** Makes (or finds) the folder at path (ending in "/"), with its parents, as the user's other devices leave them. */
    public JSONObject putFolder(String qid, String path) throws Exception {
        return put(qid, path, null);
    }

    /** Makes (or finds) the node at path, creating its parent folders; file is null for a folder. */
    private synchronized JSONObject put(String qid, String path, Upload file) throws Exception {
        JSONObject found = find(qid, path);
        // A file put at an existing path reuses that node and its nid, overwriting its hash, size
        // and times.
        if (found != null && file == null) return found;
        // Searching from length-2 skips a trailing slash. "/a/b/c.jpg" gives "/a/b/", and "/a/"
        // gives "/", which maps to root "0" and ends the recursion.
        String parent = path.substring(0, path.lastIndexOf('/', path.length() - 2) + 1);
        String pid = parent.length() <= 1 ? "0" : put(qid, parent, null).getString("nid");
        long now = System.currentTimeMillis() / 1000;
        JSONObject n = found != null ? found : new JSONObject().put("nid", String.valueOf(nextNid++)).put("pid", pid)
                .put("qid", qid).put("name", nameOf(path)).put("fpath", path).put("create_time", now).put("status", 0);
        n.put("type", file == null ? 1 : 0).put("modify_time", now).put("mtime", String.valueOf(now)).put("ver", 1);
        if (file != null) {
            n.put("count_size", file.fsize).put("file_hash", file.fhash).put("file_category", category(path));
        }
        tree(qid).put(n.getString("nid"), n);
        return n;
    }

    // ---- upload ----

    private Object getAddr(CloudServer.Request r) throws Exception {
        Accounts.Account a = cloud.user(r);
        Upload u = new Upload();
        u.qid = a.qid;
        u.fname = r.get("fname");
        u.fhash = r.get("fhash");
        u.fsize = Long.parseLong(r.get("fsize"));
        u.fctime = r.get("fctime");
        u.fmtime = r.get("fmtime");
        String tk = UUID.randomUUID().toString();
        JSONObject data = new JSONObject().put("tk", tk).put("etk", "").put("http", cloud.host()).put("ver", 1)
                .put("autoCommit", 0);
        if ("Sync.getAddr".equals(r.get("method"))) data.put("xid", "0");
        synchronized (this) {
            // The check and the byToken put share one lock, so concurrent uploads of the same
            // fhash cannot both miss a stored file and a pending entry.
            if (files.containsKey(u.fhash)) {
                data.put("found", 1).put("node_info", put(a.qid, u.fname, u));
            } else {
                data.put("found", 0);
                byToken.put(tk, u);
            }
        }
        return data;
    }

    private synchronized Upload pending(String tk) {
        Upload u = byToken.get(tk);
        if (u == null) throw new CloudServer.Fail(3002, "unknown tk");
        return u;
    }

    private Object request(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Upload u = pending(r.get("tk"));
        JSONArray list = new JSONArray(new String(r.files.get("file"), StandardCharsets.UTF_8));
        String tid = UUID.randomUUID().toString();
        JSONArray info = new JSONArray();
        synchronized (this) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject b = list.getJSONObject(i);
                u.blocks.put(b.getInt("bidx"), b.getString("bhash"));
                info.put(new JSONObject(b.toString()).put("found", blocks.containsKey(b.getString("bhash")) ? 1 : 0)
                        .put("tid", tid).put("qid", u.qid).put("status", 0));
            }
            byTid.put(tid, u);
        }
        return new JSONObject().put("tid", tid).put("btotal", list.length()).put("block_info", info);
    }

    private synchronized Upload byTid(String tid) {
        Upload u = byTid.get(tid);
        if (u == null) throw new CloudServer.Fail(3003, "unknown tid");
        return u;
    }

    private Object block(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Thread.sleep(blockDelayMs);
        byTid(r.get("tid"));
        byte[] body = undo(r.files.get("file"));
        // A block is kept only if its decrypted length and SHA-1 match the bsize and bhash fields.
        // Otherwise the call fails with 3004.
        if (body.length != Long.parseLong(r.get("bsize")) || !sha1(body, 0, body.length).equals(r.get("bhash"))) {
            throw new CloudServer.Fail(3004, "block does not match its hash");
        }
        synchronized (this) {
            blocks.put(r.get("bhash"), body);
        }
        return null;
    }

    /** Joins the blocks into the file, checks its hash and answers the commit token (tk). */
    private Object commit(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Upload u = byTid(r.get("tid"));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        synchronized (this) {
            for (String bhash : u.blocks.values()) {
                byte[] b = blocks.get(bhash);
                if (b == null) throw new CloudServer.Fail(3005, "block missing " + bhash);
                out.write(b);
            }
        }
        return store(u, out.toByteArray());
    }

    private Object uploadFile(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Upload u = pending(r.get("tk"));
        return store(u, undo(r.files.get("file")));
    }

    private Object store(Upload u, byte[] body) throws Exception {
        if (body.length != u.fsize || !fileHash(body).equals(u.fhash)) {
            throw new CloudServer.Fail(3006, "file does not match its hash");
        }
        String tk = UUID.randomUUID().toString();
        synchronized (this) {
            u.body = body;
            files.put(u.fhash, body);
            byToken.put(tk, u);
        }
        return new JSONObject().put("tk", tk).put("etk", "").put("ver", 1).put("autoCommit", 0);
    }

    /** Records the committed file as a node at its name; the reply is the node. */
    private JSONObject addFile(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Upload u = pending(r.get("tk"));
        if (u.body == null) throw new CloudServer.Fail(3007, "file not committed");
        JSONObject node = put(u.qid, u.fname, u);
        if (r.get("xid") != null) node.put("xid", r.get("xid"));
        return node;
    }

    // ---- listing ----

    private Object nodeList(CloudServer.Request r) throws Exception {
        Accounts.Account a = cloud.user(r);
        String pid = r.get("nid") == null ? "0" : r.get("nid");
        JSONArray list = new JSONArray();
        synchronized (this) {
            for (JSONObject n : tree(a.qid).values()) {
                if (pid.equals(n.optString("pid"))) list.put(n);
            }
        }
        return new JSONObject().put("update_key", "").put("node_list", list);
    }

    // ---- download ----

    private synchronized JSONObject node(String qid, String nid) throws Exception {
        JSONObject n = tree(qid).get(nid);
        if (n == null || n.optInt("type") != 0) throw new CloudServer.Fail(3008, "no file " + nid);
        return n;
    }

    private Object downloadInfo(CloudServer.Request r) throws Exception {
        Accounts.Account a = cloud.user(r);
        JSONObject info = new JSONObject();
        // Nids are comma-separated, and one folder or unknown nid fails the whole call with 3008.
        for (String nid : r.get("nids").split(",")) {
            JSONObject n = node(a.qid, nid);
            info.put(nid, new JSONObject().put("nid", nid).put("fpath", n.getString("fpath"))
                    .put("fsize", n.getLong("count_size")).put("fhash", n.getString("file_hash"))
                    .put("ver", n.optString("ver")).put("ctime", n.optString("create_time"))
                    .put("mtime", n.optString("modify_time")).put("dt", "1").put("compress", 0)
                    .put("http", cloud.host()));
        }
        return new JSONObject().put("file_info", info);
    }

    private synchronized byte[] file(String fhash) {
        byte[] body = files.get(fhash);
        if (body == null) throw new CloudServer.Fail(3009, "no file " + fhash);
        return body;
    }

    private Object metaInfo(CloudServer.Request r) throws Exception {
        cloud.user(r);
        byte[] body = file(r.get("fhash"));
        JSONArray list = new JSONArray();
        // This fills the block map from the whole file, so files placed by putFile can be
        // downloaded only after this call. An empty file yields btotal 0.
        for (int off = 0, i = 0; off < body.length; off += BLOCK, i++) {
            int len = Math.min(BLOCK, body.length - off);
            String bhash = sha1(body, off, len);
            synchronized (this) {
                blocks.put(bhash, Arrays.copyOfRange(body, off, off + len));
            }
            list.put(new JSONObject().put("bidx", i).put("boffset", off).put("bsize", len).put("bhash", bhash)
                    .put("dt", r.get("dt")));
        }
        return new JSONObject().put("btotal", list.length()).put("fsize", body.length).put("block_info", list);
    }

    private Object downloadBlock(CloudServer.Request r) throws Exception {
        cloud.user(r);
        Thread.sleep(blockDelayMs);
        synchronized (this) {
            byte[] b = blocks.get(r.get("bhash"));
            if (b == null) throw new CloudServer.Fail(3010, "no block " + r.get("bhash"));
            return b;
        }
    }

    /** Stores a file for an account at path, as a finished upload would (to set up a test). */
    public JSONObject putFile(String qid, String path, byte[] body) throws Exception {
        Upload u = new Upload();
        u.qid = qid;
        u.fname = path;
        u.fsize = body.length;
        u.fhash = fileHash(body);
        u.body = body;
        synchronized (this) {
            files.put(u.fhash, body);
            return put(qid, path, u);
        }
    }

    /** Files of an account, by full server name (for checks). */
    public synchronized ArrayList<JSONObject> listFiles(String qid) throws Exception {
        ArrayList<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject n : tree(qid).values()) {
            if (n.optInt("type") == 0) out.add(n);
        }
        return out;
    }
}
