/*
 * Shows a live camera preview and scans each analysis frame for a QR code, ending the host
 * activity with the first non-blank value. onViewCreated creates the scanner and executors,
 * obtains or initializes CameraX, and chains it into a provider future whose completion runs
 * CameraBindRunnable on the main thread. That runnable calls createImageAnalysis and binds the
 * analysis with the preview. Frames then reach analyze on the single-thread executorService, and
 * the task listeners either finish the activity or close the frame so the next one is analyzed.
 * onDestroy shuts down the executor and drops the shared fields.
 */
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

import androidx.camera.core.AnalyzerWrapper;
import androidx.camera.core.CameraX;
import androidx.camera.core.CameraXConfig;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Logger;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.ImageAnalysisConfig;
import androidx.camera.core.impl.ImageOutputConfig;
import androidx.camera.core.impl.MutableOptionsBundle;
import androidx.camera.core.impl.utils.executor.CameraXExecutors;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.impl.utils.futures.ChainingListenableFuture;
import androidx.camera.lifecycle.CameraXToProvider;
import androidx.camera.lifecycle.ProcessCameraProvider;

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

public class ScanQrCodeFragment extends BaseFragment implements ImageAnalysis.Analyzer {

  /**
   * Created lazily by createImageAnalysis. ResultConsumer, CancelScanCallback and
   * ScanFailureListener call clearAnalyzer on it, and it is set before any frame can arrive.
   */
  public ImageAnalysis imageAnalysis;
  public BarcodeScanner decoder;
  public Executor executor;
  /**
   * A single thread runs analyze, so frames are handled one at a time.
   */
  public ExecutorService executorService;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState) {
    return inflater
        .inflate(R.layout.fragment_scan_qr_code, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // rootView is stored before the camera work starts because CameraBindRunnable finds
    // previewView through it.
    this.rootView = view;

    BarcodeScannerOptions options = new BarcodeScannerOptions(Barcode.FORMAT_QR_CODE, null);
    decoder = BarcodeScanning.getClient(options);
    executor = ContextCompat.getMainExecutor(this.context);
    executorService = Executors.newSingleThreadExecutor();

    Context context = this.context;
    ProcessCameraProvider cameraX = ProcessCameraProvider.sAppInstance;
    Objects.requireNonNull(context);
    androidx.core.util.Preconditions.checkNotNull(context, "Context must not be null.");

    // Obtain (and initialize if needed) the CameraX instance future
    com.google.common.util.concurrent.ListenableFuture cameraXFuture;
    // CameraX singleton state is read and changed under INSTANCE_LOCK, so no other caller can
    // initialize or shut it down in between.
    synchronized (CameraX.INSTANCE_LOCK) {
      boolean wasInitialized = CameraX.sConfigProvider != null;
      cameraXFuture = CameraX.getInstanceLocked();

      // An already completed future is checked at once. A stored failure shuts CameraX down and
      // clears the future, so the block below initializes again.
      if (cameraXFuture.isDone()) {
        try {
          cameraXFuture.get();
        } catch (InterruptedException e) {
          throw new RuntimeException(
              "Unexpected thread interrupt. Should not be possible since future is already complete.",
              e);
        } catch (ExecutionException e) {
          CameraX.shutdownLocked();
          cameraXFuture = null;
        }
      }

      if (cameraXFuture == null) {
        // A config provider is looked up only when none was set before the lock was taken;
        // otherwise the existing one is reused.
        if (!wasInitialized) {
          CameraXConfig.Provider newConfig = CameraX.getConfigProvider(context);
          if (newConfig == null) {
            throw new IllegalStateException("CameraX is not configured properly. The most likely cause is you did not include a default implementation in your build such as 'camera-camera2'.");
          }

          androidx.core.util.Preconditions.checkState(CameraX.sConfigProvider == null, "CameraX has already been configured. To use a different configuration, shutdown() must be called.");

          CameraX.sConfigProvider = newConfig;

          // When the config holds no value, Logger.sMinLogLevel is left unchanged.
          Integer source = newConfig.getCameraXConfig().retrieveOption(CameraXConfig.OPTION_MIN_LOGGING_LEVEL, null);
          if (source != null) {
            Logger.sMinLogLevel = source;
          }
        }
        // After initialization starts, the instance future is read again so that it tracks this
        // initialization.
        CameraX.initializeInstanceLocked(context);
        cameraXFuture = CameraX.getInstanceLocked();
      }
    }

    CameraXToProvider appContext = new CameraXToProvider(context);

    Executor directExecutor = CameraXExecutors.directExecutor();
    AsyncFunction applicationPropagated = new AsyncFunction(appContext);

    // CameraBindRunnable reads a ProcessCameraProvider from this chained future. cameraXFuture
    // feeds it through the listener below, which runs directly on whichever thread completes
    // cameraXFuture.
    ChainingListenableFuture cameraXPropagated = new ChainingListenableFuture<>(applicationPropagated, cameraXFuture);
    cameraXFuture.addListener(cameraXPropagated, directExecutor);

    CameraBindRunnable bindRunnable = new CameraBindRunnable(this, cameraXPropagated);
    // The bind runs on the main executor because it touches views and binds to this fragment's
    // lifecycle.
    cameraXPropagated.mDelegate.addListener(bindRunnable, executor);
  }


  public final ImageAnalysis createImageAnalysis() {
    // Built only once; later calls return the same instance with its analyzer already set.
    if (imageAnalysis == null) {
      MutableOptionsBundle options = MutableOptionsBundle.create();
      ImageAnalysis.Builder config = new ImageAnalysis.Builder(options);

      Size size = new Size(1080, 1920);

      // The resolution is requested at OPTIONAL priority, so CameraX may choose a different size.
      options.insertOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, Config.OptionPriority.OPTIONAL, size);
      options.insertOption(ImageAnalysisConfig.OPTION_BACKPRESSURE_STRATEGY,
          Config.OptionPriority.OPTIONAL, 0);

      if (options.retrieveOption(ImageOutputConfig.OPTION_TARGET_ASPECT_RATIO, null) != null
          && options.retrieveOption(ImageOutputConfig.OPTION_TARGET_RESOLUTION, null) != null) {
        throw new IllegalArgumentException(
            "Cannot use both setTargetResolution and setTargetAspectRatio on the same config.");
      }

      imageAnalysis = new ImageAnalysis(config.getMutableConfig());

      ExecutorService executor = executorService;
      // Setting the analyzer shares the lock on imageAnalysis.mAnalysisLock. The setup step runs only when no
      // analyzer was set before.
      synchronized (imageAnalysis.mAnalysisLock) {
        imageAnalysis.mImageAnalysisAbstractAnalyzer.setAnalyzer(executor, new AnalyzerWrapper(imageAnalysis, this));
        // Only the first subscription changes the state and notifies. mSubscribedAnalyzer is
        // assigned afterwards, so this check sees the previous value.
        if (imageAnalysis.mSubscribedAnalyzer == null) {
          imageAnalysis.mState = 1;
          imageAnalysis.notifyState();
        }
        imageAnalysis.mSubscribedAnalyzer = this;
      }
    }
    return imageAnalysis;
  }

  @Override
  public void analyze(ImageProxy imageProxy) {
    Image mediaImage = imageProxy.getImage();

    // A frame without an Image is closed and skipped, because an unclosed ImageProxy stops CameraX
    // from delivering further frames.
    if (mediaImage == null) {
      imageProxy.close();
      return;
    }

    BarcodeScanner decoder = this.decoder;
    long timestamp = SystemClock.elapsedRealtime();

    Preconditions.checkNotNull(mediaImage, "Please provide a valid image");
    Preconditions.checkArgument(true,
        "Invalid rotation. Only 0, 90, 180, 270 are supported currently.");
    Preconditions.checkArgument(
        mediaImage.getFormat() == ImageFormat.JPEG
            || mediaImage.getFormat() == ImageFormat.YUV_420_888,
        "Only JPEG and YUV_420_888 are supported now");

    InputImage decoderImageInput;
    int imageSize;

    Image.Plane[] planes = mediaImage.getPlanes();

    // A JPEG frame is copied out of its single plane and decoded into a Bitmap for the scanner;
    // imageSize is that plane's byte count.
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
      // Rewinding makes remaining() cover the whole buffer, so jpegBytes receives the full encoded
      // image.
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
        // Each plane buffer is rewound so the scanner reads it from its first byte.
        if (plane.getBuffer() != null) {
          plane.getBuffer().rewind();
        }
      }
      int width = mediaImage.getWidth();
      int height = mediaImage.getHeight();

      decoderImageInput = new InputImage(mediaImage, width, height, 0);
      // The YUV 4:2:0 size is estimated as 1.5 times the Y plane, so a limit of 2,073,600 bytes
      // gives 3,110,400.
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

    // The ImageProxy stays open until the task completes. CameraCloseListener closes it on every
    // outcome, and on failure ScanFailureListener also closes it and ends the screen.
    decoder.process(decoderImageInput)
        .addOnSuccessListener(barcodes -> this.processResults(barcodes))
        .addOnCanceledListener(new CancelScanCallback(this))
        .addOnFailureListener(new ScanFailureListener(this, imageProxy))
        .addOnCompleteListener(new CameraCloseListener(imageProxy));
  }

  /**
   * Finishes with the first barcode whose raw value is not blank. When none qualifies, nothing
   * happens here, and the next frame is analyzed once this one is closed.
   */
  private void processResults(List barcodes) {
    barcodes.stream()
        .filter(ScanResultFilter.INSTANCE)
        .findFirst()
        .ifPresent(new ResultConsumer(this));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // shutdown lets an analyze call already running finish while refusing new tasks; the null
    // check covers a destroy before onViewCreated created the executor.
    if (executorService != null) {
      executorService.shutdown();
      executorService = null;
    }
    executor = null;
    decoder = null;
    imageAnalysis = null;
  }
}
