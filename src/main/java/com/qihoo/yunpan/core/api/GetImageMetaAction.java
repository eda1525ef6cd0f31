/*
 * Reads EXIF data for one image in two requests. Sync.getDownloadAddr on the photo host yields the
 * file hash, a dt value and the host holding the file, and Download.getImageMeta is then sent to
 * that host. The parsed ExifInfo replaces the field's initial empty instance and is returned.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.album.beans.ExifInfo;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class GetImageMetaAction implements ResponseBuilder {
    private String nids;
    private ExifInfo imageMeta = new ExifInfo();

    public GetImageMetaAction(String nids) {
        this.nids = nids;
    }

    @Override
    public Object build(User user) {
        //获取image文件xiangce参数
        JSONObject jresult = RequestHelper.requestPhotoOrFeed(
                user,
                "Sync.getDownloadAddr",
                Util.arrayOf(
                        "xid", GlobalManager.getInstance().getState().settings.getCurrentXid()
                ),
                Util.arrayOf(
                        "nids", nids
                ));
        try {
            //获取image文件bhost
            JSONObject j = jresult.getJSONObject("file_info").getJSONObject(nids);
            // parseDownloadInfo returns three strings in a fixed order: index 0 is fhash, 1 is dt
            // and 2 is bhost.
            String[] result = JsonParser2.parseDownloadInfo(j);
            String fhash = result[0];
            String dt = result[1];
            String bhost = result[2];

            //查询image meta 信息
            JSONObject jsonResult = RequestHelper.requestWithHost(
                    bhost,
                    user,
                    "Download.getImageMeta",
                    null,
                    Util.arrayOf(
                            "fhash", fhash,
                            "dt", dt));

            imageMeta = ResponseParser.parseExifInfo(jsonResult);
        } catch (JSONException e) {
            throw new ApiException(e);
        }
        return imageMeta;
    }
}
