/*
 * Prepares a local file for upload and hashes it in 512 KiB blocks. doWork may first swap
 * localPath for a compressed copy when compression is requested. For tagged photos it may then
 * swap localPath for a cache copy that carries an EXIF size comment. It finally hashes whatever
 * localPath points at, filling the task's block list, block count, size, times and file hash. The
 * filled task is reported with 5001, and failures report 5002.
 */
package com.qihoo.yunpan.core.manager.transfer.job;

import com.android.fasterphotos.data.MediaCacheUtils;
import com.android.fasterphotos.data.ImageQuality;
import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.manager.ErrorHandler;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.BaseWorker;
import com.qihoo.yunpan.core.util.ExifHelper;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.HashUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * To handle the hash task
 *
 */
public class HashStep extends UploadBase {

    public HashStep(DetailedTransferBean task, BaseWorker manager) {
        super(task, manager);
    }

    @Override
    public boolean doWork() {

        // Compress image
        task = resolveLocalFile(task);

        Logger.startTimer("hash");

        // Calculate block sha1
        Logger.debug("upload", "Start calculating hash");

        // 如果是照片，写进NID
        if (!android.text.TextUtils.isEmpty(task.sourcePath) && Util.shouldTagPhotos()) {
            File originalFile = new File(task.sourcePath);
            File cacheDir = new File(GlobalManager.getInstance().getState().cacheDir, "upload");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File des = new File(cacheDir, originalFile.getName());

            // 照片先删除再写入
            if (des.exists()) {
                des.delete();
                des = new File(cacheDir, originalFile.getName());
            }

            boolean s = false;
            // fileSize still holds the value set before hashing at this point. Only files over
            // 512,000 bytes are copied and tagged; smaller ones keep their path.
            if (task.fileSize > 512 * 1000) {
                s = MediaCacheUtils.compressImage(originalFile, ImageQuality.Original, des);
            }
            if (s) {
                // 如果复制照片成功
                task.localPath = des.getAbsolutePath();
                String w = "SIZE:" + FileUtils.formatFileSize(task.fileSize);
                Util.writeExifComment(originalFile, des, "NID:" + w, null);
            }
        }

        DetailedTransferBean result;
        try {
            // 524288 bytes is 512 KiB per block.
            result = computeBlockHashes(task, 524288);
        } catch (Throwable e) {
            ErrorHandler.wrapAndThrow(e, true);
            result = null;
        }

        Logger.debug("upload", "End calculating hash. " + Logger.stopTimer("hash"));
        // Passing an Object[] to the varargs parameter makes it the argument array itself, so the
        // handler receives {result}.
        sendMessage(5001, new Object[]{result});
        return true;
    }

    @Override
    public void onError(Throwable e) {
        sendMessage(5002, 0, 0, Util.arrayOf(new Object[]{task, e}));
    }

