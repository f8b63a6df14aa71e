/*
 * Subclasses the Umeng push intent service without overriding anything, keeping only its own class
 * name as a constant.
 */
package com.renvinix.yaodongli.app.pushMessage;

import com.umeng.message.UmengBaseIntentService;

public class MyPushIntentService extends UmengBaseIntentService {
    private static final String className = MyPushIntentService.class.getName();
}
