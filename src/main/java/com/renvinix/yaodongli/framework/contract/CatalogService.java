/*
 * Contract for reading ShopDetail nodes, either the root or one by id, a Filter group by id, and a
 * Group for an offset and a category. It also returns whole collections as raw ArrayLists, a raw
 * Map index, or JSON. updateNode takes a node id and a JSONObject and returns a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.Filter;
import com.renvinix.yaodongli.framework.entity.Group;
import com.renvinix.yaodongli.framework.entity.ShopDetail;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public interface CatalogService {
    ShopDetail getRoot();
    ShopDetail getNode(int id);
    Group getRange(int offset, int category);
    JSONObject updateNode(int id, JSONObject data);
    Filter getGroup(int id);
    ArrayList getAllGroups();
    Map getIndex();
    ArrayList getAllNodes();
    JSONObject toJson();
}
