/*
 * Reads an identifier string from a content provider by invoking a provider method and checking a
 * status code in the returned bundle. Any exception, a missing client or a non-zero status leaves
 * the result as the empty string. The URI, method name and bundle keys all come from decryptor
 * calls.
 */
package com.vivo.mobilead.antifraud.deviceid2;

import app.ads.crypto.StringDecryptor;
import app.ads.crypto.StringDecoderB;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;

public final class ClientIdProvider extends IdProvider {
  private final Context context;

  public ClientIdProvider(Context context) {
    this.context = context;
  }

  @Override
  public final String getIdentifier() {
    String oaid = "";
    Uri uri = Uri.parse(StringDecryptor.decrypt2(new byte[] {}, 0x4c));
    try {
      ContentProviderClient client =
          context.getContentResolver().acquireContentProviderClient(uri);
      // The client is closed right after the call and before the bundle is read. A null client
      // skips the call and leaves the bundle null.
      BaseBundle bundle =
          client != null
              ? client.call(StringDecoderB.decrypt2(new byte[] {}, 0xdf), null, null)
              : null;
      if (client != null) {
        client.close();
      }
      // The code stays -1 when no bundle came back, so only an explicit status of 0 reaches the
      // read below. That status check also means bundle is non-null there.
      int code = -1;
      if (bundle != null) {
        code = bundle.getInt(StringDecoderB.decrypt2(new byte[] {}, 0x24), -1);
      }
      if (code == 0) {
        oaid = bundle.getString(StringDecryptor.decrypt2(new byte[] {}, 0x2c));
      }
    } catch (Exception e) {
    }
    // Returns "" unless the status was 0. Even then, getString returns null if the key is absent.
    return oaid;
  }
}
