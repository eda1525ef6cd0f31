/*
 * Issues a single AllPhoto.dumpFileFromPanToAllPhoto GET to the photo host, carrying nothing
 * beyond the signed base parameters and the q/t cookies, and returns null.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.album.ResponseBuilder;
import com.qihoo.yunpan.core.beans.User;

public class DumpFileToAllPhotoAction implements ResponseBuilder {

    @Override
    public Object build(User user) {
        //全部同步
        RequestHelper.requestPhoto(
                user,
                "AllPhoto.dumpFileFromPanToAllPhoto",
                null,
                null);

        return null;
    }

}
