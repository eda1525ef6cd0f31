/*
 * Serializable record of one group: its name and ids, roles, quota and usage sizes, member and
 * file counts, invitation state with accept and reject URLs, and the ApiServer the group is
 * reached through. No code in this class reads the int constants declared here.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.api.ApiServer;

import java.io.Serializable;

public class GroupInfo implements Serializable {
    public static final int PUSH_OFF = 0;
    public static final int PUSH_ON = 1;
    public static final int STATE_NOT_ACCEPTED = 5;
    public static final int STATE_OWNER = 10;

    /** 群组名 */
    public String name;
    public String description;
    public String role;
    public String inviter;
    /** 群组id */
    public String gid;
    public String ownerId;
    public int pushMessage;
    public int noticeShown;
    public long totalSize;
    public long usedSize;
    public long memberCount;
    /** 文件数量 */
    public long fileCount;
    public long createTime;
    public ApiServer apiServer;
    public int acceptState;
    public String acceptUrl;
    public String rejectUrl;
    public long updatingCount;
    public long pendingCount;
    public String logo;
    public int type;
    public String uname;
    public int userRole;
    public String code;
    public int cid;
    public long scid;
    public int listType;
    public String announcement;
    public String joinReason;
    
    /**
     * Java serialization compares this value when it reads an object back, so it must stay fixed
     * for stored GroupInfo objects to load.
     */
    private static final long serialVersionUID = -595126777305715919L;

    /**
     * Prints only gid, name and fileCount, for example [Group: gid=g1, name=Team, file_count=12].
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[Group: ");
        sb.append("gid=").append(this.gid).append(',');
        sb.append(" name=").append(this.name).append(',');
        sb.append(" file_count=").append(this.fileCount);
        sb.append(']');
        return sb.toString();
    }
}
