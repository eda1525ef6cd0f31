/*
 * Serializable and cloneable record for one file or directory node: ids, parent and group ids,
 * times, sizes, hashes, media details, URLs and social counts, all held in public fields. Three
 * shared sentinel nodes are built as static fields and filled in the static block. Their fields
 * are public and mutable, so any write to them is seen by every user. New instances start with pid
 * "-1" and extra "", so those two fields are non-null before any assignment.
 */
package com.qihoo.yunpan.core.beans;

import android.text.TextUtils;

import com.qihoo.yunpan.AppConfig;

import java.io.Serializable;

public class Node implements Serializable, Cloneable {
    /** nid 为 "0" 的主目录 */
    public static final Node ROOT = new Node();
    /** 本地根目录，nid 为 "-1" */
    public static final Node LOCAL_ROOT = new Node();
    /** nid 为 "-2" 的目录 */
    public static final Node SPECIAL_ROOT = new Node();
    /** SPECIAL_ROOT 的 nid 字符串值 */
    public static final String SPECIAL_ROOT_NID = "-2";
    /** task type of a restore run (BackupRestoreActivity) */
    public static final String TYPE_RESTORE = "restore";
    static {
        // Runs once at class load, after the three sentinels are created. The titles are read from
        // AppConfig at that moment, so a later reassignment in AppConfig does not reach ROOT or
        // LOCAL_ROOT.
        ROOT.nid = "0";
        ROOT.type = 1;
        ROOT.name = AppConfig.mainTitle;

        LOCAL_ROOT.nid = "-1";
        LOCAL_ROOT.gid = "0";
        LOCAL_ROOT.name = AppConfig.localTitle;

        // Must stay equal to SPECIAL_ROOT_NID above, because the two values are set separately.
        SPECIAL_ROOT.nid = "-2";
    }

    /**
     * Checked by Java serialization when a Node is read back.
     */
    private static final long serialVersionUID = 3L;

    public long id;
    /** 文件/目录名 */
    public String name;
    /** 文件节点id */
    public String nid;
    public long type;
    public long createTime;
    public long modifyTime;
    public String mtime;
    public String qid;
    /** 父节点id */
    public String pid = "-1";
    public String gid;
    
    public long attribute;
    public long countSize;
    public long childCount;
    public long deleteTime;
    public long version;
    public long nv;
    public String fileHash;
    public String device;
    public String sign;
    
    public long duration;
    public double longitude;
    public double latitude;
    public int fileCategory;
    public String thumb1;
    public String thumb2;
    public int status;
    public long scid;

    public String extension;
    public String mimeType;
    
    public String updateKey;
    public String localPath;
    public String downloadUrl;
    public String previewUrl;
    public String ownerName;
    public String path;
    public String xid;
    public String userName;
    public String model;
    public String feedQid;
    public String shareQid;
    public String feedId;
    public String sid;
    public long extTime;
    public int likeCount;
    public int commentCount;
    public boolean liked;
    public boolean loaded;
    public int width;
    public int height;
    public boolean selected = false;

    public String extra = "";
    public boolean checked;

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * Lists a fixed subset of fields; paths, URLs, media, location and social fields are left out.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Node [");
        sb.append("id=").append(this.id).append(", ");
        sb.append("name=").append(this.name).append(", ");
        sb.append("nid=").append(this.nid).append(", ");
        sb.append("type=").append(this.type).append(", ");
        sb.append("qid=").append(this.qid).append(", ");
        sb.append("pid=").append(this.pid).append(", ");
        sb.append("gid=").append(this.gid).append(", ");
        sb.append("createTime=").append(this.createTime).append(", ");
        sb.append("modifyTime=").append(this.modifyTime).append(", ");
        sb.append("mtime=").append(this.mtime).append(", ");
        sb.append("attribute=").append(this.attribute).append(", ");
        sb.append("countSize=").append(this.countSize).append(", ");
        sb.append("fileHash=").append(this.fileHash).append(", ");
        sb.append("ver=").append(this.version).append(", ");
        sb.append("nv=").append(this.nv).append(", ");
        sb.append("fileCateogry=").append(this.fileCategory).append(", ");
        sb.append("status=").append(this.status).append(", ");
        sb.append("scid=").append(this.scid).append(", ");
        sb.append("thumb1=").append(this.thumb1).append(", ");
        sb.append("thumb2=").append(this.thumb2).append(", ");
        sb.append("update_key=").append(this.updateKey).append(", ");
        sb.append(']');
        return sb.toString();
    }

    /**
     * Returns true only when gid is neither null nor empty, since TextUtils.isEmpty treats both
     * cases alike.
     */
    public boolean hasParent() {
        return !TextUtils.isEmpty(gid);
    }

    /**
     * Returns true only when device is neither null nor empty.
     */
    public boolean hasGroup() {
        return !TextUtils.isEmpty(device);
    }

    /**
     * Makes a shallow copy through Object.clone. Every field is a primitive or a String, so the
     * copy shares no mutable state with the original. Node implements Cloneable, so the catch
     * branch and the null return are not reached for Node or its subclasses.
     */
    @Override
    public Object clone() {
        Node node = null;
        try {
            node = (Node) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return node;
    }
}
