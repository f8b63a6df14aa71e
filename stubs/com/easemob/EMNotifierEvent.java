// Stand-in for the Easemob 2.x chat SDK (not served): a chat event. Nothing reads its contents.
package com.easemob;

public class EMNotifierEvent {

    EMNotifierEvent() {
    }
}
