// Stand-in for the hardware scanner's SDK (a device, not to be had here): the message it posts on
// EventBus. Type 101 carries the bytes of a code read.
package com.scanner.scannersdk.callback;

public class SdkMessage {
  public final int type;
  public final byte[] s;

  public SdkMessage(int type, byte[] s) {
    this.type = type;
    this.s = s;
  }
}
