/*
 * Wraps the address calls that transfers use. uploadFileAddr asks Sync.getAddr where to upload a
 * file, addPhotoFile posts an upload's tk and etk to add the file to a xiangce or to the all-photo
 * set, and getDownloadAddr fetches a node's download address. All three post through
 * requestPhotoWithCallback with the caller's TaskContext, so retries, waits and cancellation
 * follow that task's error handler and controller. Each turns a JSON parse failure into
 * ApiException.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FileApi {

    /**
     * Largest number of node ids sent in one batch request; CopyPhotosAction splits its copies at
     * this size.
     */
    static final int MAX_BATCH_SIZE = 300;

    public static DetailedTransferBean uploadFileAddr(String xid,
                                                      String dir,
                                                      String name,
                                                      String size,
                                                      String ctime,
                                                      String mtime,
                                                      String fhash,
                                                      String xcName,
                                                      String sum,
                                                      User user,
                                                      TaskContext taskContext
    ) {
        // The query always sends an empty xid. The post always sends is_create_xc "1" with the
        // xiangce name as xc_name, dir as node_type, and fattr fixed at "0".
        JSONObject result = RequestHelper.
                requestPhotoWithCallback(
                        user,
                        "Sync.getAddr",
                        Util.arrayOf("xid", ""),
                        Util.arrayOf(
                                "fname", name,
                                "fsize", size,
                                "fctime", ctime,
                                "fmtime", mtime,
                                "fattr", "0",
                                "node_type", dir,
                                "fhash", fhash,
                                "is_create_xc", "1",
                                "xc_name", xcName, //相册名称
                                "fsum", sum), taskContext);
        DetailedTransferBean addr;
        try {
            addr = ResponseParser.parseUploadTaskInfo(result);
            // The group id and the node's xid are reconciled so both agree whenever a node comes
            // back. An empty groupId takes the node's xid; otherwise the node's xid is
            // overwritten. For example, groupId "" with node.xid "12" leaves both "12", and
            // groupId "7" with node.xid "12" leaves both "7".
            if (addr.node != null) {
                if (TextUtils.isEmpty(addr.groupId))
                    addr.groupId = addr.node.xid;
                else
                    addr.node.xid = addr.groupId;
            }

        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return addr;
    }

    public static Node addPhotoFile(String dir,
                                    String tokenValue,
                                    String etkValue,
                                    User user,
                                    String xid,
                                    String uploadNid,
                                    TaskContext taskContext
    ) {
        // A missing etk is posted as "", so the form field never carries null.
        if (etkValue == null) {
            etkValue = "";
        }

        JSONObject result = null;
        // xid "0" selects the all-photo set: AllPhoto.addFile is used and node_type is not sent.
        // Any other xid posts Photo.addFile with node_type.
        if ("0".equals(xid)) {
            result = RequestHelper.requestPhotoWithCallback(
                    user,
                    "AllPhoto.addFile",
                    Util.arrayOf("xid", xid),
                    Util.arrayOf(
                            "tk", tokenValue,
                            "etk", etkValue), taskContext);
        } else {
            result = RequestHelper.requestPhotoWithCallback(
                    user,
                    "Photo.addFile",
                    Util.arrayOf("xid", xid),
                    Util.arrayOf(
                            "node_type", dir,
                            "tk", tokenValue,
                            "etk", etkValue), taskContext);
        }

        try {
            Node n = ResponseParser.parseNodeSimple(result);
            // The returned node's xid is always set to the requested xid, whatever the parse
            // produced.
            n.xid = xid;

            return n;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

    /**
     * The xid comes from the app settings at call time, not from the job, so the request follows
     * whichever xiangce is current when it runs.
     */
    public static DownloadJob getDownloadAddr(DownloadJob downloadJob, User user, TaskContext taskContext) {
        String xid = GlobalManager.getInstance().getState().settings.getCurrentXid();
        JSONObject result = null;
        //相信相册不用带xid
        if (xid.equals("0")) {
            result = RequestHelper.requestPhotoWithCallback(
                    user,
                    "Sync.getDownloadAddrForAllPhoto",
                    null,
                    Util.arrayOf("nids", downloadJob.nid),
                    taskContext);
        } else {
            // Any xid other than "0" goes in the query of Sync.getDownloadAddr. In both branches
            // the job's nid is posted as nids.
            result = RequestHelper.requestPhotoWithCallback(
                    user,
                    "Sync.getDownloadAddr",
                    Util.arrayOf("xid", xid),
                    Util.arrayOf("nids", downloadJob.nid),
                    taskContext);
        }
        try {
            // The "file_info" object must be present in the data. JsonParser2.parseFileInfo fills
            // the job from it, and its result is returned.
            JSONObject j = result.getJSONObject("file_info");
            return JsonParser2.parseFileInfo(j, downloadJob);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }

}