    /**
     * Only nodeType 1 with compressLevel above zero is compressed. compressLevel 2 bounds both
     * sides to 1280, and any other level passes -1. If compression yields null, compressLevel
     * drops to 0 and the original file is kept.
     */
    private DetailedTransferBean resolveLocalFile(DetailedTransferBean task) {
        File originalFile = new File(task.localPath);
        if (task.nodeType == 1) {
            // Compressed image goes to the storage folder
            if (task.compressLevel > 0) {
                if (!manager.getAppState().userDir.isDirectory()) {
                    manager.getAppState().userDir.mkdirs();
                }
                // The name is the last path segment in lower case: /sdcard/DCIM/IMG_1.JPG becomes
                // userDir/img_1.jpg.
                String name = task.localPath.substring(task.localPath.lastIndexOf("/") + 1, task.localPath.length()).toLowerCase(Locale.US);
                File des = new File(manager.getAppState().userDir, name);
                String distPath = null;
                try {
                    // If the canonical path cannot be resolved, distPath stays null and is passed
                    // on as it is.
                    distPath = des.getCanonicalPath();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                int llength = -1;
                if (task.compressLevel == 1) {
                }
                if (task.compressLevel == 2) {
                    llength = 1280;
                }
                File result = ExifHelper.compressImage(task.localPath, distPath, llength, llength);
                if (result == null) {
                    task.compressLevel = 0;
                    result = originalFile;
                }
                // computeBlockHashes derives modifyTime from this file's timestamp, so the
                // compressed copy is given the original's time.
                result.setLastModified(originalFile.lastModified());
                task.localPath = result.getAbsolutePath();
            }
        }
        return task;
    }

    /**
     * Block count is rounded up. A 1,200,000-byte file gives 2 full blocks and a 151,424-byte
     * remainder, so blockCount is 3, with offsets 0, 524288 and 1048576. Each read becomes one
     * BlockInfo with a 1-based index. The file hash is the SHA-1 of all block hash strings joined
     * in order.
     */
    private DetailedTransferBean computeBlockHashes(DetailedTransferBean task, int blockSize) throws IOException,
            NoSuchAlgorithmException {

        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[blockSize];
        MessageDigest md = MessageDigest.getInstance("SHA1");
        StringBuilder mdSb = new StringBuilder();
        InputStream input = null;

        try {
            File file = new File(task.localPath);
            long length = file.length();
            int blockCount = (int) (length / blockSize);
            int lastBlockSize = (int) (length % blockSize);

            if (lastBlockSize == 0) {
                task.blockCount = blockCount;
            } else {
                task.blockCount = blockCount + 1;
            }

            input = new FileInputStream(task.localPath);
            Logger.startTimer("hash");
            // The loop also ends when the step is stopped, so the block list can be shorter than
            // blockCount.
            for (long i = 0; !isStopped(); i++) {
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                }

                BlockInfo block = new BlockInfo();
                block.blockIndex = (int) i + 1;
                block.blockOffset = i * blockSize;
                block.blockSize = len;
                block.blockHash = HashUtils.sha1Hex(buffer, 0, len, mdSb, md);

                task.blocks.add(block);
                sb.append(block.blockHash);
            }
            Logger.debug("uploaderd", "Calculating hash took " + Logger.stopTimer("hash") + ", job " + task);

            File f = new File(task.localPath);
            task.fileSize = f.length();
            long setTime = f.lastModified();
            // Milliseconds become whole seconds: 1234567 ms gives "1234". createTime is set to the
            // same value.
            task.modifyTime = Long.toString(setTime / 1000);
            task.createTime = task.modifyTime;

            // Caculate sha file hash
            byte[] data = sb.toString().getBytes();
            // The digest and builder shared with the block loop are cleared, so the file hash does
            // not mix in block state.
            md.reset();
            mdSb.setLength(0);
            task.fileHash = HashUtils.sha1Hex(data, 0, data.length, mdSb, md);
        } finally {
            // The stream is closed even when reading or hashing throws.
            Util.closeInputStream(input);
        }

        return task;
    }

    /**
     * Computes the same block-then-file SHA-1 as computeBlockHashes for any path, returning only
     * the file hash and leaving the task unchanged.
     */
    private String hashFile(String path, int blockSize) throws IOException, NoSuchAlgorithmException {
        StringBuilder sb = new StringBuilder();
        byte[] buffer = new byte[blockSize];
        MessageDigest md = MessageDigest.getInstance("SHA1");
        StringBuilder mdSb = new StringBuilder();
        InputStream input = null;

        try {
            File file = new File(path);

            input = new FileInputStream(file);
            Logger.startTimer("hash");
            for (long i = 0; !isStopped(); i++) {
                int len = input.read(buffer);
                if (len == -1) {
                    break;
                }

                BlockInfo block = new BlockInfo();
                block.blockIndex = (int) i + 1;
                block.blockOffset = i * blockSize;
                block.blockSize = len;
                block.blockHash = HashUtils.sha1Hex(buffer, 0, len, mdSb, md);

                sb.append(block.blockHash);
            }
            Logger.debug("uploaderd", "Calculating hash cost = " + Logger.stopTimer("hash"));

            // Caculate sha file hash
            byte[] data = sb.toString().getBytes();
            md.reset();
            mdSb.setLength(0);
            String hash = HashUtils.sha1Hex(data, 0, data.length, mdSb, md);

            return hash;
        } finally {
            Util.closeInputStream(input);
        }
    }

}
