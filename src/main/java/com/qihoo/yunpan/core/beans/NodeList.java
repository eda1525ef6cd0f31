/*
 * Holds one listing of child nodes, together with version and update-version counters, total and
 * returned counts, and two string fields.
 */
package com.qihoo.yunpan.core.beans;

import java.util.ArrayList;

public class NodeList {

    public int version;
    public int updateVersion;
    public int total;
    public int retNum;
    public String gsp;
    public String spnid;
    public ArrayList<Node> children = new ArrayList<Node>();

    /**
     * Writes a header line with the counts, then each child's own toString on a line of its own.
     * children starts as an empty list; setting it to null would make this method throw.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[").append("NodList").append(" ");
        sb.append("ver=").append(this.version).append(", ");
        sb.append("uv=").append(this.updateVersion).append(", ");
        sb.append("total=").append(this.total).append(", ");
        sb.append("retnum=").append(this.retNum).append(", ");
        sb.append("gsp=").append(this.gsp).append(", ");
        sb.append("spnid=").append(this.spnid).append(", ");
        sb.append("childCount=").append(this.children.size()).append(", ");
        sb.append("]\n");
        for (Node node : this.children) {
            sb.append(node.toString()).append('\n');
        }
        return sb.toString();
    }
}
