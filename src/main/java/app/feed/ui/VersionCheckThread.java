/*
 * Background thread that clears the cached update fields, loads update info from the check-update
 * URL for this product, then posts message 0 so that MainHandler shows the update dialog.
 */
package app.feed.ui;

import app.common.util.DeviceUtil;
import app.core.ApiUrls;
import app.util.UpdateUtil;

import com.chaoxing.document.Global;

public class VersionCheckThread extends Thread {
  public final HomeFragment fragment;

  public VersionCheckThread(HomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // Clearing first means that any field the load leaves untouched ends up empty rather than
    // keeping an earlier check's value.
    Global.updateInfo = "";
    Global.verName = "";
    String url = String.format(ApiUrls.URL_CHECK_UPDATE, DeviceUtil.productId);
    UpdateUtil.loadUpdateInfo(url);
    HomeFragment.getMainHandler(fragment).obtainMessage(0).sendToTarget();
  }
}
