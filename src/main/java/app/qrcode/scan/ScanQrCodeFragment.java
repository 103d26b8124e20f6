package app.qrcode.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.base.BaseFragment;

import b.e.b.e2.p0;
import b.e.b.e2.t0;
import b.e.b.e2.y0;
import b.e.b.f1;
import b.e.b.g1;
import b.e.b.j1;
import b.e.b.o1;
import b.e.b.s1;

import com.google.android.gms.common.internal.Preconditions;
import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.google.mlkit.vision.barcode.BarcodeScannerOptions;
import com.google.mlkit.vision.barcode.BarcodeScanning;
import com.google.mlkit.vision.common.InputImage;

import com.dorrimex.android.R;

import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Live camera scan: each analysed frame is decoded, and the first non-blank barcode finishes the
 * host with its content.
 */
public class ScanQrCodeFragment extends BaseFragment implements j1.a_2 {

  public j1 imageAnalysis;
  public BarcodeScanner decoder;
  public Executor executor;
  public ExecutorService executorService;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.fragment_scan_qr_code, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Must come first, because the bind runnable looks up previewView in rootView.
    this.rootView = view;

    BarcodeScannerOptions options = new BarcodeScannerOptions(Barcode.FORMAT_QR_CODE, null);
    decoder = BarcodeScanning.getClient(options);
    executor = ContextCompat.getMainExecutor(this.context);
    // A single worker thread, handed over in createImageAnalysis. Q() shuts it down.
    executorService = Executors.newSingleThreadExecutor();

    Context context = this.context;
    b.e.c.c_2 cameraX = b.e.c.c_2.a;
    Objects.requireNonNull(context);
    androidx.core.util.Preconditions.checkNotNull(context, "Context must not be null.");

    // Obtain (and initialize if needed) the CameraX instance future
    com.google.common.util.concurrent.ListenableFuture cameraXFuture;
    // The check and the setup share one lock, so the configuration is assigned at most once.
    synchronized (f1.a) {
      boolean wasInitialized = f1.c != null;
      cameraXFuture = f1.c();

      // A completed future is probed. If it failed, it is dropped so initialization is tried again
      // below.
      if (cameraXFuture.isDone()) {
        try {
          cameraXFuture.get();
        } catch (InterruptedException e) {
          // get() on a future that is already done cannot block, so an interrupt here is
          // unexpected.
          throw new RuntimeException(
              "Unexpected thread interrupt. Should not be possible since future is already complete.",
              e);
        } catch (ExecutionException e) {
          f1.f();
          cameraXFuture = null;
        }
      }

      if (cameraXFuture == null) {
        // A configuration is looked up only on the first setup. Otherwise the stored one is kept.
        if (!wasInitialized) {
          g1.b_2 newConfig = f1.b(context);
          if (newConfig == null) {
            throw new IllegalStateException("CameraX is not configured properly. The most likely cause is you did not include a default implementation in your build such as 'camera-camera2'.");
          }

          androidx.core.util.Preconditions.checkState(f1.c == null, "CameraX has already been configured. To use a different configuration, shutdown() must be called.");

          f1.c = newConfig;

          // When the config holds no value, s1.a is left unchanged.
          Integer source = newConfig.getCameraXConfig().d(g1.x, null);
          if (source != null) {
            s1.a = source;
          }
        }
        f1.d(context);
        cameraXFuture = f1.c();
      }
    }

    b.e.c.a_2 appContext = new b.e.c.a_2(context);

    Executor directExecutor = b.b.a_2.g();
    b.e.b.e2.y1.d.f_2 applicationPropagated = new b.e.b.e2.y1.d.f_2(appContext);

    b.e.b.e2.y1.d.c_2 cameraXPropagated = new b.e.b.e2.y1.d.c_2<>(applicationPropagated, cameraXFuture);
    cameraXFuture.addListener(cameraXPropagated, directExecutor);

