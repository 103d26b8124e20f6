package app.proxy;

import com.dorrimex.android.utils.ProxyService;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

public final class ProxyTester implements Runnable {
  public final ProxyService.ProxyServiceBinder owner;
  public final String url;

  public ProxyTester(ProxyService.ProxyServiceBinder owner, String url) {
    this.owner = owner;
    this.url = url;
  }

  @Override
  public final void run() {
    ProxyService ps = owner.outer;
    long port = ps.socksPort;
    WeakReference<ProxyService> serviceWeakReference = new WeakReference<>(ps);
    try {
      long begTime = System.currentTimeMillis();
      // The port is read once, before the try, and narrowed from long to int for the socket
      // address.
      Proxy proxy = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", (int) port));
      URL requestUrl = new URL(url);
      URLConnection conn = requestUrl.openConnection(proxy);
      // Connect and read are each capped at 10 seconds; a timeout lands in the catch branch, which
      // reports failure with delay 0.
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(10000);
      conn.connect();
      // The delay covers proxy setup and connect only; no response data is read.
      long delayMs = System.currentTimeMillis() - begTime;
      if (conn instanceof HttpURLConnection) {
        ((HttpURLConnection) conn).disconnect();
      }
      ProxyService service = serviceWeakReference.get();
      if (null != service) {
        service.onProxyTestResult(url, true, delayMs, "");
      }
    } catch (Exception e) {
      String errorMsg = e.getMessage();
      ProxyService service = serviceWeakReference.get();
      if (null != service) {
        service.onProxyTestResult(url, false, 0, errorMsg);
      }
    }

  }
}
