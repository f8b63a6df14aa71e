/*
 * Looks up a Medicine by the item id given at construction, through the ItemLookup service on a
 * background thread. It reports the result to a ConsultInfoListener on the main thread.
 * fetchEntity performs findItem(itemId) and deliverEntity forwards the outcome. Execute arguments
 * are not read.
 */
package com.renvinix.yaodongli.app.async.query;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.consult.ConsultInfoListener;
import com.renvinix.yaodongli.framework.contract.ItemLookup;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.raldalia.core.service.ServiceFactory;

public class EntityLoadTask extends AsyncTask<String, Void, Medicine> {
    /**
     * Fixed for each task instance. Since an AsyncTask can run only once, looking up another item
     * means creating and executing a new task.
     */
    private int itemId;
    private ConsultInfoListener listener;

    public EntityLoadTask(int itemId, ConsultInfoListener listener) {
        super();
        this.itemId = itemId;
        this.listener = listener;
    }

    @Override
    protected Medicine doInBackground(String... params) {
        return fetchEntity(params);
    }

    @Override
    protected void onPostExecute(Medicine result) {
        deliverEntity(result);
    }

    protected Medicine fetchEntity(String... params) {
        ItemLookup provide = (ItemLookup) ServiceFactory.getInstance().getService(
                ItemLookup.class);

        return provide.findItem(itemId);
    }

    /**
     * Forwards the result even when null. Delivery is skipped only if no listener was set.
     */
    protected void deliverEntity(Medicine result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onMedicine(result);
        }
    }
}