    CameraBindRunnable bindRunnable = new CameraBindRunnable(this, cameraXPropagated);
    // bindRunnable runs on executor. It needs rootView and calls createImageAnalysis.
    cameraXPropagated.j.addListener(bindRunnable, executor);
  }


  /**
   * Built once and reused. Q() clears it, so the next call builds a new one.
   */
  public final j1 createImageAnalysis() {
    if (imageAnalysis == null) {
      b.e.b.e2.f1 options = b.e.b.e2.f1.z();
      j1.c_2 config = new j1.c_2(options);

      // 1080x1920 is requested with OPTIONAL priority.
      Size size = new Size(1080, 1920);

      options.B(y0.d, p0.c_2.OPTIONAL, size);
      options.B(t0.s,
          p0.c_2.OPTIONAL, 0);

      // Resolution and aspect ratio must not both be set. Setting both throws.
      if (options.d(y0.b_4, null) != null
          && options.d(y0.d, null) != null) {
        throw new IllegalArgumentException(
            "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
      }

      imageAnalysis = new j1(config.b());

      ExecutorService executor = executorService;
      // Setting the analyzer shares the lock on imageAnalysis.n. The setup step runs only when no
      // analyzer was set before.
      synchronized (imageAnalysis.n) {
        imageAnalysis.m.f(executor, new b.e.b.p(imageAnalysis, this));
        if (imageAnalysis.o == null) {
          imageAnalysis.c_4 = 1;
          imageAnalysis.i();
        }
        imageAnalysis.o = this;
      }
    }
    return imageAnalysis;
  }

  @Override
  public void b(o1 imageProxy) {
    Image mediaImage = imageProxy.y();

    // A frame with no image is closed at once, because nothing will decode it.
    if (mediaImage == null) {
      imageProxy.close();
      return;
    }

    BarcodeScanner decoder = this.decoder;
    long timestamp = SystemClock.elapsedRealtime();

    Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
    // Rotation is always 0 here, so this check always passes.
    Preconditions.checkArgument(true,
        "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    Preconditions.checkArgument(
        mediaImage.getFormat() == ImageFormat.JPEG
            || mediaImage.getFormat() == ImageFormat.YUV_420_888,
        "Only JPEG and YUV_420_888 are supported now");

    InputImage decoderImageInput;
    int imageSize;

    Image.Plane[] planes = mediaImage.getPlanes();

    // JPEG frames are decoded to a bitmap first. YUV frames go to the decoder as they are.
    if (mediaImage.getFormat() == ImageFormat.JPEG) {
      imageSize = mediaImage.getPlanes()[0].getBuffer().limit();

      Preconditions.checkArgument(
          mediaImage.getFormat() == ImageFormat.JPEG,
          "Only JPEG and YUV_420_888 are supported now");

      Image.Plane[] jpegPlanes = mediaImage.getPlanes();
      if (jpegPlanes == null || jpegPlanes.length != 1) {
        throw new IllegalArgumentException(
            "Unexpected image format, JPEG should have exactly 1 image plane");
      }

      ByteBuffer buffer = jpegPlanes[0].getBuffer();
      // Rewinding first copies the whole buffer even if it was read before, so remaining() equals
      // limit.
      buffer.rewind();
      byte[] jpegBytes = new byte[buffer.remaining()];
      buffer.get(jpegBytes);

      Bitmap full = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
      Bitmap rotatedBitmap = Bitmap.createBitmap(
          full,
          0,
          0,
          mediaImage.getWidth(),
          mediaImage.getHeight()
      );

      decoderImageInput = new InputImage(rotatedBitmap, 0);
    } else {
      // handle YUV_420_888
      for (Image.Plane plane : planes) {
        if (plane.getBuffer() != null) {
          // Each plane is rewound so the decoder reads it from the start.
          plane.getBuffer().rewind();
        }
      }
      int width = mediaImage.getWidth();
      int height = mediaImage.getHeight();

      decoderImageInput = new InputImage(mediaImage, width, height, 0);
      // In YUV 4:2:0 the two chroma planes add half the size of plane 0. A 1920x1080 luma plane of
      // 2,073,600 bytes gives 3,110,400.
      imageSize = (mediaImage.getPlanes()[0].getBuffer().limit() * 3) / 2;
    }

    InputImage.logImageInfo(
        mediaImage.getFormat(),
        5,
        timestamp,
        mediaImage.getHeight(),
        mediaImage.getWidth(),
        imageSize,
        0
    );

    // imageProxy is closed by the failure and completion listeners, not here.
    decoder.process(decoderImageInput)
        .addOnSuccessListener(barcodes -> this.processResults(barcodes))
        .addOnCanceledListener(new CancelScanCallback(this))
        .addOnFailureListener(new ScanFailureListener(this, imageProxy))
        .addOnCompleteListener(new CameraCloseListener(imageProxy));
  }

  private void processResults(List barcodes) {
    // Frames with no barcodes, or only blank ones, change nothing.
    barcodes.stream()
        .filter(ScanResultFilter.INSTANCE)
        .findFirst()
        .ifPresent(new ResultConsumer(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Shuts the worker down and clears the references, so createImageAnalysis builds a new
    // instance next time.
    if (executorService != null) {
      executorService.shutdown();
      executorService = null;
    }
    executor = null;
    decoder = null;
    imageAnalysis = null;
  }
}
