/*
 * Mutable bean describing one entry by name, size, modified and create times, parent id, local and
 * remote paths, child names and a selection flag.
 */
package com.qihoo.yunpan.album;

import java.util.ArrayList;

public class TaskInfo {
	String name;
	/**
	 * Starts as an empty list, so getChildren is non-null until setChildren stores another
	 * reference, null included.
	 */
	ArrayList<String> children = new ArrayList<String>();
	/**
	 * Numeric fields default to 0 until set; the setters apply no range checks.
	 */
	long size;
	long modifiedTime;
	long createTime;
	String parentId;
	String localPath;
	String remotePath;
	boolean selected = false;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getRemotePath() {
		return remotePath;
	}
	public void setRemotePath(String remotePath) {
		this.remotePath = remotePath;
	}
	
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	public long getModifiedTime() {
		return modifiedTime;
	}
	public void setModifiedTime(long modifiedTime) {
		this.modifiedTime = modifiedTime;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	/**
	 * Returns the live list, so adding to or removing from it changes this object.
	 */
	public ArrayList<String> getChildren() {
		return children;
	}
	/**
	 * Stores the caller's list itself, not a copy, so the caller's later changes show up here.
	 */
	public void setChildren(ArrayList<String> children) {
		this.children = children;
	}
	public String getParentId() {
		return parentId;
	}
	public void setParentId(String parentId) {
		this.parentId = parentId;
	}
	public boolean isSelected() {
		return selected;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	

}
