/*
 * Runs the check for one FileQueryTask and reports the outcome to that task's queue.
 * doInBackground returns false when the entry's local file is missing or anything throws.
 * Otherwise it returns whether the primary store has a node of category 1 or 4 with the file's
 * length and name. onPostExecute passes that result to onFileChecked, which marks the task done
 * and notifies FileInNodeQueryQueue.
 */
package com.qihoo.yunpan.filequery;

import android.database.sqlite.SQLiteDatabase;

import com.qihoo.yunpan.core.beans.Node;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.ParallelAsyncTask;

import java.io.File;

class CheckFileTask extends ParallelAsyncTask<Void, Node, Boolean> {
    final FileQueryTask task;

    CheckFileTask(FileQueryTask task) {
        this.task = task;
    }

    protected Boolean doInBackground(Void... params) {
        Boolean ret = false;
        try {
            File f = new File(task.fileNode.localPath);
            // A missing local file skips the database query entirely.
            if (!f.exists())
                return false;
            String name = task.fileNode.name;
            SQLiteDatabase db = GlobalManager.getInstance().getState().primaryStore.writableDatabase();
            ret = FileQueryTask.existsSameFile(db, task.fileNode.name, name, f.length());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Boolean finished) {
        onFileChecked(finished);

    }

    protected void onFileChecked(Boolean finished) {
        // Marking the task DONE keeps start from launching it again.
        task.state = FileQueryTask.STATE_DONE;
        task.queue.onTaskFinished(task, finished, task.fileNode);
    }
}
