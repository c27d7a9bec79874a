// Stand-in for the hardware scanner's SDK (a device, not to be had here). The real SDK posts each
// reading on EventBus as a callback.SdkMessage; here a test or a caller posts one itself.
package com.scanner.scannersdk;

import android.app.Application;

public class MainScannerSdk {
  private static MainScannerSdk instance;

  public static void initSdk(Application application) {
    if (instance == null) {
      instance = new MainScannerSdk();
    }
  }

  public static MainScannerSdk getInstence() {
    return instance;
  }
}
