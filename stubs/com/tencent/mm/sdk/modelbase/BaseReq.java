// Stand-in for the old WeChat SDK's BaseReq (the type IWXAPI.sendReq takes).
package com.tencent.mm.sdk.modelbase;

/**
 * Declares no getType or checkArgs, unlike the WeChat SDK's BaseReq.
 */
public abstract class BaseReq {
}
