/*
 * Pairs a Node with a path string, through public fields that also have plain getters and setters.
 */
package com.qihoo.yunpan.core.beans;

public class NodeWrapper {

    public Node node;
    public String path;

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
