/*
 * Runs group-related work for the app (group lists, joining, quitting, sign-in, directory
 * listings, download statistics, download queuing and saving files to the user's space) on a named
 * pool of three worker threads. Each public method packs its arguments into an Object array and
 * calls execute with a tag. handleEvent then runs on a worker thread and routes the tag to a
 * private method. That method calls GroupApi, caches results through CacheTables (group lists) or
 * GroupNodeListTable2 (directory children), and posts a result or error runnable through
 * runOnUiThread. The workers share the timestamps cache and lastRefreshTime, and stop reads
 * poolName, which release clears, so stop must run first for the pool to be removed.
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.api.GroupApi;
import com.qihoo.yunpan.core.api.ResponseParser;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.GroupInfo;
import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.database.CacheTables;
import com.qihoo.yunpan.core.database.GroupNodeListTable2;
import com.qihoo.yunpan.core.manager.util.TaskDispatcher;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Mapper;
import com.qihoo.yunpan.core.util.MemoryCache;
import com.qihoo.yunpan.core.util.Transformer;
import com.qihoo.yunpan.core.util.Util;
import com.qihoo.yunpan.phone.cancel.MessageThread;
import com.qihoo.yunpan.phone.activity.AppState;

import java.util.ArrayList;
import java.util.Date;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class GroupManager extends TaskDispatcher {
	private static final String TAG = "GroupManager";

	private AppState host;
	/**
	 * Maps the string gid + nid to the time in milliseconds of the last server fetch of that
	 * directory's children; isCacheFresh reads it.
	 */
	private MemoryCache timestamps;

	/**
	 * Names the executor that every execute call in this class targets; it is built from the
	 * creation time.
	 */
	private String poolName;

	// default short cache is 5 minutes
	private final long shortCacheMillis = 300000;
	/**
	 * Ten minutes; once lastRefreshTime is older than this, loadGroupsWithHot queues a silent
	 * reload of both group lists.
	 */
	private final long longCacheMillis = 600000;
	/**
	 * Set when a group list comes from the server and when a reload is queued. At 0, the first
	 * loadGroupsWithHot that reads from cache always queues a reload.
	 */
	private long lastRefreshTime = 0;

	public GroupManager(AppState state) {
		timestamps = new MemoryCache();
		host = state;
		poolName = "pool-worker-high-priority-"
				+ Util.DATE_TIME_FORMAT.format(new Date());
		// Up to three tagged tasks can run at once, and they all read and write timestamps and
		// lastRefreshTime.
		runner.registerExecutor(poolName, Executors.newFixedThreadPool(3));
	}

	/**
	 * Each branch casts params by position, so the array built by the matching public method must
	 * keep the same order and types, or the cast throws.
	 */
	@Override
	protected void handleEvent(String tag, Object... params) {
		// Events are ignored while isCancelled() is true. runOnUiThread applies the same check, so
		// results are dropped in that state as well.
		if (this.isCancelled())
			return;

		if ("load-group".equals(tag)) {
			loadGroupsWithHot((Mapper) params[0], (Boolean) params[1]);
		} else if ("refresh-cached-group".equals(tag)) {
			refreshGroupLists();
		} else if ("join-group".equals(tag)) {
			openGroup((Mapper) params[0], (GroupInfo) params[1], (Integer) params[2]);
		} else if ("quit-group".equals(tag)) {
			checkMembership((Mapper) params[0], (GroupInfo) params[1]);
		} else if ("group-info".equals(tag)) {
			fetchGroupInfo((Mapper) params[0], (GroupInfo) params[1]);
		} else if ("signin".equals(tag)) {
			loadSigninTime((Mapper) params[0], (GroupInfo) params[1]);
		} else if ("load-children".equals(tag)) {
			loadChildrenPage((Mapper) params[0], (GroupInfo) params[1],
					(Node) params[2], (Integer) params[3], (Boolean) params[4],
					(Boolean) params[5]);
		} else if ("refresh-children".equals(tag)) {
			refreshChildrenSilently((GroupInfo) params[0], (Node) params[1],
					(String) params[2]);
		} else if ("get-video-url".equals(tag)) {
			loadVideoUrl((Mapper) params[0], (Node) params[1]);
		} else if ("get-download-info".equals(tag)) {
			collectDownloadStats((Transformer) params[0],
					(MessageThread) params[1], (GroupInfo) params[2],
					(ArrayList<Node>) params[3]);
		} else if ("download".equals(tag)) {
			queueDownloads((GroupInfo) params[0], (ArrayList<Node>) params[1]);
		} else if ("save-group-to-pan".equals(tag)) {
			saveFiles((Mapper) params[0], (MessageThread) params[1],
					(GroupInfo) params[2], (ArrayList<Node>) params[3],
					(String) params[4]);
		} else if ("is-added-groups".equals(tag)) {
			checkGroupsExist((Mapper) params[0]);
		}
	}

	/**
	 * The result delivered to the mapper is the Integer 1 when the user's group list is non-empty,
	 * else 0.
	 */
	public void checkAddedGroups(Mapper mapper) {
		execute(poolName, "is-added-groups", new Object[] { mapper });
	}

	/**
	 * force is passed on as silent; true skips the cached lists and reads both from the server.
	 */
	public void loadGroups(Mapper mapper, Boolean force) {
		execute(poolName, "load-group", new Object[] { mapper, force });
	}

	public void refreshCachedGroups() {
		execute(poolName, "refresh-cached-group", new Object[] {});
	}

	public void joinGroup(Mapper mapper, GroupInfo group, int position) {
		execute(poolName, "join-group",
				new Object[] { mapper, group, position });
	}

	public void quitGroup(Mapper mapper, GroupInfo group) {
		execute(poolName, "quit-group", new Object[] { mapper, group });
	}

	public void getGroupInfo(Mapper mapper, GroupInfo group) {
		execute(poolName, "group-info", new Object[] { mapper, group });
	}

	public void signIn(Mapper mapper, GroupInfo group) {
		execute(poolName, "signin", new Object[] { mapper, group });
	}

	/**
	 * silent becomes noCache in loadChildrenPage, which skips the database and asks the server
	 * directly.
	 */
	public void loadChildren(Mapper action, GroupInfo group, Node node,
			int size, boolean silent, boolean append) {
		execute(poolName, "load-children", new Object[] { action, group, node,
				size, silent, append });
	}

	public void requestVideoUrl(Mapper mapper, Node node) {
		execute(poolName, "get-video-url", new Object[] { mapper, node });
	}

	public void getDownloadInfo(Transformer work, MessageThread t,
			GroupInfo group, ArrayList<Node> nodes) {
		execute(poolName, "get-download-info", new Object[] { work, t, group,
				nodes });
	}

	/**
	 * Only group and nodes are forwarded; jobs go to the shared download disk from GlobalManager.
	 */
	public void downloadGroup(Transformer work, MessageThread t,
			GroupInfo group, ArrayList<Node> nodes, String path) {
		execute(poolName, "download", new Object[] { group, nodes });
	}

	public void saveGroupToPan(Mapper mapper, MessageThread t,
			GroupInfo group, ArrayList<Node> nodes, String path) {
		execute(poolName, "save-group-to-pan", new Object[] { mapper, t, group,
				nodes, path });
	}

	/**
	 * Runs on the caller's thread and may reach the server if a list is not cached. The user's
	 * list is searched before the hot list, so a group present in both is returned from the user
	 * list. ApiException is unchecked here, since loadGroupList throws it without a throws clause.
	 */
	public GroupInfo findGroupById(String gid) {
		ArrayList<GroupInfo> groups = loadGroupList("group_list_user", false);
		ArrayList<GroupInfo> hots = loadGroupList("group_list_hot", false);

		for (GroupInfo g : groups) {
			if (g.gid.equals(gid))
				return g;
		}
		for (GroupInfo g : hots) {
			if (g.gid.equals(gid))
				return g;
		}
		return null;
	}

	/**
	 * Sends one batch of files and empties it. A failed call marks every file in the batch with
	 * its exception; each node the server refuses comes back in a pair with a server code, which
	 * is wrapped as an ApiException.
	 */
	private void dumpFiles(GroupInfo group, ArrayList<Node> files, String path,
			ArrayList<Node> failed, ArrayList<Exception> ex) {
		// p stays null when the call throws, so the per-node loop below runs only on a returned
		// result.
		ArrayList<Pair<Node, Integer>> p = null;
		try {
			p = GroupApi.dumpFileFromGroupToPan(
					group, files, path, host.user);
		} catch (ApiException e) {
			Logger.info(TAG, "EXCEPTION " + e.toString());
			for (Node nd : files) {
				failed.add(nd);
				ex.add(e);
			}
		}
		if (p != null) {
			for (int i = 0; i < p.size(); i++) {
				Pair<Node, Integer> pp = p.get(i);
				failed.add(pp.first);
				ApiResponse res = new ApiResponse();
				res.errno = pp.second.intValue();
				ex.add(new ApiException(res));
			}
		}
		// Emptied so that saveFiles can keep filling the same list for the next batch.
		files.clear();
	}

	/**
	 * Returns with no UI result whenever the MessageThread is stopped. The failed list and the ex
	 * list are index-aligned: entry i of ex is the error for entry i of failed.
	 */
	private void saveFiles(Mapper mapper, MessageThread t,
			GroupInfo group, ArrayList<Node> nodes, String path) {
		// nodes that failed, with their errors
		ArrayList<Node> failed = new ArrayList<Node>();
		ArrayList<Exception> ex = new ArrayList<Exception>();
		// files
		ArrayList<Node> files = new ArrayList<Node>();
		for (Node node : nodes) {
			if (t.isStopped()) {
				return;
			}
			// Type 0 nodes are files and are sent in batches; type 1 nodes are directories and are
			// sent one call each in the second loop.
			if (node.type == 0) {
				files.add(node);
				// The flush happens once the list exceeds 150, so full batches hold 151 files; for
				// 400 files the calls carry 151, 151 and then 98 through the flush after the loop.
				if (files.size() > 150) {
					dumpFiles(group, files, path, failed, ex);
				}
			}
		}
		if (files.size() > 0) {
			dumpFiles(group, files, path, failed, ex);
		}
		for (Node node : nodes) {
			if (t.isStopped()) {
				return;
			}
			if (node.type == 1) {
				Logger.info(TAG, "gid=" + group.gid + " dump nids="
						+ node.nid + " dst=" + path);
				try {
					GroupApi.dumpDirFromGroupToPan(
							group, node.nid, path, host.user);
				} catch (ApiException e) {
					Logger.info(TAG, "EXCEPTION " + e.toString());
					failed.add(node);
					ex.add(e);
				}
			}
		}
		if (t.isStopped()) {
			return;
		}
		if (failed.isEmpty()) {
			// Sent only when every file and directory was accepted, before the saved path is
			// delivered.
			post(65798149, (Object[]) null);
			runOnUiThread(new StringResultRunnable(this, mapper, path));
		} else {
			Pair<ArrayList<Node>, ArrayList<Exception>> p = new Pair<ArrayList<Node>, ArrayList<Exception>>(
					failed, ex);
			runOnUiThread(new UiResult(mapper, p));
		}
	}

	/**
	 * Walks the selected tree depth first using only the database cache, never the server.
	 * Top-level files get the group's cache path; files found inside directories are added with a
	 * null path. An ApiException ends the walk with nothing sent to the UI.
	 */
	private void queueDownloads(GroupInfo group, ArrayList<Node> nodes) {
		try {
			Stack<Node> stack = new Stack<Node>();
			long queued = 0;
			ArrayList<Node> files = new ArrayList<Node>();

			for (Node node : nodes) {
				if (node.type == 1) {
					stack.push(node);
				} else {
					files.add(node);
				}
			}
			if (files.size() > 0) {
				String path = DownloadManager.getGroupCachePath(group.gid) + "/";
				GlobalManager.getInstance().getDownloadDisk()
						.addJobs(files, path, 2);
				// queued only feeds the log line below.
				queued += files.size();
			}
			while (stack.size() > 0) {
				Node node = stack.pop();
				ArrayList<Node> childs = GroupNodeListTable2
						.listChildren(group.gid,
								group.type, node, host.primaryStore.readableDatabase());
				// A directory whose children are not cached is logged and skipped, so its whole
				// subtree is left out of the jobs.
				if (childs == null) {
					Logger.warn(TAG, "download error from db cache gid="
							+ group.gid + " nid=" + node.nid);
					continue;
				}
				files = new ArrayList<Node>();
				for (Node child : childs) {
					if (child.type == 1) {
						stack.push(child);
					} else {
						files.add(child);
					}
				}
				if (files.size() > 0) {
					GlobalManager
							.getInstance()
							.getDownloadDisk()
							.addJobs(files, null, 2);
					queued += files.size();
				}
				Logger.info(TAG, "addDownload gid=" + group.gid
						+ " load nid=" + node.nid + " child=" + childs.size()
						+ " stack=" + stack.size() + " job_submited=" + queued);
			}
		} catch (ApiException e) {

		}
	}

	/**
	 * Queues a background server refresh of one directory; failures are ignored by
	 * refreshChildrenSilently.
	 */
	private void refreshChildren(GroupInfo group, Node node, String timestamp) {
		execute(poolName, "refresh-children", new Object[] { group, node,
				timestamp });
	}

	// load group list from server
	private JSONArray fetchGroupList(String tag) {
		// Any tag other than "group_list_hot" fetches the user's own group list.
		return tag.equals("group_list_hot") ? GroupApi.getHotGroupList(host.user)
				: GroupApi.getUserGroupList(host.user);
	}

	private void refreshGroupLists() {
		try {
			loadGroupList("group_list_user", true);
			loadGroupList("group_list_hot", true);
		} catch (Exception e) {

		}
	}

	// load group list from db cache, or from server when not cached
	private ArrayList<GroupInfo> loadGroupList(String tag, Boolean silent) {
		ArrayList<GroupInfo> list = null;

		try {
			String val = CacheTables.getConfig(tag, host.primaryStore.readableDatabase());
			if (val != null && !silent) {
				list = ResponseParser.parseGroupList(new JSONArray(val));
				Logger.info(TAG, "cache loaded " + tag + "=" + list.size());
			}
		} catch (JSONException e) {
			Logger.warn(TAG, "db parse error " + e.toString());
		}
		if (list == null) {
			try {
				JSONArray json = fetchGroupList(tag);

				list = ResponseParser.parseGroupList(json);
				// The raw server JSON is stored, so the next non-silent load parses it again from
				// the cache.
				CacheTables.putConfig(tag, json.toString(), host.primaryStore.writableDatabase());
				lastRefreshTime = System.currentTimeMillis();
				Logger.info(TAG, "loaded " + tag + "=" + list.size());
			} catch (JSONException e) {
				throw new ApiException(e);
			}
		}
		ArrayList<GroupInfo> root = new ArrayList<GroupInfo>();

		// Iterating backwards lets remove(i) leave unvisited indices intact. Owned groups end up
		// in reverse order: for [A(own), B, C(own)], root becomes [C, A], list becomes [B], and
		// the result is [C, A, B].
		for (int i = list.size() - 1; i >= 0; i--) {
			GroupInfo group = list.get(i);

			if (group.ownerId.equals(host.user.userCenterUser.qid)) {
				root.add(group);
				list.remove(i);
			}
		}
		if (!root.isEmpty()) {
			list.addAll(0, root);
		}
		if ("group_list_user".equals(tag)) {
			// Only the user list updates the stored hasGroups flag (1 when non-empty, 0 when
			// empty).
			GlobalManager.getInstance().getState().settings.setHasGroups(!list
					.isEmpty() ? 1 : 0);
		}
		return list;
	}

	/**
	 * Delivers a two-element list: the user's groups, then the hot groups the user has not joined.
	 * An ApiException from either load is delivered as an error instead.
	 */
	private void loadGroupsWithHot(Mapper mapper, Boolean silent) {
		try {
			ArrayList<GroupInfo> sgroups = loadGroupList("group_list_user",
					silent);
			ArrayList<GroupInfo> thots = loadGroupList("group_list_hot", silent);
			ArrayList<GroupInfo> hots = new ArrayList<GroupInfo>();

			for (GroupInfo hot : thots) {
				boolean has = false;
				for (GroupInfo group : sgroups) {
					if (hot.gid.equals(group.gid)) {
						has = true;
						break;
					}
				}
				if (!has) {
					hots.add(hot);
				}
			}

			// A single remaining hot group is dropped, so the hot list shown is either empty or
			// has at least two entries.
			if (hots.size() == 1) {
				hots.clear();
			}
			ArrayList<ArrayList<GroupInfo>> groups = new ArrayList<ArrayList<GroupInfo>>();

			// The reload is queued on the pool, and lastRefreshTime is reset now so loads within
			// the next ten minutes do not queue another.
			if (lastRefreshTime + longCacheMillis < System
					.currentTimeMillis()) {
				refreshCachedGroups();
				lastRefreshTime = System.currentTimeMillis();
			}
			groups.add(sgroups);
			groups.add(hots);
			runOnUiThread(new UiResult(mapper, groups));
		} catch (ApiException e) {
			runOnUiThread(new UiError(mapper, e));
		}
	}

	private void checkGroupsExist(Mapper mapper) {
		try {
			ArrayList<GroupInfo> list = loadGroupList("group_list_user", false);
			int has = 0;

			if (!list.isEmpty()) {
				has = 1;
			} else {
				// An empty list triggers a silent server reload so later checks see fresh data.
				refreshCachedGroups();
			}
			runOnUiThread(new UiResult(mapper, has));
		} catch (ApiException e) {
			runOnUiThread(new UiError(mapper, e));
		}
	}

	private void refreshChildrenSilently(GroupInfo group, Node node,
			String timestamp) {
		try {
			fetchChildren(group, node, timestamp);
		} catch (ApiException e) {
		}
	}

	// load nodes from server
	private ArrayList<Node> fetchChildren(GroupInfo group,
			Node node, String timestamp) {
		ArrayList<Node> childs = GroupApi.getNodeListByNid(group,
				node, timestamp, host.user);

		if (childs != null) {
			Logger.info(TAG, "gid=" + group.gid + " refresh nid=" + node.nid
					+ " count=" + childs.size() + " , saved");
			GroupNodeListTable2.replaceChildren(
					group.gid, group.type, node.nid, childs, host.primaryStore.writableDatabase());
		} else {
			Logger.info(TAG, "gid=" + group.gid + " refresh nid=" + node.nid
					+ " same");
		}
		// update timestamp
		timestamps.put(group.gid + node.nid, System.currentTimeMillis());
		return childs;
	}

	// load children from db cache, falling back to server
	private ArrayList<Node> loadChildrenCached(GroupInfo group,
			Node node, boolean fetch, boolean backgroud) {
		ArrayList<Node> childs = null;

		if (!fetch) {
			childs = GroupNodeListTable2.listChildren(group.gid, group.type, node, host.primaryStore.readableDatabase());
		}
		if (childs == null || childs.isEmpty()) {
			String ts = String
					.valueOf(GroupNodeListTable2.getDirVersion(group.gid,
							group.type, node.nid, host.primaryStore.readableDatabase()));

			childs = fetchChildren(group, node, ts);
			if (childs == null) {
				childs = GroupNodeListTable2.listChildren(group.gid,
						group.type, node, host.primaryStore.readableDatabase());
				Logger.info(TAG, "gid=" + group.gid + " CacheLoad nid="
						+ node.nid + " count=" + childs.size());
			}
		} else {
			Logger.info(TAG, "gid=" + group.gid + " CacheLoad nid=" + node.nid
					+ " count=" + childs.size());
			if (backgroud) {
				boolean expired = !isCacheFresh(group.gid, node.nid,
						shortCacheMillis);

				if (expired) {
					refreshChildren(group, node, String.valueOf(childs.get(0).nv));
				}
			}
		}
		return childs;
	}

	// collect download stats of a directory
	private void refreshChildren(GroupInfo group, String nid) {
		DumpTransformer work = new DumpTransformer(this);
		MessageThread t = new MessageThread();
		ArrayList<Node> nodes = new ArrayList<Node>();

		if (!nid.equals("0")) {
			Node node = new Node();
			node.nid = nid;
			node.type = 1;
			nodes.add(node);
			collectDownloadStats(work, t, group, nodes);
		}
	}

	// load children page
	private void loadChildrenPage(Mapper mapper, GroupInfo group, Node node,
			int page, boolean noCache, boolean append) {
		// A null or empty nid is treated as the root "0"; the node object itself is changed.
		if ("0".equals(node.nid) || TextUtils.isEmpty(node.nid)) {
			node.nid = "0";
		}
		try {
			ArrayList<Node> nodes = loadChildrenCached(group, node, noCache, true);
			runOnUiThread(new UiResult(mapper, nodes));
		} catch (ApiException e) {
			runOnUiThread(new UiError(mapper, e));
		}
	}

	// apply to join group
	private void openGroup(Mapper mapper, GroupInfo group, int position) {
		try {
			boolean success = GroupApi.applyJoinGroup(group.gid, group.joinReason, host.user);

			// Only groups of type 0 are treated as joined; for them both lists are reloaded from
			// the server, and the fresh copy from the user list replaces the argument.
			success = success && group.type == 0;
			if (success) {
				ArrayList<GroupInfo> sgroups = loadGroupList("group_list_user", true);
				loadGroupList("group_list_hot", true);
				for (GroupInfo g : sgroups) {
					if (g.gid.equals(group.gid)) {
						group = g;
						break;
					}
				}
			}
			// The position is passed back unchanged so the caller can locate the item it acted on.
			runOnUiThread(new PairResultRunnable(this, group, position, mapper));
		} catch (ApiException e) {
			runOnUiThread(new ErrorDispatchRunnable(this, mapper, e));
		}
	}

	// quit group
	private void checkMembership(Mapper mapper, GroupInfo group) {
		try {
			boolean quit = GroupApi.quitGroup(group.gid, host.user);
			runOnUiThread(new BooleanResultRunnable(this, mapper, quit));
		} catch (ApiException e) {
			runOnUiThread(new ErrorDispatchTask(this, mapper, e));
		}
	}

	// load group info
	private void fetchGroupInfo(Mapper mapper, GroupInfo group) {
		try {
			// The server's GroupInfo replaces the argument and is what the mapper receives.
			group = GroupApi.getGroupInfoByGid(group, host.user);
			runOnUiThread(new ItemResultRunnable(this, mapper, group));
		} catch (ApiException e) {
			runOnUiThread(new ErrorDeliveryRunnable(this, mapper, e));
		}
	}

	// request sign in
	private void loadSigninTime(Mapper mapper, GroupInfo group) {
		try {
			// The long returned by the server is delivered to the mapper as is.
			long signin = GroupApi.signIn(group, host.user);

			runOnUiThread(new LongResultRunnable(this, mapper, signin));
		} catch (ApiException e) {
			runOnUiThread(new ErrorReportRunnable(this, mapper, e));
		}
	}

	// load video url
	private void loadVideoUrl(Mapper mapper, Node node) {
		try {
			Pair<String, String> url = GroupApi.getVideoDownLoadUrl(
					node, host.user);
			runOnUiThread(new UiResult(mapper, url));
		} catch (ApiException e) {
			runOnUiThread(new UiError(mapper, e));
		}
	}

	/**
	 * True only if a fetch is recorded and is at most offset old; a fetch at 1,000,000 with offset
	 * 300,000 stays fresh through 1,300,000. A missing key counts as stale.
	 */
	private boolean isCacheFresh(String gid, String nid, long offset) {
		Long ts = timestamps.get(gid + nid);

		return ts != null && ts + offset >= System.currentTimeMillis();
	}

	/**
	 * Totals files, directories and file sizes under the given nodes, descending depth first.
	 * Fresh directories are read from the cache (and from the server if empty); stale ones go to
	 * the server. A stopped MessageThread ends the walk with no final result.
	 */
	private void collectDownloadStats(final Transformer work,
			MessageThread t, final GroupInfo group,
			final ArrayList<Node> nodes) {
		try {
			Stack<Node> stack = new Stack<Node>();
			long fileCount = 0;
			long fileSize = 0;
			long dirCount = 0;

			for (Node node : nodes) {
				if (node.type == 1) {
					stack.push(node);
					dirCount++;
				} else {
					fileCount++;
					fileSize += node.countSize;
				}
			}
			// The first progress report is sent only when there is a directory to expand. For [dir
			// D, file f of 10 bytes] it reports 1 file, 1 directory and 10 bytes.
			if (stack.size() != 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files", fileCount);
				bundle.putLong("total_dirs", dirCount);
				bundle.putLong("total_size", fileSize);
				runOnUiThread(new UiProgress(work, bundle));
			}
			while (stack.size() > 0) {
				Node node = stack.pop();
				ArrayList<Node> childs;

				if (isCacheFresh(group.gid, node.nid, shortCacheMillis)) {
					childs = loadChildrenCached(group, node, false, false);
				} else {
					childs = loadChildrenCached(group, node, true, false);
				}
				for (Node child : childs) {
					if (child.type == 1) {
						dirCount++;
						stack.push(child);
					} else {
						fileCount++;
						fileSize += child.countSize;
					}
				}
				if (t.isStopped()) {
					return;
				}
				Logger.info(TAG, "gid=" + group.gid + " Recursive nid="
						+ node.nid + " child=" + childs.size() + " stack="
						+ stack.size() + " count=" + fileCount + " size="
						+ fileSize);
				// Interim progress is reported only while more directories remain and some size
				// has been counted, so the last directory's totals appear only in the final
				// result.
				if (fileSize != 0 && stack.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("total_files", fileCount);
					bundle.putLong("total_dirs", dirCount);
					bundle.putLong("total_size", fileSize);
					runOnUiThread(new UiProgress(work, bundle));
				}
			}
			if (!t.isStopped()) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files", fileCount);
				bundle.putLong("total_dirs", dirCount);
				bundle.putLong("total_size", fileSize);
				runOnUiThread(new UiResult(work, bundle));
			}
		} catch (ApiException e) {
			runOnUiThread(new UiError(work, e));
		}
	}

	/**
	 * Drops the task once the dispatcher is cancelled, so a worker that finishes after
	 * cancellation delivers nothing.
	 */
	private void runOnUiThread(Runnable task) {
		if (!isCancelled()) {
			handler.post(task);
		}
	}

	@Override
	public void release() {
		super.release();
		poolName = null;
		host = null;
	}

	@Override
	public void stop() {
		super.stop();
		runner.removeExecutor(poolName);
	}

}
