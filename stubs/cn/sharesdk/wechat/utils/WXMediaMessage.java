// Stand-in for the WeChat message type in ShareSDK (not served): a message with its media object.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public interface IMediaObject {
    }
}
