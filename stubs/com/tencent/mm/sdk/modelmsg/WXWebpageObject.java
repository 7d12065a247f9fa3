/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk, an Android-only share service SDK): a web page to share.
 */
package com.tencent.mm.sdk.modelmsg;

/**
 * Lacks the WeChat SDK's url constructor.
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {

    public String webpageUrl;
}
