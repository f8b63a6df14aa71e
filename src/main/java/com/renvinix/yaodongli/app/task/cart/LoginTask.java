package com.renvinix.yaodongli.app.task.cart;

import android.os.AsyncTask;

import com.renvinix.yaodongli.framework.contract.ContextSource;
import com.renvinix.yaodongli.framework.entity.FreightInfo;
import com.raldalia.core.service.ServiceFactory;

/**
 * Fetches the store's freight info in the background and saves it on success. Nothing is called
 * back.
 */
public class LoginTask extends AsyncTask<String, Integer, FreightInfo> {

    @Override
    protected FreightInfo doInBackground(String... params) {
        return login(params);
    }

    @Override
    protected void onPostExecute(FreightInfo result) {
        deliverLogin(result);
    }

    protected FreightInfo login(String... params) {
        return ((ContextSource) ServiceFactory.getInstance().getService(ContextSource.class)).getStore();
    }

    protected void deliverLogin(FreightInfo ret) {
        super.onPostExecute(ret);
        // A non-null result with a null status is treated as not "ok", because the
        // comparison is made on the constant.
        if (ret != null && "ok".equals(ret.getStatus())) {
            // The values are persisted only when the status is "ok"; otherwise the previously
            // saved freight is kept.
            FreightInfo.saveFreight(ret.getCost(), ret.getText());
        }
    }
}
