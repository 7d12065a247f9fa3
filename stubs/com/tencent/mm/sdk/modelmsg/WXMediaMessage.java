/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, an Android-only share service SDK): the message that a share carries.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;

    /**
     * Lacks setThumbImage, so thumbData must be set directly.
     */
    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
