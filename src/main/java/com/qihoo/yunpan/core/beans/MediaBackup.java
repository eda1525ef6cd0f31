/*
 * Builds backup Task objects from nodes in the primary store's readable database. findFileTask
 * looks up one file node by name, and findFolderTasks lists the children of the 手机照片 folder under
 * Node.ROOT; both then hand each node to a create method. The create methods fetch nodes by id
 * through the sync service, take the task name from the node name, set the type and node, and ask
 * the sync service to count nodes under a path built from a parent name and the node name.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.filequery.FileQueryTask;

import java.io.File;
import java.util.ArrayList;

public class MediaBackup {
    

    /**
     * Returns null when no node has this name. Otherwise the task is built from the node and its
     * parent id and marked single.
     */
    public static Task findFileTask(String name, String type) {
        Node node = FileQueryTask.findFileByName(GlobalManager.getInstance().getState().primaryStore.readableDatabase(), name);
        Task task = null;
        if (node != null) {
            ArrayList<String> numArrayList = new ArrayList<String>();
            numArrayList.add(node.pid);
            task = MediaBackup.createFileTask(numArrayList, node, type);
            task.single = true;
         }
        return task;
    }
    
    public static ArrayList<Task> findFolderTasks(String type) {
        ArrayList<Task> ret = new ArrayList<Task>();
        Node node = NodeTable.findByPidAndName(Node.ROOT.nid, "手机照片", GlobalManager.getInstance().getState().primaryStore.readableDatabase());
       if(node != null) {
           ArrayList<Node> children = FileQueryTask.findPhoneFolderChildren(GlobalManager.getInstance().getState().primaryStore.readableDatabase(),type, node.nid);
           if(!children.isEmpty()){
               // the id list is shared by all iterations and keeps growing
               ArrayList<String> cids = new ArrayList<String>();
               for(Node n : children) {
                   cids.add(n.nid);
                   ret.add(MediaBackup.createFolderTask(cids, n, node));
               }
            }
       }
        return ret;
    }
    
    private static Task createFolderTask(ArrayList<String> cids, Node n, Node root) {
        Task task = new Task();
        ArrayList<Node> children = GlobalManager.getInstance().getSyncService().getNodesByIds(cids);
        try {
            if (!children.isEmpty()) {
                // Skips the first two characters, the length of 手机, and splits at the last '-', so
                // 手机XY-Z gives name XY and type Z. A name with no '-' after the second character
                // throws here. The catch below prints the exception, and the task comes back with
                // no fields set.
                String type = n.name.substring("手机".length(),
                        n.name.lastIndexOf("-"));
                String size = n.name.substring(n.name.lastIndexOf("-") + 1, n.name.length());
                task.setType(size);
                task.setNode(n);
                task.setName(type);
                // For example, root 手机照片 and node 手机XY-Z give /手机照片/手机XY-Z when the separator is
                // '/'.
                String toOutsidePath = File.separator + root.name + File.separator + n.name;
    
                GlobalManager.getInstance().getSyncService().countNodesByType(task, toOutsidePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }
    
    private static Task createFileTask(ArrayList<String> cids, Node n, String type) {
        Task task = new Task();
        ArrayList<Node> children = GlobalManager.getInstance().getSyncService().getNodesByIds(cids);
        // If no node matches the parent id, the task is returned empty. Unlike createFolderTask, a
        // name without a '-' after the second character throws out of this method.
        if (!children.isEmpty()) {
            Node child = children.get(0);
            String name = n.name.substring("手机".length(),
                    n.name.lastIndexOf("-"));
            task.setNode(n);
            task.setName(name);
            task.setType(type);
            String toOutsidePath = File.separator + child.name + File.separator + n.name;
            GlobalManager.getInstance().getSyncService().countNodesByType(task, toOutsidePath);
        }
        return task;
    }
    
}
