// Stand-in for the Easemob 2.x chat SDK (not served): told how an operation such as login ended.
package com.easemob;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String message);

    void onProgress(int progress, String status);
}
