/*
 * Mutable description of one backup job. MediaBackup fills in the name, the type and the node, and
 * sets the single flag for single files. Fields have package access, and MediaBackup writes single
 * directly rather than through setSingle.
 */
package com.qihoo.yunpan.core.beans;

public class Task {
    String name;
    String type;
    String path;
    Node node;
    boolean single;
    public boolean isSingle() {
        return single;
    }
    public void setSingle(boolean single) {
        this.single = single;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getType() {
        return type;
    }
    public void setType(String type) {
        this.type = type;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    public Node getNode() {
        return node;
    }
    public void setNode(Node node) {
        this.node = node;
    }
    
    /**
     * count is kept as a String, not as a number.
     */
    String count;
    boolean current;
    public String getCount() {
        return count;
    }
    public void setCount(String count) {
        this.count = count;
    }
    public boolean isCurrent() {
        return current;
    }
    public void setCurrent(boolean current) {
        this.current = current;
    }
}
