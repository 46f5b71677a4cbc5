// Stand-in for the push SDK's "notification clicked" result; the stand-in notification carries no data.
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
