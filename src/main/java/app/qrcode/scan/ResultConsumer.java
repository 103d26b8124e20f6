package app.qrcode.scan;

import android.app.Activity;
import android.content.Intent;

import c.d.f.b.a.a_2;

import java.util.function.Consumer;

public final class ResultConsumer implements Consumer {

  public final ScanQrCodeFragment fragment;

  public ResultConsumer(ScanQrCodeFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Only the first non-blank barcode reaches here. Its raw value goes back to the caller as the
   * "content" extra with RESULT_OK.
   */
  @Override
  public final void accept(Object object) {
    a_2 barcode = (a_2) object;
    fragment.imageAnalysis.q();
    String content = barcode.a();
    Activity activity = fragment.requireActivity();
    activity.setResult(Activity.RESULT_OK, new Intent().putExtra("content", content));
    activity.finish();
  }
}
