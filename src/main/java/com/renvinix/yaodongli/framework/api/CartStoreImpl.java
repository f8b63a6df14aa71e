/*
 * Keeps the shopping cart as a JSON array in one file through StreamReader. Each changing call
 * reloads the whole cart from the file into items, changes that list and writes it all back, so
 * the file stays the only lasting copy. getItems only reads. An emptied cart is stored as the text
 * "null", which both readers take as empty.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.entity.CartItem;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CartStoreImpl implements com.renvinix.yaodongli.framework.contract.CartStore {

    /**
     * Path of the cart file, resolved once when the class loads, so every instance reads and
     * writes the same file.
     */
    private static final String cartKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(),"chart_CartItem") ;
    /**
     * Scratch copy of the cart, replaced on each load; it is not kept in step with the file
     * between calls.
     */
    private ArrayList<CartItem> items;

    /**
     * A missing, empty or "null" value gives an empty list; on unparsable JSON the entries parsed
     * before the bad one stay and the rest are dropped.
     */
    private void loadItems() {
        String s = StreamReader.read(cartKey);
        items = new ArrayList<>();
        if(s != null && !s.equals("null") && !s.equals("") && s != null){
            try {
                JSONArray jsonArray = new JSONArray(s);
                if( jsonArray != null && jsonArray.length() > 0) {
                    for(int i = 0; i < jsonArray.length(); i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        items.add(CartItem.fromJson(jsonObject));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addItem(CartItem item) {
        loadItems();
        // Items match by medicine id; the added item takes the summed quantity and replaces the
        // stored entry. Example: a stored quantity of 2 plus an added 3 leaves one entry of 5,
        // moved to the end.
        if(items.size() > 0) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                if(items.get(i).getMedicineId() == item.getMedicineId()) {
                    item.setQuantity(items.get(i).getQuantity() + item.getQuantity());
                    items.remove(i);
                    // the list has shrunk; stop before indexing past its end
                    break;
                }
            }
        }
        // A new medicine, or the merged one, is appended last.
        items.add(item);
        saveItems();
    }

    /**
     * Each item becomes one JSON object with these eleven keys, at its own index in the array.
     */
    private void saveItems() {
        JSONArray  jsonArray = new JSONArray();
        if(items.size() > 0) {
            int size = items.size();
            for(int i = 0; i < size; i++) {
                JSONObject itemObject = new JSONObject();
                try {
                    itemObject.put("id",items.get(i).getItemId());
                    itemObject.put("medicineProducer",items.get(i).getMedicineProducer());
                    itemObject.put("specialId",items.get(i).getSpecialId());
                    itemObject.put("otc",items.get(i).getOtcType());
                    itemObject.put("medicineId",items.get(i).getMedicineId());
                    itemObject.put("medicineName",items.get(i).getMedicineName());
                    itemObject.put("medicineStockPrice",items.get(i).getMedicineStockPrice());
                    itemObject.put("medicineSpecification",items.get(i).getMedicineSpecification());
                    itemObject.put("quantity",items.get(i).getQuantity());
                    itemObject.put("imageUrl",items.get(i).getImageUrl());
                    itemObject.put("choice", items.get(i).isSelected());
                    jsonArray.put(i, itemObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            String source = jsonArray.toString();
            StreamReader.write(cartKey, source);
        } else {
            // An empty list is written as "null", which loadItems and getItems read as an empty
            // cart.
            StreamReader.write(cartKey,"null");
        }
    }

    /**
     * Like loadItems, the stored "null" (written when the cart is emptied) and the empty string
     * (nothing written yet) both mean an empty cart.
     */
    @Override
    public ArrayList<CartItem> getItems() {
        String s = StreamReader.read(cartKey);
        items = new ArrayList<>();
        if(s != null && !s.equals("null") && !s.equals("")){
            try {
                JSONArray jsonArray = new JSONArray(s);
                if( jsonArray != null && jsonArray.length() > 0) {
                    for(int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        items.add(CartItem.fromJson(jsonObject));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A later store call replaces the items field with a new list, so the list returned here
        // is not changed by it.
        return items;
    }

    /**
     * Removes the stored item whose item id has the given text.
     */
    @Override
    public void deleteItem(String id) {
        // Compares against the text form of each item id; only the first match is removed, and an
        // unknown id rewrites the cart unchanged.
        loadItems();
        for (int i = 0; i < items.size(); i++) {
            if (String.valueOf(items.get(i).getItemId()).equals(id)) {
                items.remove(i);
                break;
            }
        }
        saveItems();
    }

    @Override
    public void clear() {
        loadItems();
        // An already empty cart leaves the file as it is; otherwise the file is set to "null"
        // directly rather than through saveItems.
        if(items == null || items.size() <= 0) return;
        items.clear();
        StreamReader.write(cartKey, "null");
    }
}
