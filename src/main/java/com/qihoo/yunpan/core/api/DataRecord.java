/*
 * The node list starts empty, so a reply without nodes leaves an empty list rather than null, and
 * total defaults to 0.
 */
package com.qihoo.yunpan.core.api;

import com.qihoo.yunpan.core.beans.Node;

import java.util.ArrayList;

/**
 * One page of cloud search results: the nodes found and the total the server counts.
 */
public class DataRecord {
	public int total;
	public ArrayList<Node> nodes = new ArrayList<Node>();
}
