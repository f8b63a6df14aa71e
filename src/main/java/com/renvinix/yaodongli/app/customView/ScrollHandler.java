/*
 * Steps the container's offset by 13 × 0.5 = 6.5 per message, toward -maxOffset or toward 0, and
 * requests a layout after every message.
 */
package com.renvinix.yaodongli.app.customView;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final ScrollViewContainer container;

    ScrollHandler(ScrollViewContainer scrollViewContainer) {
        container = scrollViewContainer;
    }

    // state 0 scrolls up, state 1 scrolls back down, state 2 has finished
    @Override
    public void handleMessage(Message msg) {
        // A zero offset skips all stepping, so a movement has to start from a nonzero offset.
        if (container.offset != 0) {
            if (container.state == 0) {
                container.offset -= 13 * 0.5f;
                // With maxOffset 20 and offset -1, state 0 goes -7.5, -14, -20.5. That value is
                // clamped to -20, the state becomes 2 and state 1 is queued next.
                if (container.offset <= -container.maxOffset) {
                    container.offset = -container.maxOffset;
                    container.state = 2;
                    container.nextState = 1;
                    container.lowerLimitReached = true;
                }
            } else if (container.state == 1) {
                container.offset += 13 * 0.5f;
                if (container.offset >= 0) {
                    container.offset = 0;
                    container.state = 2;
                    container.nextState = 0;
                    container.atBottom = true;
                }
            } else {
                container.scrollListener.onScrollTop();
            }
        }
        container.requestLayout();
    }

}
