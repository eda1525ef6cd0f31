/*
 * Talks to the download service for one DownloadJob, in three steps. getDownloadInfo asks for the
 * "file_info" of the job's nid and merges it into the job. getBlockInfo then asks the job's
 * apiServer for the block list, using the job's fileHash and downloadType. downloadBlock fetches
 * the raw bytes of one listed block. Both later calls read job fields, so they depend on those
 * fields being filled before they run. JSON parsing failures surface as ApiException.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DownloadJob;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadApi {
    public static DownloadJob getDownloadInfo(DownloadJob job, User user, TaskContext ctr) {
        JSONObject result;
        ApiResponse r = RequestHelper.requestWithFilesAndContext(null, "MSync.getDownloadInfoV4", null, null, null, (String[]) Util.arrayOf("nids", job.nid), true, true, user, ctr);
        try {
            result = RequestHelper.parseResponse(r, true).getJSONObject("file_info");
            // Hand the parser's return value back to the caller, since getDownloadInfo returns the
            // job the parser gives and not necessarily the instance passed in.
            job = JsonParser2.parseFileInfo(result, job);
            return job;
        } catch (JSONException e) {
            throw new ApiException("getDownloadInfoByNid failed parsing", e);
        }
    }

    public static ArrayList<BlockInfo> getBlockInfo(DownloadJob job, User user, TaskContext ctr) {
        ArrayList<BlockInfo> blocks = new ArrayList<>();
        try {
            ApiResponse r = RequestHelper.requestWithFilesAndContext(job.apiServer, "Download.getMetaInfo", (String[]) Util.arrayOf("nid", job.nid), null, null, (String[]) Util.arrayOf("fhash", job.fileHash, "dt", job.downloadType), true, true, user, ctr);
            JSONObject meta = RequestHelper.parseResponse(r, true);
            // The server's block total and file size serve only as a cross-check; the parsed
            // block_info array is what gets returned.
            int btotal = meta.getInt("btotal");
            long fsize = meta.getLong("fsize");
            blocks = JsonParser2.parseBlockList(meta.getJSONArray("block_info"));
            // A mismatch, for example fsize 1000 against a job.fileSize of 900, only logs a
            // warning, and the blocks are still returned.
            if (fsize != job.fileSize || btotal != blocks.size()) {
                Logger.warn("apif", "Error, file meta data returned unexpected data, I'm still going to download it though.");
            }
        } catch (JSONException e) {
            ApiException e2 = new ApiException("getDownloadBlockInfo failed while parsing server returned string", e);
            // The nid is attached as the reason so a caller catching the exception can tell which
            // file failed.
            e2.reason = job.nid;
            throw e2;
        }
        return blocks;
    }

    public static byte[] downloadBlock(BlockInfo binfo, DownloadJob job, User user, TaskContext ctr) {
        // Both flags are false here, unlike the metadata calls; the result of parseResponse is
        // discarded and the raw bytes read into data are returned.
        ApiResponse r = RequestHelper.requestWithFilesAndContext(job.apiServer, "Download.downloadBlock", null, null, null, (String[]) Util.arrayOf("bhash", binfo.blockHash, "dt", binfo.downloadType), false, false, user, ctr);
        RequestHelper.parseResponse(r, true, false);
        return r.data;
    }
}
