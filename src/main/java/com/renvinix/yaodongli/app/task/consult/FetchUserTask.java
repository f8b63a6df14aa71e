/*
 * Fetches the root ShopDetail from CatalogService on a worker thread. On the main thread it then
 * either adds that ShopDetail to the CartListener or shows a short toast. The Context is kept only
 * to build that toast, which deliver shows from the main thread.
 */
package com.renvinix.yaodongli.app.task.consult;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.contract.CartListener;
import com.renvinix.yaodongli.framework.contract.CatalogService;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;

public class FetchUserTask extends AsyncTask<String, Void, ShopDetail> {
    private CartListener listener;
    /**
     * Used only to show the Toast in deliver.
     */
    private Context context;

    public FetchUserTask(Context context, CartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected ShopDetail doInBackground(String... strings) {
        return loadUser(strings);
    }

    protected ShopDetail loadUser(String... strings) {
        CatalogService catalogService = ServiceFactory.getInstance().getService(CatalogService.class);
        return catalogService.getRoot();
    }

    @Override
    protected void onPostExecute(ShopDetail user) {
        deliver(user);
    }

    protected void deliver(ShopDetail user) {
        super.onPostExecute(user);

        // A null result shows the network_disconnect string resource, and in that case the
        // listener is not called at all.
        if (user == null) {
            Toast.makeText(context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        } else {
            listener.addItem(user);
        }
    }
}
