package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the cloud's folder listing (MFile.getNodeListV2) as the backed-up phones list reads
 * it: each account's "手机照片" folder under root holds one folder per backed-up phone, named
 * "手机<model>-<device id suffix>". Folders are kept in memory per account; update_key is the
 * listed folder's change count, so an unchanged folder is answered as unchanged.
 */
public class CloudDevices {
    static final String PHONES = "手机照片";

    /** Per qid: folder nid to its child folders (nid, name). */
    private static final Map<String, Map<String, List<String[]>>> trees = new HashMap<String, Map<String, List<String[]>>>();
    private static final Map<String, Integer> changes = new HashMap<String, Integer>();
    private static int nextNid = 100;

    private final CloudServer cloud;

    CloudDevices(CloudServer cloud) {
        this.cloud = cloud;
        cloud.register("MFile.getNodeListV2", this::nodeList);
    }

    /** Records a backed-up phone of the account: its folder under "手机照片". */
    public static synchronized void addPhone(String qid, String model, String suffix) {
        String phones = folder(qid, "0", PHONES);
        folder(qid, phones, "手机" + model + "-" + suffix);
    }

    public static synchronized void clear() {
        trees.clear();
        changes.clear();
    }

    /** The nid of the folder name under pid, made if missing. */
    private static String folder(String qid, String pid, String name) {
        Map<String, List<String[]>> tree = trees.computeIfAbsent(qid, k -> new HashMap<String, List<String[]>>());
        List<String[]> children = tree.computeIfAbsent(pid, k -> new ArrayList<String[]>());
        for (String[] c : children) {
            if (c[1].equals(name)) return c[0];
        }
        String nid = String.valueOf(nextNid++);
        children.add(new String[] { nid, name });
        changes.merge(qid + "/" + pid, 1, Integer::sum);
        return nid;
    }

    private synchronized Object nodeList(CloudServer.Request r) throws Exception {
        String qid = cloud.user(r).qid;
        String nid = r.get("nid");
        Map<String, List<String[]>> tree = trees.get(qid);
        List<String[]> children = tree == null || tree.get(nid) == null ? new ArrayList<String[]>() : tree.get(nid);
        JSONArray list = new JSONArray();
        for (String[] c : children) {
            list.put(new JSONObject().put("nid", c[0]).put("pid", nid).put("qid", qid).put("name", c[1]).put("type", 1));
        }
        Integer n = changes.get(qid + "/" + nid);
        return new JSONObject().put("update_key", n == null ? "" : String.valueOf(n)).put("node_list", list);
    }
}
