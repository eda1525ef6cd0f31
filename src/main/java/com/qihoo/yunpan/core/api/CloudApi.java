/*
 * Wraps the cloud-storage server calls for notes and favorites, browser-favorite paths, category
 * and incremental file lists, read status, deletion by id and task rewards. Most methods build
 * key/value argument arrays, send them through RequestHelper with the user's configured API server
 * and session, then turn the JSON reply into beans or throw ApiException. uploadFavorite is the
 * longest path: it writes the note to a temporary file, hashes it and asks getUploadInfo for an
 * upload slot. It then encrypts and uploads the file, registers the note with Sync.addNotes, and
 * deletes the temporary file at the end.
 */
package com.qihoo.yunpan.core.api;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.SpecialNode;
import com.qihoo.yunpan.core.beans.TaskReward;
import com.qihoo.yunpan.core.beans.UploadPart;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.transfer.DetailedTransferBean;
import com.qihoo.yunpan.core.config.SdkConfig;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.transfer.HashCalculator;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AesFileEncryptor;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.ContentType;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudApi {

	public static String getBrowserFavoritePath(int category, User user) {
		String[] args = (String[]) Util.arrayOf(new String[] { "category",
				String.valueOf(category), "appname", "pc_sdk_browser",
				"is_add_date", "0" });
		// The reply is a JSON object keyed by the category number as a string, so category 2 reads
		// key "2".
		ApiResponse resp = RequestHelper.request(user.userConfig.apiUrl,
				"Sync.getPathByDevtype", args, null, true, user);
		JSONObject o;
		try {
			o = RequestHelper.parseResponse(resp, true);
			String result = o.getString(String.valueOf(category));
			// Callers always get a trailing slash, e.g. "/fav" becomes "/fav/" while "/fav/" is
			// left as is.
			if (!result.endsWith("/"))
				result += "/";
			return result;
		} catch (Throwable e) {
			throw new ApiException(
					"getBrowserFavoritePathByCategory failed when parseing server returns",
					e);
		}
	}

	public static String getRsInfo(String id, User user) {
		String[] getArgs = (String[]) Util.arrayOf(new String[] { "id", id });
		ApiResponse resp = RequestHelper.request(user.userConfig.apiUrl,
				"Sync.getRsIntf", getArgs, null, true, user);
		try {
			JSONObject resJson = RequestHelper.parseResponse(resp, true);
			return resJson.getString("rs");
		} catch (JSONException e) {
			throw new ApiException(
					"getTextNodeInfo failed when parseing server returns", e);
		}
	}

	public static String fetchPageContent(String uri, int start, int count,
			User user) {
		try {
			// The paging parameters are appended with "&", so uri must already carry a query
			// string, e.g. "x?a=1" with start 0 and count 20 becomes
			// "x?a=1&ofmt=json&start=0&count=20".
			String download_uri = uri + "&ofmt=json&start=" + start + "&count="
					+ count;
			URL url = new URL(download_uri);
			HttpURLConnection urlConn = (HttpURLConnection) url
					.openConnection();
			// This request bypasses RequestHelper, so the session token is sent here as a cookie.
			urlConn.setRequestProperty("Cookie", "token=" + user.yunpanUser.token);
			String ret = Util.readStreamToString(urlConn.getInputStream(), "utf8",
					true);
			return ret;
		} catch (Exception e) {
			throw new ApiException(e);
		}
	}

	public static DetailedTransferBean getUploadInfo(String id, String category,
			String intro, String fname, String fsize, String fctime,
			String fmtime, String fattr, String fhash, String fsum,
			String createDir, User user, TaskContext taskContext) {
		// The target id travels in the query arguments, while the file metadata goes in the
		// request body.
		String[] args = Util.arrayOf("id", id);
		String[] data = Util.arrayOf("fname", fname, "fsize", fsize, "fctime",
				fctime, "fmtime", fmtime, "fattr", fattr, "fhash", fhash, "fsum",
				fsum, "is_createdir", createDir, "category", category, "intro",
				intro);
		ApiResponse resp = RequestHelper.requestWithFilesAndContext(
				user.userConfig.apiUrl, "Sync.getAddr", args, data, null, null,
				false, true, user, taskContext);
		try {
			JSONObject json = RequestHelper.parseResponse(resp, true);
			return ResponseParser.parseUploadTaskInfo(json);
		} catch (JSONException e) {
			throw new ApiException("Error upload return value", e);
		}
	}

	public static void uploadFavorite(SpecialNode favorite, User user) {
		File content = null;
		try {
			File downloadDir = GlobalManager.getInstance().getState().userDir;
			downloadDir = new File(downloadDir.getPath() + File.separator);

			if (!downloadDir.exists()) {
				downloadDir.mkdirs();
			}

			String filename = favorite.name;
			// Build a file name from the title, replacing characters not allowed in file names
			if (favorite.id == 0
					&& !TextUtils.isEmpty(favorite.title)) {
				String newTitle = favorite.title;
				// The title is cut to its first 20 characters before substitution, so the final
				// name is at most 20 characters plus ".txt".
				if (newTitle.length() > 20) {
					newTitle = newTitle.substring(0, 20);
				}

				// Each reserved file-name character is swapped for a full-width lookalike, and
				// line breaks and NUL become spaces, so a title like "a/b" becomes "a／b".
				newTitle = newTitle.replaceAll("\\\\", "＼");
				newTitle = newTitle.replaceAll("/", "／");
				newTitle = newTitle.replaceAll(":", "：");
				newTitle = newTitle.replaceAll(">", "＞");
				newTitle = newTitle.replaceAll("\\*", "×");
				newTitle = newTitle.replaceAll("<", "＜");
				newTitle = newTitle.replaceAll("\\|", "｜");
				newTitle = newTitle.replaceAll("\\?", "？");
				newTitle = newTitle.replaceAll("\"", "＂");
				newTitle = newTitle.replaceAll("\r", " ");
				newTitle = newTitle.replaceAll("\n", " ");
				newTitle = newTitle.replaceAll("\0", " ");
				newTitle = newTitle.trim();
				// A title made only of spaces or control characters trims to empty and falls back
				// to a fixed placeholder title.
				if (TextUtils.isEmpty(newTitle)) {
					newTitle = "无标题";
				}

				filename = newTitle + ".txt";
			}

			// With no name and no usable title, the current time in milliseconds becomes the name,
			// e.g. "1700000000000.txt".
			if (TextUtils.isEmpty(filename)) {
				filename = Calendar.getInstance().getTimeInMillis() + ".txt";
			}

			long nowMillis = Calendar.getInstance().getTimeInMillis();
			// The local copy always uses a unique temporary name; the chosen file name is only
			// used for the remote destination.
			String tempName = "cloudfav" + nowMillis + ".txt";
			content = new File(downloadDir.getPath() + File.separator
					+ tempName);

			FileUtils.writeStringToFile(content, favorite.content);

			// Notes larger than 500 * 1024 = 512000 bytes are rejected before hashing, with an
			// ApiException carrying errno 110001; the finally block still removes the temporary
			// file.
			if (content.length() > 500 * 1024) {
				ApiResponse resp = new ApiResponse();
				resp.errno = 110001;
				throw new ApiException(resp);
			}

			DetailedTransferBean taskInfo = HashCalculator.calculate(content);

			// favorite.name wins over the generated file name when both exist, and the remote path
			// is rooted with a leading slash.
			String destName = "/" + (!TextUtils.isEmpty(favorite.name) ? favorite.name : filename);
			String destSize = String.valueOf(content.length());
			String destMtime = String.valueOf(content.lastModified() / 1000);

			// The fsum value sent to getUploadInfo is a signature over qid, hash, destination name
			// and size, made with the SDK's app secret.
			ArrayList<NameValuePair> params = RequestHelper.appendParams(null, "qid",
					user.userCenterUser.qid, "fhash", taskInfo.fileHash, "fname", destName,
					"fsize", destSize);
			String intro = RequestHelper.sign(params, SdkConfig.APP_SECRET_MD5);

			// Existing notes (positive id) upload into the slot for their own id; new notes use
			// "0".
			String newFolder = (favorite.id > 0) ? String
					.valueOf(favorite.id) : "0";

			String favoriteIntro = favorite.title;
			// Titles of 200 characters or more are cut to their first 199 characters for the intro
			// field.
			if (favoriteIntro != null && favoriteIntro.length() >= 200) {
				favoriteIntro = favoriteIntro.substring(0, 199);
			}

			DetailedTransferBean task = getUploadInfo(newFolder, "3",
					favoriteIntro, destName, destSize, destMtime, destMtime,
					"0", taskInfo.fileHash, intro, "1", user, null);
			// A non-zero errorCode from getUploadInfo skips the upload and the note registration
			// without throwing.
			if (task.errorCode == 0) {
				task.localPath = content.getAbsolutePath();
				task.fileSize = content.length();
				task.fileHash = taskInfo.fileHash;
				UploadPart part = new UploadPart();
				// The whole file, from offset 0 for task.fileSize bytes, is encrypted before upload.
				part.data = new AesFileEncryptor(task.localPath, 0L, task.fileSize).encryptFile();
				part.fileName = "file.dat";
				part.name = "file";
				part.contentType = ContentType.DEFAULT_BINARY;
				UploadApi.uploadFile(task, task.groupId, task.apiServer, task.tk, destName,
						Long.toString(task.fileSize), destMtime, destMtime, "0",
						task.fileHash, "1", "1", part, user, null);
				// The note is registered with Sync.addNotes only while task.errorCode is still 0 after
				// the upload. It uses the token from the upload task.
				if (task.errorCode == 0) {
					ApiResponse resp = RequestHelper.requestWithFilesAndContext(
							user.userConfig.apiUrl, "Sync.addNotes", null,
							Util.arrayOf("id", String.valueOf(favorite.id), "intro",
									favorite.title, "tk", task.token), null, null, false,
							true, user, null);
					RequestHelper.parseResponse(resp, true);
				}
			}
		} catch (Exception e) {
			// Checked and runtime failures leave as ApiException, and an ApiException is rethrown
			// as is rather than wrapped again.
			throw e instanceof ApiException ? (ApiException) e
					: new ApiException(e);
		} finally {
			// The temporary note file is deleted on success and on every failure path.
			if (content != null && content.exists()) {
				content.delete();
			}
		}
	}

	public static void markFileRead(SpecialNode favorite, User user) {
		ApiServer host = user.userConfig.apiUrl;
		String[] param = Util.arrayOf("id", "" + favorite.id);
		ApiResponse resp = RequestHelper.requestWithFiles(host,
				"File.updateReadStatus", param, null, null, null, false, true, user);
		RequestHelper.parseResponse(resp, true);
	}

	public static ArrayList<SpecialNode> getCategoryFiles(String gspId,
			int pageSize, User user, boolean isVideo, String isRead) {
		ArrayList<SpecialNode> images = new ArrayList<SpecialNode>();
		
		String category = isVideo ? "5" : "3";
		// An empty or null gspId starts the listing from "0".
		gspId = TextUtils.isEmpty(gspId) ? "0" : gspId;

		ApiServer activity_host = user.userConfig.apiUrl;
		String[] datas = Util.arrayOf("is_read", isRead, "gsp_id", gspId,
				"count", String.valueOf(pageSize), "category", category, "appid", "1");

		ApiResponse resp = RequestHelper.requestWithFiles(activity_host,
				"File.getCategoryList", datas, null, null, null, false, true,
				user);

		try {
			JSONObject errnoObj = new JSONObject(resp.body);
			// The integer errno is compared as a string, so only exactly 0 counts as success.
			String errno = String.valueOf(errnoObj.getInt("errno"));
			if ("0".equals(errno)) {
				JSONObject json = errnoObj.getJSONObject("data");
				if (json != null) {
					images = ResponseParser.parseImageList(json.getJSONArray("list"), isVideo);
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return images;
	}

	public static ArrayList<SpecialNode> getIncrementalFiles(String gspId,
			int pageSize, User user, boolean isVideo, String isRead) {
		ArrayList<SpecialNode> images = new ArrayList<SpecialNode>();
		
		String category = isVideo ? "5" : "3";
		gspId = TextUtils.isEmpty(gspId) ? "0" : gspId;

		ApiServer activity_host = user.userConfig.apiUrl;
		String[] datas = Util.arrayOf("is_read", isRead, "gsp_id", gspId,
				"count", String.valueOf(Math.min(1000, pageSize)), "category", category, "appid", "1");

		ApiResponse resp = RequestHelper.requestWithFiles(activity_host,
				"File.getIncList", datas, null, null, null, false, true,
				user);

		try {
			JSONObject errnoObj = new JSONObject(resp.body);
			String errno = String.valueOf(errnoObj.getInt("errno"));
			if ("0".equals(errno)) {
				JSONObject json = errnoObj.getJSONObject("data");
				if (json != null) {
					images = ResponseParser.parseImageList(json.getJSONArray("list"), isVideo);
				}
			}
		} catch (JSONException e) {
			throw new ApiException(e);
		}
		return images;
	}
	
	/**
	 * Returns false for a null or empty list without calling the server; otherwise returns true
	 * unless parseResponse throws on an error reply.
	 */
	public static boolean deleteFilesByIds(List<Long> ids, User user) {
		boolean result = true;

		if (ids == null || ids.isEmpty()) {
			result = false;
		} else {
			StringBuilder sb = new StringBuilder();
			for (Long id : ids) {
				// Ids are joined with "|" and the trailing separator is cut off, so [5, 7] becomes
				// "5|7".
				sb.append(id).append("|");
			}
			String idsStr = sb.toString();
			idsStr = idsStr.substring(0, idsStr.length() - 1);

			ApiResponse resp = RequestHelper.requestWithFiles(user.userConfig.apiUrl,
					"File.deleteByIds", null, Util.arrayOf("ids", idsStr),
					null, null, false, true, user);

			RequestHelper.parseResponse(resp, true);
		}

		return result;
	}
	
	/**
	 * Builds a TaskReward from errno and errmsg even on failure; reward fields are filled only
	 * when errno is "0" and a data object is present.
	 */
	public static TaskReward getTaskReward(User user) {
		ApiServer host = user.userConfig.apiUrl;
		String taskId = "124";
		ApiResponse resp = RequestHelper.requestWithFiles(host,
				"Task.commonTask", Util.arrayOf("task_id", taskId), null, null,
				null, false, true, user);
		try {
			JSONObject json = new JSONObject(resp.body);
			JSONObject data;
			TaskReward rewardBean = new TaskReward(json.getString("errno"),
					json.getString("errmsg"));
			if ("0".equals(json.getString("errno"))
					&& json.has("data")) {
				data = json.getJSONObject("data");
				// reward_size and reward_exp arrive as strings; a non-numeric value throws
				// NumberFormatException, which is not wrapped in ApiException.
				rewardBean.rewardSize = Long.valueOf(data
						.getString("reward_size"));
				rewardBean.rewardExp = Long.valueOf(data
						.getString("reward_exp"));
			}
			return rewardBean;
		} catch (JSONException e) {
			throw new ApiException(e);
		}
	}
}
