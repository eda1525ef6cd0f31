/*
 * Manages a table of local image files, one row per path, holding sizes, an integer img_opt_status
 * and an s1 code. The insert and update methods classify paths by file length and by the comment
 * text Util.readUserComment returns, then store a status and s1 pair. Later calls count pending
 * rows (status 1000 or 1005) or fetch the lowest-id one, move them all to 1004 and back to 1000,
 * and write results per id. Each batch writer runs in one transaction, and the synchronized ones
 * serialize on the instance.
 */
package com.qihoo.yunpan.core.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.image.ImageRecord;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageTable {

	private final String[] idProjection = new String[] { "id" };

	/**
	 * queryFirstPending uses this field; countPending and markPendingProcessing spell out the same
	 * condition inline.
	 */
	protected final String pendingSelection = "img_opt_status=1000 or img_opt_status=1005";

	/**
	 * Matches status 1000 only, while countPendingType104 also counts 1005.
	 */
	protected final String pendingSelectionType104 = "img_opt_status=1000 and s1=104";

	private String tableName;

	public ImageTable(final String tableName) {
		this.tableName = tableName;
	}

	
	/**
	 * 查询 img_opt_status!=1002 的全部记录
	 */
	public Cursor queryAll(SQLiteDatabase sdb) {
		// Rows with status 1002 are left out; columns come in CompressColumns.allColumns order,
		// which the index-based readers below rely on.
		String selection;
		selection = "img_opt_status!=1002";
		return sdb.query(tableName, CompressColumns.allColumns, selection, null,
				null, null, null);
	}

	/**
	 * path -> record; 原图不存在或状态为1003的记录会被删除
	 */
	public synchronized HashMap<String, ImageRecord> loadExistingByPath(
			SQLiteDatabase sdb) {
		HashMap<String, ImageRecord> existingFiles = new HashMap<String, ImageRecord>();

		ArrayList<Long> idToDelete = new ArrayList<Long>();

		Cursor cursor = null;

		try {

			cursor = queryAll(sdb);
			ImageRecord image = null;
			while (cursor.moveToNext()) {
				image = new ImageRecord();
				// Index mapping: 0 id, 1 path, 2 name, 3 original size, 4 compressed size, 5 saved
				// size, 6 modify time, 7 status; reordering the column array shifts all of them.
				image.setId(cursor.getLong(0));
				image.setPath(cursor.getString(1));
				image.setCompressedSize((cursor.getLong(4)));
				image.setStatus(cursor.getInt(7));

				image.setName(cursor.getString(2));
				image.setModifyTime(cursor.getLong(6));
				image.setSavedSize(cursor.getLong(5));

				image.setOriginalSize(cursor.getLong(3));

				// A row is queued for deletion if its file is gone or its status is 1003;
				// otherwise it is kept under its stored path, and a later duplicate path
				// overwrites the earlier entry.
				File original = new File(image.getPath());
				if (!original.exists()) {
					idToDelete.add(image.getId());
				} else if (image.getStatus() == 1003) {
					idToDelete.add(image.getId());
				} else {
					existingFiles.put(image.getPath(), image);
				}
			}

			try {

				// Deletes run after the scan, all in one transaction; when called from
				// insertNewFiles this nests in the caller's transaction and commits only with it.
				sdb.beginTransaction();

				for (Long id : idToDelete) {
					deleteById(String.valueOf(id), sdb);
				}

				sdb.setTransactionSuccessful();
			} finally {
				if (sdb != null) {
					sdb.endTransaction();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			Util.closeCursor(cursor);
		}

		return existingFiles;

	}

	/**
	 * <code>s1</code>!=type198_s1
	 */
	public Cursor queryExcludingS1(int type198_s1,
			SQLiteDatabase sdb) {
		String selection = "s1!=" + type198_s1 + " and "
				+ "img_opt_status!=1002";

		return sdb.query(tableName, CompressColumns.allColumns, selection, null,
				null, null, null);
	}

	/**
	 * Same column mapping as loadExistingByPath, but the id is left unset and nothing is checked
	 * on disk or deleted.
	 */
	public ArrayList<ImageRecord> listExcludingS1(int type198_s1,
			SQLiteDatabase sdb) {
		ArrayList<ImageRecord> results = new ArrayList<ImageRecord>();
		Cursor cursor = queryExcludingS1(type198_s1, sdb);
		try {
		while (cursor.moveToNext()) {
			ImageRecord image = new ImageRecord();
			image.setPath(cursor.getString(1));
			image.setCompressedSize((cursor.getLong(4)));
			image.setStatus(cursor.getInt(7));

			image.setName(cursor.getString(2));
			image.setModifyTime(cursor.getLong(6));
			image.setSavedSize(cursor.getLong(5));

			image.setOriginalSize(cursor.getLong(3));
			results.add(image);
		}
		} finally {
			Util.closeCursor(cursor);
		}
		return results;
	}

	public void deleteById(final String id, SQLiteDatabase sdb) {
		sdb.delete(tableName, "id=?", Util.arrayOf(id));
	}
	
	/**
	 * Adds rows for paths not already stored, after loadExistingByPath has pruned stale rows
	 * inside this same transaction; values is reused and cleared for each path.
	 */
	public synchronized void insertNewFiles(ArrayList<String> paths, SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		try {
			sdb.beginTransaction();
			
			HashMap<String, ImageRecord> existingFiles = loadExistingByPath(
					sdb);

			for (String path : paths) {
				values.clear();
				File file = new File(path);
				
				long len = file.length();
				// File.length() is 0 for a missing file too; 0 or at least 512000 bytes gives
				// 1000, anything between gives 1001. E.g. 300000 bytes gives 1001, 600000 gives
				// 1000.
				if (len == 0 || len >= 500 * 1024) {
					Util.putValues(values,
							"img_local_path", file.getAbsolutePath(),
							"img_opt_status", 1000,
							"img_src_size", file.length()
							);
				} else {
					Util.putValues(values,
							"img_local_path", file.getAbsolutePath(),
							"img_opt_status", 1001
							, "img_src_size", file.length()
							);
				}
				if (!existingFiles.containsKey(path)) {
					sdb.insert(tableName, null, values);
				}
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}

	/**
	 * All deletes commit together; if one throws, endTransaction runs without success and rolls
	 * them all back.
	 */
	public void deleteByIds(ArrayList<Long> ids, SQLiteDatabase sdb) {
		try {
			sdb.beginTransaction();
			for (Long id : ids) {
				deleteById(String.valueOf(id.longValue()), sdb);
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}


	/**
	 * A count(*) query yields exactly one row, so moveToFirst and getInt(0) are safe.
	 */
	public int countPending(SQLiteDatabase sdb) {
		int cnt = 0;
		String sql = "select count(*) from " + tableName
				+ " where img_opt_status=1000 or img_opt_status=1005";
		Cursor cursor = sdb.rawQuery(sql, null);

		try {
			if (cursor != null) {
				cursor.moveToFirst();
				cnt = cursor.getInt(0);
			}
		} finally {
			Util.closeCursor(cursor);

		}
		return cnt;
	}
	
	public int countPendingType104(SQLiteDatabase sdb) {
		int cnt = 0;
		String sql = "select count(*) from " + tableName
				+ " where s1=104 and  ( img_opt_status=1000 or img_opt_status=1005 ) "
				;
		Cursor cursor = sdb.rawQuery(sql, null);

		try {
			if (cursor != null) {
				cursor.moveToFirst();
				cnt = cursor.getInt(0);
			}
		} finally {
			Util.closeCursor(cursor);

		}
		return cnt;
	}

	/**
	 * The limit rides on the order-by text: ascending id with limit 0,1 yields the single
	 * lowest-id pending row, or an empty cursor.
	 */
	public Cursor queryFirstPending(SQLiteDatabase sdb) {
		return sdb.query(tableName, CompressColumns.allColumns, pendingSelection,
				null, null, null, "id ASC limit 0,1");
	}

	public Cursor queryFirstPendingType104(SQLiteDatabase sdb) {
		return sdb.query(tableName, CompressColumns.allColumns,
				pendingSelectionType104, null,
				null, null, "id ASC limit 0,1");
	}
	
	/**
	 * Returns the number of rows updated, 0 when no row has that id.
	 */
	public int updateOptResult(long id, long opt_size, long save_size,
			int status, SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		values.put("img_opt_status", status);
		values.put("img_save_size", save_size);
		values.put("img_opt_size", opt_size);
		return sdb.update(tableName, values, "id="
				+ id, null);
	}

	public int updateStatus(long id, int status,
			SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		values.put("img_opt_status", status);
		return sdb.update(tableName, values, "id="
				+ id, null);
	}
	
	public void updateStatusByPath(String img_local_path, int status,
			SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		values.put("img_opt_status", status);
		values.put("s1", 103);
		sdb.update(tableName, values, "img_local_path=?",
				Util.arrayOf(String.valueOf(img_local_path)));
	}
	
	public boolean existsByPath(String picPath, SQLiteDatabase sdb) {
		Cursor cursor = sdb.query(tableName, idProjection,
				"img_local_path=?", Util.arrayOf(picPath),
				null, null, null);
		try {
			if (cursor.moveToNext()) {
				return true;
			} else {
				return false;
			}
		} finally {
			Util.closeCursor(cursor);
		}
	}

	/**
	 * Returns how many rows moved to 1004; resetProcessing sends every 1004 row back to 1000, so
	 * rows that were 1005 come back as 1000.
	 */
	public int markPendingProcessing(SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		values.put("img_opt_status", 1004);
		return sdb.update(tableName, values,
				"img_opt_status=1000 or img_opt_status=1005", null);
	}

	public int resetProcessing(SQLiteDatabase sdb) {
		ContentValues values = new ContentValues();
		values.put("img_opt_status", 1000);
		return sdb.update(tableName, values, "img_opt_status=1004", null);
	}
	
	/**
	 * Comment text decides the pair: prefix NID: with suffix UPED gives 1002/103, NID: alone
	 * 1001/102, UPED alone 1005/103; neither gives 1001/100 below 512000 bytes, else 1000/101.
	 * E.g. no comment and 700000 bytes gives 1000/101.
	 */
	public synchronized void insertScannedFiles(ArrayList<String> paths, SQLiteDatabase sdb) {
		try {
			sdb.beginTransaction();
			for (String path : paths) {
				// The check sees rows inserted earlier in this transaction, so a path repeated in
				// the list is inserted once.
				if (existsByPath(path, sdb)) continue;
				File file = new File(path);
				long len = file.length();
				if (len == 0) continue;
				
				ContentValues values = new ContentValues();
				
				// A null comment makes both flags false and falls to the size-based branch.
				String comment = Util.readUserComment(path);
				boolean nid = isNidName(comment);
				boolean uped = isUploadedName(comment);
				
				values.put("img_src_size", len);
				values.put("img_local_path", path);
				
				if (nid && uped) {
					values.put("img_opt_status", 1002);
					values.put("s1", 103);
				} else if (nid && !uped) {
					values.put("img_opt_status", 1001);
					values.put("s1", 102);
				} else if (!nid && uped) {
					values.put("img_opt_status", 1005);
					values.put("s1", 103);
				} else if (!nid && !uped) {
					if (len < 512000L) {
						values.put("img_opt_status", 1001);
						values.put("s1", 100);
					} else {
						values.put("img_opt_status", 1000);
						values.put("s1", 101);
					}
				}

				sdb.insert(tableName, null, values);
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}
	
	/**
	 * Same classification as insertScannedFiles, applied as an update to rows already holding the
	 * path; paths without a row change nothing, and zero-length files keep their old values.
	 */
	public synchronized void updateScannedFiles(ArrayList<String> paths, SQLiteDatabase sdb) {
		try {
			sdb.beginTransaction();
			for (String path : paths) {
				File file = new File(path);
				long len = file.length();
				if (len == 0) continue;
				
				ContentValues values = new ContentValues();
				
				String comment = Util.readUserComment(path);
				boolean nid = isNidName(comment);
				boolean uped = isUploadedName(comment);
				
				values.put("img_src_size", len);
				
				if (nid && uped) {
					values.put("img_opt_status", 1002);
					values.put("s1", 103);
				} else if (nid && !uped) {
					values.put("img_opt_status", 1001);
					values.put("s1", 102);
				} else if (!nid && uped) {
					values.put("img_opt_status", 1005);
					values.put("s1", 103);
				} else if (!nid && !uped) {
					if (len < 512000L) {
						values.put("img_opt_status", 1001);
						values.put("s1", 100);
					} else {
						values.put("img_opt_status", 1000);
						values.put("s1", 101);
					}
				}

				sdb.update(tableName, values,
						"img_local_path=?", Util.arrayOf(path));
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}
	
	/**
	 * New nonzero-length paths get s1 104, with status 1001 when the comment starts with NID: and
	 * 1000 otherwise; the UPED suffix plays no part here.
	 */
	public synchronized void insertNidFiles(ArrayList<String> paths, SQLiteDatabase sdb) {
		try {
			sdb.beginTransaction();
			for (String path : paths) {
				if (existsByPath(path, sdb)) continue;
				File file = new File(path);
				long len = file.length();
				if (len == 0) continue;
				
				ContentValues values = new ContentValues();
				String comment = Util.readUserComment(path);
				boolean nid = isNidName(comment);
				if (!nid) {
					values.put("img_opt_status", 1000);
				} else {
					values.put("img_opt_status", 1001);
				}
				
				values.put("img_src_size", len);
				values.put("img_local_path", path);
				values.put("s1", 104);

				sdb.insert(tableName, null, values);
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}

	public synchronized void updateNidFiles(ArrayList<String> paths, SQLiteDatabase sdb) {
		try {
			sdb.beginTransaction();
			for (String path : paths) {
				File file = new File(path);
				long len = file.length();
				if (len == 0) continue;
				
				ContentValues values = new ContentValues();
				String comment = Util.readUserComment(path);
				boolean nid = isNidName(comment);
				// For a comment starting with NID:, the stored status is kept and only size and s1
				// are rewritten.
				if (!nid) {
					values.put("img_opt_status", 1000);
				}
				
				values.put("img_src_size", len);
				values.put("s1", 104);

				sdb.update(tableName, values,
						"img_local_path=?", Util.arrayOf(path));
			}
			sdb.setTransactionSuccessful();
		} finally {
			if (sdb != null) {
				sdb.endTransaction();
			}
		}
	}
	
	private boolean isNidName(String comment) {
		return (comment != null && comment.startsWith("NID:"));
	}

	private boolean isUploadedName(String comment) {
		return (comment != null && comment
				.endsWith("UPED"));
	}

}
