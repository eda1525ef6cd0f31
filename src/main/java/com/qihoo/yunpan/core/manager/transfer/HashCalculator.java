/*
 * Reads a file in fixed blocks with one reused SHA-1 digest, records each block's index, offset,
 * size and hex hash, then hashes the joined block hashes to get the file hash. It also fills in
 * the path, size and timestamps of the returned bean. A file of 1,200,000 bytes gives three blocks
 * of 524288, 524288 and 151424 bytes.
 */
package com.qihoo.yunpan.core.manager.transfer;

import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.util.HashUtils;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes a local file the way HashStep does for an upload: SHA-1 of each 524288-byte block, and
 * the file hash as the SHA-1 of the concatenated lowercase-hex block hashes.
 */
public class HashCalculator {
    public static final int BLOCK_SIZE = 524288;

    public static DetailedTransferBean calculate(File file) throws IOException, NoSuchAlgorithmException {
        DetailedTransferBean bean = new DetailedTransferBean();
        bean.localPath = file.getAbsolutePath();
        byte[] buffer = new byte[BLOCK_SIZE];
        // The digest and the hex StringBuilder are shared by every block and by the final file
        // hash, so they must be reset between uses.
        MessageDigest md = MessageDigest.getInstance("SHA1");
        StringBuilder mdSb = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        InputStream input = null;
        try {
            input = new FileInputStream(file);
            for (int i = 0; ; i++) {
                int len = readBlock(input, buffer);
                // A 0 from readBlock means end of file. An empty file therefore has no blocks, a
                // blockCount of 0, and a file hash taken over zero bytes.
                if (len <= 0) {
                    break;
                }
                BlockInfo block = new BlockInfo();
                // Block indexes are 1-based while offsets are 0-based: the third block has index 3
                // and offset 1,048,576.
                block.blockIndex = i + 1;
                // The long cast matters from block 4096 on, where 4096 × 524288 is 2^31 and int
                // arithmetic would wrap to a negative offset.
                block.blockOffset = (long) i * BLOCK_SIZE;
                block.blockSize = len;
                block.blockHash = HashUtils.sha1Hex(buffer, 0, len, mdSb, md);
                bean.blocks.add(block);
                sb.append(block.blockHash);
            }
        } finally {
            Util.closeInputStream(input);
        }
        bean.blockCount = bean.blocks.size();
        bean.fileSize = file.length();
        // The modification time is stored in whole seconds, as text, and is used for the creation
        // time as well.
        bean.modifyTime = Long.toString(file.lastModified() / 1000);
        bean.createTime = bean.modifyTime;
        // The joined string holds only hex characters, so the platform charset turns each one into
        // one byte.
        byte[] data = sb.toString().getBytes();
        // Clears any digest state and the hex buffer left from the last block before the file hash
        // is computed.
        md.reset();
        mdSb.setLength(0);
        bean.fileHash = HashUtils.sha1Hex(data, 0, data.length, mdSb, md);
        return bean;
    }

    /** Fills the buffer unless the file ends first; returns the bytes read. */
    private static int readBlock(InputStream input, byte[] buffer) throws IOException {
        // A single read may return fewer bytes than asked for, so reading repeats until the buffer
        // is full or the stream ends. Only the last block of a file can therefore come back short.
        int total = 0;
        while (total < buffer.length) {
            int n = input.read(buffer, total, buffer.length - total);
            if (n == -1) {
                break;
            }
            total += n;
        }
        return total;
    }
}
