/*
 * Contract that returns a PagedList for a category id, a PoiSearchResult from getCategory and a
 * PagedList2 promotion. It also returns product JSON or a Product from getCatalog by id, and lists
 * all catalogs as a raw ArrayList.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.PagedList;
import com.renvinix.yaodongli.framework.entity.PagedList2;
import com.renvinix.yaodongli.framework.entity.PoiSearchResult;
import com.renvinix.yaodongli.framework.entity.Product;

import java.util.ArrayList;

import org.json.JSONObject;

public interface StoreGateway {
    PagedList getProduct(int categoryId);
    PoiSearchResult getCategory();
    PagedList2 getPromotion();
    JSONObject getProductJson(int id);
    Product getCatalog(int id);
    ArrayList listCatalogs();
}
