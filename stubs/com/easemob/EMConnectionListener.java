// Stand-in for the Easemob 2.x chat SDK (not served): told when the chat connection comes and goes.
package com.easemob;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
