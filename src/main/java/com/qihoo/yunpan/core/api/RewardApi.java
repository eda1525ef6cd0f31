/*
 * Calls reward webapis on the user's wapiUrl. The sign-in call checks the reply with parseResponse
 * and gives a size, with 0 as the fallback. The task call reads errno and reward_size straight
 * from the raw body.
 */
package com.qihoo.yunpan.core.api;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.Util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 奖励相关的API
 */
public final class RewardApi {

    /**
     * 获取签到奖励
     * 相关webapi: Webapi.signin
     * @param user
     * @return award_size，没有则为0
     */
    public static long getSignInAward(User user){
        ApiResponse response = RequestHelper.requestWithFiles(user.userConfig.wapiUrl, "Webapi.signin", null, null, null, null, false, true, user);
        try{
            JSONObject ret = RequestHelper.parseResponse(response, true, true);
            try {
                // A missing award_size, or one that cannot be read as a long, gives 0, so 0 does
                // not show whether the server granted anything.
                if(ret.has("award_size"))
                {
                    return ret.getLong("award_size");
                } else {
                    return 0;
                }
            } catch(JSONException e) {
                e.printStackTrace();
            }
            return 0;
        }catch(ApiException e){
            // The exception carries the response, so callers see the server-side error.
            e.response = response;
            throw e;
        }
    }

    /**
     * 获取任务奖励
     * 相关webapi: Task.reward
     * @param user
     * @return Pair<errno, reward_size>，出错时为null
     */

    public static Pair<Long,Long> getTaskReward(User user) {
        // The task id is always "119"; the caller cannot choose it.
        ApiResponse response = RequestHelper.requestWithFiles(user.userConfig.wapiUrl, "Task.reward",
                Util.arrayOf("task_id","119"), null, null, null, false, true, user);
        try{
            // The body is read without parseResponse, so a server-side error arrives as a non-zero
            // errno instead of an exception; optLong gives 0 for absent keys, and any parse
            // failure returns null.
            JSONObject obj = new JSONObject(response.body);
            long errno = obj.optLong("errno");
            long reward_size = obj.optLong("reward_size");
            return new Pair<Long,Long>(errno, reward_size);
        }catch(Exception e){
        }
        return null;
    }
}
