package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.transfer.BlockInfo;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class JobBlockDao {
	public JobBlockDao(String tableName) {
		this.tableName = tableName;
	}

	public final String tableName;

	/**
	 * 将块添加到下载任务的块表中
	 * 
	 * @return 成功插入的块数
	 */
	public int insertBlocks(ArrayList<BlockInfo> blockList, long jobId, SQLiteDatabase db) {
		int n = 0;
		ContentValues cv = new ContentValues();
		Long pid = new Long(jobId);
		Integer st = 0;
		// One ContentValues is cleared and refilled per block. Each block gets its row id (-1 on
		// failure) and jobId written back; only successful inserts are counted, and an exception
		// skips that block without undoing earlier ones.
		for (BlockInfo bi : blockList) {
			cv.clear();
			Util.putValues(cv, "jobid", pid, "bidx", bi.blockIndex, "boffset", bi.blockOffset,
					"bsize", bi.blockSize, "bhash", bi.blockHash, "dt", bi.downloadType, "status", st);
			try {
				bi.id = db.insert(tableName, null, cv);
				bi.jobId = jobId;
				if (bi.id != -1)
					++n;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return n;
	}

	/**
	 * 删除job对应的所有块
	 */
	public int deleteByJobId(long jobId, SQLiteDatabase db) {
		return db.delete(tableName, "jobid=" + Long.toString(jobId), null);
	}

	/**
	 * 一次性找出job的全部块，按_id排序
	 */
	public ArrayList<BlockInfo> queryByJobId(long jobId, SQLiteDatabase db) {
		Cursor cursor = db.query(tableName, DownloadBlockColumns.allColumns, "jobid=" + Long.toString(jobId), null, null, null,
				"_id asc");
		ArrayList<BlockInfo> blocks = new ArrayList<BlockInfo>(cursor.getCount());
		try {
			while (cursor.moveToNext()) {
				blocks.add(readBlock(cursor));
			}
		} finally {
			Util.closeCursor(cursor);
		}
		return blocks;
	}

	/**
	 * 根据块内游标取出块对象
	 * 
	 * @param src
	 *            cursor必须从 DownloadBlockColumns.allColumns中取出
	 */
	public final BlockInfo readBlock(Cursor src) {
		return parseBlock(src, false);
	}

	/**
	 * 改变块的下载状态
	 * 
	 * @param blockID
	 *            块的ID
	 * @param blockState
	 *            state == -1 不做更改
	 */
	public int updateBlockStatus(long blockID, int blockState, SQLiteDatabase db) {
		ContentValues cv = new ContentValues();
		// With -1 the values stay empty and no row is updated.
		// Status 2 also stamps finished_time.
		if (blockState != -1) {
			cv.put("status", blockState);
			if (blockState == 2)
				cv.put("finished_time", System.currentTimeMillis());
		}
		if (cv.size() == 0)
			return 0;
		return db.update(tableName, cv, "_id=" + blockID, null);
	}

	protected static BlockInfo parseBlock(Cursor src, boolean dataImage) {
		BlockInfo bi = new BlockInfo();
		// Columns are read by position: id, jobId, index, offset, size, hash, dt, status,
		// finished_time, then for upload blocks five more (UploadBlockTable.COLUMN_NAMES: qid, tid,
		// found, block_status, block_state). The projection must keep this order.
		int i = -1;
		bi.id = src.getLong(++i);
		bi.jobId = src.getLong(++i);

		bi.blockIndex = src.getInt(++i);
		bi.blockOffset = src.getLong(++i);
		bi.blockSize = src.getLong(++i);
		bi.blockHash = src.getString(++i);
		bi.downloadType = src.getString(++i);
		bi.status = src.getInt(++i);
		bi.finishedTime = src.getLong(++i);
		if (dataImage) {
			// BlockDao.updateStatus stores blockKey in qid and blockToken in tid; block_status is not read.
			bi.blockKey = src.getString(++i);
			bi.blockToken = src.getString(++i);
			bi.serverExists = src.getInt(++i);
			++i;
			bi.stage = src.getInt(++i);
		}
		return bi;
	}
}
