/*
 * Empty subclass of the push SDK's PushService that adds no behavior of its own.
 */
package cn.evbetec.app.push;

import com.igexin.sdk.PushService;

public class XlmPushService extends PushService {

}
