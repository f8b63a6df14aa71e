// Stand-in for the Easemob 2.x chat SDK (not served): told of chat events such as new messages.
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
