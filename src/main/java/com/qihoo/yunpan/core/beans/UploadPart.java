/*
 * One multipart upload part: its field name, raw bytes, content type and file name.
 */
package com.qihoo.yunpan.core.beans;

import org.apache.http.entity.ContentType;

public class UploadPart {
    public String name;
    public byte[] data;
    public ContentType contentType;
    public String fileName;
}
