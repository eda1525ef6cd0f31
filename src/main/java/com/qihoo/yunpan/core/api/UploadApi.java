package com.qihoo.yunpan.core.api;

import android.os.Build;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each upload call either returns the parsed result or throws ApiException; a malformed JSON
 * result is wrapped with the same message.
 */
public class UploadApi {
    /**
     * 根据文件名获得上传的地址
     *
     * @param fname file name
     * @param fsize file size
     * @param ctime create time
     * @param mtime modify time
     * @param fattr file attribution
     * @param fhash file hash
     * @param fsum file sum
     * @param is_createdir create dir flag
     * @param ctx 任务上下文
     * @return DetailedTransferBean
     */
    public static DetailedTransferBean getUploadAddress(String fname, String fsize, String ctime, String mtime,
                                                      String fattr, String fhash, String fsum, String is_createdir,
                                                      User user, TaskContext ctx) {
        // No host config is passed, unlike the later steps, which take an explicit address. The
        // file fields travel as one parameter group.
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                null,"Sync.getAddrV4",null, null, null,
                Util.arrayOf("fname", fname, "fsize", fsize, "fctime", ctime, "fmtime", mtime,
                        "fattr", fattr, "fhash", fhash, "fsum", fsum, "is_createdir", is_createdir),
                true, true, user, ctx);

        try {
            JSONObject ret = RequestHelper.parseResponse(resp, true);
            return ResponseParser.parseUploadTaskInfo(ret);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * 根据文件信息向服务器请求上传
     * @param bid bid
     * @param addr 要上传的服务器的地址
     * @param fname 文件名
     * @param fsize 文件大小
     * @param ctime 文件创建时间
     * @param mtime 文件修改时间
     * @param fattr 文件属性
     * @param fhash 文件hash
     * @param tk tk
     * @param part  文件
     * @param user 当前用户
     * @param ctx 任务上下文
     * @return 上传任务的详细信息
     * @throws ApiException
     */
    public static DetailedTransferBean requestUpload(String bid, ApiServer addr, String fname, String fsize,
                                                               String ctime, String mtime, String fattr, String fhash, String tk,
                                                               UploadPart part, User user, TaskContext ctx) {
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                addr, "Upload.request", (bid!=null)?
                Util.arrayOf("open_app_id", "photo"):null,
                Util.arrayOf("fname", fname, "fsize", fsize, "fctime", ctime, "fmtime", mtime,
                        "fattr", fattr, "fhash", fhash, "tk", tk,"is_createdir","1"), Util.arrayOf(part),
                Util.arrayOf("devname",Build.MODEL), false, true, user, ctx);
        try {
            JSONObject ret = RequestHelper.parseResponse(resp, true);
            return ResponseParser.parseBlockTaskInfo(ret);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * 上传文件块
     * @param bid bid
     * @param addr 要上传的服务器的地址
     * @param tid 当前文件的上传请求的ID
     * @param hash 块hash
     * @param index 块序号
     * @param bStart 块开始位置
     * @param bSize 块大小
     * @param fhash encrypt参数
     * @param part 文件块
     * @param user 当前用户
     * @param ctx 任务上下文
     * @return 是否成功
     */
    public static boolean uploadBlock(String bid, ApiServer addr, String tid, String hash, int index, long bStart, long bSize,
                                      String fhash, UploadPart part, User user, TaskContext ctx) {
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                addr,"Upload.block",(bid!=null)?
                Util.arrayOf("open_app_id", "photo"):null,
                Util.arrayOf("tid", tid, "bhash", hash, "bidx", Integer.toString(index), "boffset",
                        Long.toString(bStart), "bsize", Long.toString(bSize), "encrypt", fhash, "compress", "0"), Util.arrayOf(part),
                Util.arrayOf("devname",Build.MODEL), false, true, user, ctx);
        // The parsed body is discarded: success means parseResponse did not throw. This method
        // returns true or throws, never false.
        RequestHelper.parseResponse(resp,true);
        return true;
    }

    /**
     * 提交上传任务
     * @param bid bid
     * @param addr 要上传的服务器的地址
     * @param tid 当前文件的上传请求ID
     * @param is_createdir 是否创建
     * @param user 当前用户
     * @param ctx 任务上下文
     * @return DetailedTransferBean
     */
    public static DetailedTransferBean commitUpload(String bid,ApiServer addr, String tid,String is_createdir,
                                                 User user, TaskContext ctx) {
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                addr, "Upload.commit",(bid!=null)?
                Util.arrayOf("tid", tid, "is_createdir", is_createdir,"open_app_id", "photo")
                :Util.arrayOf("tid", tid, "is_createdir", is_createdir), null, null, null, true, true, user, ctx);
        try {
            JSONObject ret = RequestHelper.parseResponse(resp, true);
            return ResponseParser.parseTaskInfo(ret);
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * 完成上传
     * @param tk tk
     * @param etk etk，为null时传空串
     * @param user 当前用户
     * @param is_createdir 是否创建
     * @param ctx 任务上下文
     * @return 服务端返回的文件节点
     */
    public static Node addFileToSync(String tk, String etk, User user, String is_createdir, TaskContext ctx) {
        // A null etk is sent as an empty string, so the parameter is always present.
        if (etk == null) {
            etk = "";
        }
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                null, "MSync.addFile", Util.arrayOf("is_createdir", is_createdir),
                Util.arrayOf("tk", tk, "etk", etk), null, null, false, true, user, ctx);
        try {
            JSONObject ret = RequestHelper.parseResponse(resp, true);
            // A response without a file object ends as an ApiException.
            Node info = ResponseParser.parseNodeSimple(ret.getJSONObject("file"));
            return info;
        } catch (JSONException e) {
            throw new ApiException("Error upload return value", e);
        }
    }

    /**
     * 直接上传整个文件
     * @param task 当前文件信息
     * @param bid bid
     * @param addr 要上传的服务器的地址
     * @param hash tk
     * @param fname 文件名
     * @param fsize 文件大小
     * @param ctime 创建时间
     * @param mtime 修改时间
     * @param fattr 文件属性
     * @param fhash 文件hash
     * @param is_createdir 是否创建
     * @param fsum encrypt参数
     * @param part 文件
     * @param user 当前用户
     * @param ctx 任务上下文
     * @throws ApiException
     */
    public static void uploadFile(DetailedTransferBean task,String bid, ApiServer addr, String hash, String fname, String fsize,
                                      String ctime, String mtime, String fattr, String fhash, String is_createdir,String fsum,
                                      UploadPart part, User user, TaskContext ctx) {
        // hash is sent as tk, and fsum is sent as encrypt.
        ApiResponse resp = RequestHelper.requestWithFilesAndContext(
                addr, "Upload.uploadFile",(bid!=null)?
                Util.arrayOf("open_app_id", "photo"):null,
                Util.arrayOf("tk", hash, "fname", fname, "fsize", fsize, "fctime", ctime, "fmtime", mtime,
                        "fattr", fattr, "fhash", fhash,"is_createdir", is_createdir,"encrypt",fsum),Util.arrayOf(part),
                Util.arrayOf("devname",Build.MODEL), false, true, user, ctx);
        try {
            DetailedTransferBean info = ResponseParser.parseTaskInfo(RequestHelper.parseResponse(resp, true));
            // The commit token and etk go into the caller's task, as CommitFileStep copies them,
            // for the add-file step.
            task.tk2 = info.tk2;
            task.etk = info.etk;
        } catch (JSONException e) {
            throw new ApiException(e);
        }
    }
}
