package com.qihoo.yunpan.core.manager;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.util.Controller;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.StringTokenizer;

// Resolves paths to nodes and lists node ancestors, caching the lookups
public class FileResolver implements Controller {
	public static final String TAG = "resolver";	

	/**
	 * Keyed by parent nid, "-" and segment name, for example "12-docs". Entries stay until
	 * clearCache() or cancel().
	 */
	private HashMap<String, Node> nodeCacheByPath = new HashMap<String, Node>();
	/**
	 * Keyed by nid and filled by listAncestors with each parent it resolves.
	 */
	private HashMap<String, Node> nodeCacheById = new HashMap<String, Node>();
	private boolean cancelled = false;
	private SQLiteDatabase database;
	
	public FileResolver(final SQLiteDatabase db) {
		this.database = db;
	}
	
	/**
	 * Resolve a data node according to give a path string. Checking against node in
	 * SQLite database, and return the fetched node, a dynamic in-memory node cached will be generated
	 * according to appeared files included in the path.
	 * 
	 * @param absolutePath the absolute file path, represent folders and file in client virtual file
	 *             tree.
	 * @return a node in the give path. If file does not exist in database, may cause resolve failed
	 *         and return null.
	 */
	public Node resolvePath(final String absolutePath) {
		Node lastNode = null;
		// Empty paths and paths not starting with the separator return null.
		if (absolutePath.length() == 0 || absolutePath.charAt(0) != File.separatorChar) {
			Logger.debug(TAG, "Can not resolve: " + absolutePath);
		} else {
			Logger.debug(TAG, "Resolving: " + absolutePath);
			// Consecutive separators collapse, so "//docs" resolves like "/docs". "/" alone yields
			// Node.ROOT.
			StringTokenizer tokenizer = new StringTokenizer(absolutePath, File.separator);
			String lookupPath;
			Node cachedNode;
			Node currentNode = Node.ROOT;
			// After cancel() the loop stops and returns the node reached so far, or Node.ROOT if
			// no segment was resolved.
			while (tokenizer.hasMoreElements() && !this.isCancelled()) {
			// find each level node by (pid-name), and then check cache, if cache exist, use it. and avoid
			// touch slow sqlite disk each time.
				final String pathToken = tokenizer.nextToken();// segment
				lookupPath = currentNode.nid + "-" + pathToken;
				cachedNode = nodeCacheByPath.get(lookupPath);
				if (cachedNode != null) {
					Logger.debug(TAG, "Hit cache: " + cachedNode);
					currentNode = cachedNode;
				} else {
					currentNode = NodeTable.findByPidAndName(currentNode.nid, pathToken, database);
					if (currentNode == null) {
						Logger.debug(TAG, "Could not find match - " + pathToken);
						// currentNode is null here, so the whole lookup returns null.
						break;
					}
					// update cache.
					nodeCacheByPath.put(lookupPath, currentNode);
					Logger.debug(TAG, "Load from db: " + currentNode);
				}
			}
			lastNode = currentNode;
		}
		// returns fetched node
		return lastNode;
	}
	
	/**
	 * List the node tree from root to current node in an array, include self.
	 * Checking cache to avoid query against sqlite.
	 */
	public ArrayList<Node> listAncestors(final Node node) {
		ArrayList<Node> list = new ArrayList<Node>(10);
		if (node != null) {
			Logger.debug(TAG, "Resolving " + node.name);
			Logger.trace(TAG);
			Node parent = node;
			String pid;
			Node cached;
			int safecounter = 0;
			Node lastNode = node;
			// Each pass adds one node, so the list holds at most 30. A deeper chain stops without
			// reaching the root.
			while (safecounter++ < 30 && !this.isCancelled()) {// at most 30 levels
				// Built child first. C(pid B), B(pid A), A(pid "0") gives C, B, A, ROOT, which the
				// reverse turns into ROOT, A, B, C.
				list.add(lastNode);
				if ("0".equals(lastNode.nid))
					break;// saw the nid of root
				pid = lastNode.pid;
				if ("0".equals(pid)) {
					list.add(Node.ROOT);// see the pid of root
					break;
				}
				cached = nodeCacheById.get(pid);
				if (cached == null) {// miss cache
					Logger.debug(TAG, "Miss Cache: " + pid);
					parent = NodeTable.findByNid(pid, database, null);
				} else {// obtain parent node from cache
					parent = cached;
					Logger.debug(TAG, "Hit cache: " + parent.name);
				}
					if (null == parent) {
						Logger.debug(TAG, "Error, did not find node by nid: " + pid);
						break;
					}
					nodeCacheById.put(parent.nid, parent);
					lastNode = parent;//向上追溯一次
			}
			// parent starts as node, so it is null only after a failed lookup; the result is then
			// empty.
			if (null == parent) {
				list.clear();// data integrity broken, warned
			} else
				Collections.reverse(list);//应对 向上追溯 集合形成的 颠倒
		} 
		return list;
	}
	
	/**
	 * Clear path cache
	 */
	public void clearCache() {
			nodeCacheByPath.clear();
			nodeCacheById.clear();
	}
	
	@Override
	public void stop() {
		cancelled = true;
		nodeCacheById.clear();
		nodeCacheByPath.clear();
	}

	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	@Override
	public void start3() {
		database = null;
		nodeCacheById = null;
		nodeCacheByPath = null;
	}
	
	/**
	 * The cursor is closed in finally, even if getCount throws.
	 */
	public int countDownloadingItems(){
		Cursor c = database.query("download_album", new String[] { "_id" }, 
				"status=1010 OR status=1020", null, null, null, null);
		try {
			return c.getCount();
		} finally {
			Util.closeCursor(c);
		}
	}
	
	public int countFinishedItems(){
		Cursor cursor = null;
		try{
			cursor = database.query("download_album", new String[] { "nid" }, 
				"status==4444", null, null, null, null);
			return cursor.getCount();
		}finally{
			Util.closeCursor(cursor);
		}
	}
	
	/**
	 * always return file path begin with [/]
	 */
	public static final String toPathString(final ArrayList<Node> nodelist) {
		StringBuilder sb = new StringBuilder("/");
		// Lists with fewer than two nodes return "/", even when that single node is not the root.
		if (nodelist != null && nodelist.size() > 1) {
			Node n;
			for (int i = 0, j = nodelist.size(); i < j; i++) {
				n = nodelist.get(i);
				if (!Node.ROOT.nid.equals(n.nid)) {
					sb.append(n.name).append('/');
				}
			}
			final int size = nodelist.size();
			// ROOT, docs, a.txt with the last type 0 gives "/docs/a.txt". Any other type keeps the
			// trailing "/".
			if (nodelist.get(size - 1).type == 0L) {
				sb.deleteCharAt(sb.length() - 1);//do not include last char
			}
		}
		return sb.toString();
	}
}
