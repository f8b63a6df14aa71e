/*
 * Passes the given string to the cart repository's getJsonByName on a worker thread. On the UI
 * thread it reads the response's "status" field.
 */
package com.renvinix.yaodongli.app.task.order2;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.CartRepository;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

public class StringRequestTask extends AsyncTask<Void, Integer, JSONObject> {
    private String content;

    public StringRequestTask(String content) {
        super();
        this.content = content;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {

        CartRepository repository = (CartRepository) ServiceFactory.getInstance().getService(CartRepository.class);
        // The content string is forwarded exactly as given at construction.
        return repository.getJsonByName(content);
    }


    @Override
    protected void onPostExecute(JSONObject result) {
        // A null response skips the status read entirely.
        if(result != null){
            String status = JsonUtil.getString(result, "status", (String)null);
            if("ok".equals(status)){

            }
        }
    }

}
