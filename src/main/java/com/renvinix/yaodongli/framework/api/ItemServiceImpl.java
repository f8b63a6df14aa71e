/*
 * Plugs into BaseRequest by overriding its parse hook, which hands each response object to
 * CommentList.parse and returns that CommentList; the constructor just stores the given
 * ResourceEntry in a package-visible field.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.entity.CommentList;
import com.renvinix.yaodongli.framework.contract.Placeholder;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class ItemServiceImpl extends BaseRequest implements Placeholder {

    ResourceEntry client;
    @Override
    protected Object parse(JSONObject jsonObject) {
        return parseCommentList(jsonObject);
    }
    public ItemServiceImpl(ResourceEntry client) {
        this.client = client;
    }
    protected CommentList parseCommentList(JSONObject jsonObject) {
        return CommentList.parse(jsonObject);
    }

}
