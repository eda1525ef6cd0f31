/*
 * Turns the reply to CsAuthenticator's request into AuthCallback calls. parseData reads errno,
 * errmsg and data from the JSON body by hand and accepts errno as either a string or an integer.
 * parseDataItems turns each object-valued entry of data into an AuthDataItem. errno 0 means
 * success with the item list. errno -1, the value handed to CsAuthResult when parsing starts, is
 * reported like a null body. Any other errno is passed on with errmsg.
 */
package com.qihoo360.accounts.action;

import android.content.Context;
import android.util.Log;

import com.qihoo360.accounts.api.http.RequestSpec;
import com.qihoo360.accounts.api.http.task.BaseTask;
import com.qihoo360.accounts.api.action.request.model.AuthDataItem;
import com.qihoo360.accounts.api.action.request.response.CsAuthResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class RequestCsWrapper extends BaseTask {

    final CsAuthenticator owner;

    public RequestCsWrapper(CsAuthenticator csAuthenticator, Context context, RequestSpec requestSpec) {
        super(context, requestSpec);
        owner = csAuthenticator;
    }


    @Override
    protected void onResponse(String arg0) {
        if (CsAuthenticator.DEBUG) {
            Log.d("ACCOUNT.CSAuth", "[RequestCSWrapper|dataArrival]data:" + arg0);
        }
        if (arg0 == null) {
            if (owner.callback != null) {
                owner.callback.onAuthFailed(10002, 20001
                        , null);
            }
        } else {
            CsAuthResult data = parseData(arg0);
            if (data.errno != 0) {
                if (owner.callback != null) {
                    if (data.errno == -1) {
                        owner.callback.onAuthFailed(10002, 20001, null);
                    } else {
                        owner.callback.onAuthFailed(10000, data.errno, data.errmsg);
                    }
                }
            } else {
                if (owner.callback != null) {
                    owner.callback.onAuthSuccess(data.data);
                }
            }
        }
    }

    @Override
    public void onFailure(int code) {
        if (owner.callback != null) {
            owner.callback.onAuthFailed(10001, code, null);
        }
    }

    private CsAuthResult parseData(String arg0) {
        // Fields are filled one at a time, so a JSONException partway through keeps whatever was
        // read before it, for example errno and errmsg when data is not an object.
        CsAuthResult result = new CsAuthResult(-1);
        try {
            JSONObject jObj = new JSONObject(arg0);
            if (jObj.has("errno")) {
                Object errno = jObj.get("errno");
                if (errno instanceof String) {
                    try {
                        // Integer.decode also accepts hex and octal forms: "16" gives 16, "0x10"
                        // gives 16 and "010" gives 8. Text such as "abc" leaves errno unchanged.
                        result.errno = Integer.decode((String) errno);
                    } catch (NumberFormatException e) {
                        if (CsAuthenticator.DEBUG) {
                            Log.e("ACCOUNT.CSAuth", "[parserData]Parser Json data 'errno' error:"
                                    + e.toString());
                        }
                    }
                } else if (errno instanceof Integer) {
                    // Other JSON number types, such as a Long or Double errno, are not matched and
                    // leave errno unchanged.
                    result.errno = (int) ((Integer) errno);
                }
            }
            if (jObj.has("errmsg")) {
                result.errmsg = jObj.getString("errmsg");
            }
            if (jObj.has("data")) {
                // getJSONObject throws when data is not an object, which ends parsing through the
                // catch below.
                result.data = parseDataItems(jObj.getJSONObject("data"));
            }
        } catch (JSONException e) {
            if (CsAuthenticator.DEBUG) {
                Log.e("ACCOUNT.CSAuth", "[parserData]Parser Json data error:" + e.toString());
            }
        }
        return result;
    }

    private List<AuthDataItem> parseDataItems(JSONObject data) {
        List<AuthDataItem> items = null;
        if (data == null) {
            // A null data returns null, while an empty object returns an empty list.
            return items;
        } else {
            items = new ArrayList<AuthDataItem>();
            // Keys only locate the entries and are then dropped; values that are not JSON objects
            // are skipped, so {"a":{...},"b":1} yields one item.
            Iterator<?> it = data.keys();
            if (it != null) {
                while (it.hasNext()) {
                    String key = it.next().toString();
                    JSONObject jObj = data.optJSONObject(key);
                    if (jObj != null) {
                        AuthDataItem item = new AuthDataItem();
                        item.parse(jObj);
                        items.add(item);
                    }
                }
            }
        }
        return items;
    }
}
