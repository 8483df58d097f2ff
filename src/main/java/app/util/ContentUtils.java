/*
 * Static helpers for the app's content, which cover three jobs. The first downloads a zipped
 * database from Firebase Storage, with an HTTP fallback, and unpacks it to databases/cap.db. The
 * second shares a remote image or a rendered view as a JPEG through a FileProvider share chooser.
 * The third picks random gradient or asset backgrounds for image views. Download results travel
 * through ByteCallback implementations into unzipDatabase, and its success reaches the
 * ResultCallback as 1 or 0. unzipDatabase, deleteOldDatabase and databaseExists all build the same
 * database path. The public static fields are process-wide mutable state, and the background
 * setters write lastBackgroundIndex.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.util.Util;
import com.galnonia.attitudequotesandstatus.R;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import results.ResultCallback;

public class ContentUtils {

  /**
   * Mutable static flags shared across the process; nothing in this class reads or writes them.
   */
  public static boolean hasDb;
  public static boolean isLoaded;
  public static boolean isUpdated;
  /**
   * Remote switches read by the screens. MainActivity sets cacheReady and hasDb from the remote
   * settings; nothing sets dbReady or imageSource, so they keep false. Those two pick a gradient
   * (true) or an image background in setRandomBackground; cacheReady shows the Unsplash button as
   * hasDb shows the Pixabay one.
   */
  public static boolean dbReady;
  public static boolean cacheReady;
  public static boolean imageSource;
  /**
   * Holds the most recent background index chosen. setImageBackground writes it on every call,
   * while setGradientBackground writes it only when it has to pick a random index.
   */
  public static int lastBackgroundIndex = 1;

  /**
   * Font file names, extensions included, kept as a shared list; this class never reads it.
   */
  public static String[] fontFiles = {"aleo.otf", "alexbrush.ttf", "antonio.ttf", "appletea.ttf",
      "azoft.ttf", "bebas.otf", "blenda.otf", "comfortaa.ttf", "crimson.ttf", "cunia.ttf",
      "dancingscript.otf", "dephion.otf", "graduate.ttf", "greatvibes.ttf", "kavon_font.ttf",
      "limerock.ttf", "lusia.ttf", "merriweathersans.otf", "oswald.ttf", "platnomor.ttf",
      "raleway.ttf", "sansation.ttf", "scada.ttf", "spartanmb.otf", "trocchi.otf", "yesteryear.ttf"};
  public static String quotesKey = "quotes";
  /**
   * Comma-separated numbers held in one string; this class neither parses nor reads it.
   */
  public static String backgroundIds = "104,121,128,132,944,946,975,991,996,999,1005,1016,1017,1044,1055,1064,1087,1096,1107,1119,1152,1160,1165,1174,1178,1195";

  /**
   * Fetches the archive db/<key>.zip from Firebase Storage, unzips it into the app database folder
   * and reports 1 on success or 0 on failure through callback. The storage listeners run on the
   * main thread, but an HTTP fallback result arrives on OkHttp's background thread, so callback
   * must cope with either thread.
   */
  public static void loadDatabase(final Context context, String key, final ResultCallback callback){
    final String zipName = "db/" + key + ".zip";
    ByteCallback downloadCallback = new ByteCallback() {
      @Override
      public void onDataReady(byte[] bytes) {
        if (bytes != null) {
          boolean success = unzipDatabase(context, bytes);
          // Example: a readable archive gives onResult(1L), while bytes that fail to unpack give
          // onResult(0L).
          callback.onResult((long)(success ? 1:0));
        } else {
          // Storage download failed, fall back to fetching the archive over HTTP.
          ByteCallback fallbackCallback = new ByteCallback() {
            @Override
            public void onDataReady(byte[] bytes) {
              boolean success = unzipDatabase(context, bytes);
              callback.onResult((long)(success ? 1:0));
            }
          };
          try {
            String url = Utils.buildImageUrl("db/att.zip");
            // Only the connect timeout is set to 60 seconds; read and write timeouts keep OkHttp's
            // defaults.
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            clientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = clientBuilder.build();
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            Request request = requestBuilder.build();
            // enqueue runs the call asynchronously. ResponseCallback turns a non-2xx code, a body
            // error or a network failure into null, which makes unzipDatabase return false and the
            // callback receive 0.
            okHttpClient.newCall(request).enqueue(new ResponseCallback(fallbackCallback));

          } catch (Exception e) {
            Utils.logException(e);
            // An error while building or queuing the request still reports exactly once, as 0,
            // through the same fallback callback.
            fallbackCallback.onDataReady(null);
          }
        }
      }
    };

    Task task = StorageLoader.client.child(zipName).getBytes(5242880L); // 5 MB limit
    DbSuccessCallback onSuccess = new DbSuccessCallback(downloadCallback);
    Executor executor = TaskExecutors.MAIN_THREAD;
    // Both listeners feed downloadCallback. Success passes the bytes, and failure passes null,
    // which starts the HTTP fallback.
    task.addOnSuccessListener(executor, onSuccess);
    task.addOnFailureListener(executor, new DbFailureCallback(downloadCallback));
  }

  /**
   * Start it with start() rather than calling run() directly. run() on the main thread fails the
   * background-thread check and throws instead of clearing the cache.
   */
  public static class ClearCacheThread extends Thread {
    public Glide glide;

    public ClearCacheThread(Glide glide) {
      this.glide=glide;
    }

    // Clears the image loader's disk cache, which must happen off the main thread.
    @Override public void run() {
      if (!Util.isOnBackgroundThread()) {
        throw new IllegalArgumentException("You must call this method on a background thread");
      }
      glide.clearDiskCache();
    }
  }

  /**
   * Shows the dialog, loads url as a bitmap, writes it to Pictures/<folder_name>/shared_image.jpg
   * and opens a share chooser. The dialog is dismissed on success, on an IOException and in onLoadCleared. A
   * url containing "unsplash" or "pixabay" is used as given; any other url goes through
   * Utils.buildImageUrl.
   */
  public static void shareImage(final Context context, String url, final ProgressDialog dialog) {
    dialog.show();
    if (!url.contains("unsplash") && !url.contains("pixabay")){
      url = Utils.buildImageUrl(url);
    }
    // Glide decodes off the main thread and calls the target back on the main thread, so the file
    // write and the chooser below run there.
    RequestBuilder req = Glide.with(context).asBitmap().load(url);
    // SIZE_ORIGINAL asks for the full decoded size rather than one fitted to a view.
    req.into(new CustomTarget(Target.SIZE_ORIGINAL,
        Target.SIZE_ORIGINAL) {
      @Override public void onResourceReady(final Object resource, Transition transition) {
        Bitmap bitmapImage = (Bitmap) resource;
        try {
          String folder_main = context.getResources().getString(R.string.folder_name);
          File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folder_main);
          if (!dir.exists()) {
            // The mkdirs result is ignored. If the folder cannot be made, FileOutputStream throws,
            // and the IOException branch dismisses the dialog.
            dir.mkdirs();
          }

          // The fixed name means every share overwrites the previously shared image.
          File file = new File (dir, "shared_image.jpg");
          OutputStream fout = new FileOutputStream(file);
          // Quality 100 is the highest JPEG quality; the whole image is written before flush and
          // close.
          bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, fout);
          fout.flush();
          fout.close();

          String applicationId = context.getApplicationContext().getPackageName();
          // The authority must match a FileProvider declared for this package whose paths include
          // this Pictures folder; otherwise no content URI can be built.
          Uri uri = FileProvider.getUriForFile(context, applicationId + ".fileprovider", file);

          Intent i = new Intent();
          i.setAction(Intent.ACTION_SEND);
          i.setType("image/*");
          i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.folder_name));
          i.putExtra(Intent.EXTRA_TEXT, "");
          i.putExtra(Intent.EXTRA_STREAM, uri);
          context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.share_image)));

          Utils.dismissSafely(dialog);

        } catch (IOException ex) {
          Utils.dismissSafely(dialog);
          Utils.logException(ex);
        }
      }

      @Override
      public void onLoadCleared(Drawable drawable) {
        Utils.dismissSafely(dialog);
      }
    });
  }

  /**
   * Returns true only when both read and write external storage are already granted. Otherwise it
   * requests the permissions in permission under request code code and returns false at once, and
   * the answer arrives later in the activity's permission result callback. Any exception also
   * returns false.
   */
  public static boolean checkStoragePermission(Activity activity, int code, String[] permission){
    try {
      boolean hasPermission = (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
      if (!hasPermission) {
        ActivityCompat.requestPermissions(activity, permission, code);
        return false;
      }
      return true;
    } catch (Exception e){
      Utils.logException(e);
    }
    return false;
  }

  /**
   * Returns true only for non-null body whose unpacking leaves cap.db present. A null body returns
   * false without touching any existing database.
   */
  public static boolean unzipDatabase(Context context, byte[] body){
    boolean result = false;

    try {

      if (body != null) {

        InputStream is = null;
        ZipInputStream zis = null;
        // Deleting first means a failed unpack leaves no database rather than a stale one, so the
        // existence check at the end reflects only this unpack.
        try {

          // Delete old database file.
          deleteOldDatabase(context);

          // Unzip the downloaded database bytes.
          try {
            is = new ByteArrayInputStream(body);
            zis = new ZipInputStream(new BufferedInputStream(is));
          } catch(Exception e) {
            Utils.logException(e);
            throw new Error("Failed to read bytes++++");
          }
          ZipEntry ze;
          int count;
          // Output is copied in 1024-byte chunks rather than expanding each entry into memory at
          // once.
          byte[] buffer = new byte[1024];
          String dataDir = context.getApplicationInfo().dataDir;
          // Same fixed path as in deleteOldDatabase and databaseExists; changing it means changing
          // all three.
          String filename = dataDir + "/databases/cap.db";
          // The databases folder exists only once some database has been opened.
          new File(filename).getParentFile().mkdirs();
          // Every entry is written to the same path, so only the last entry's bytes remain. Bytes
          // with no zip entry write no file and so return false.
          while ((ze = zis.getNextEntry()) != null) {
            FileOutputStream fout = new FileOutputStream(filename);
            try {
              // read returns -1 at the end of the current entry, which ends the copy for that
              // entry.
              while ((count = zis.read(buffer)) > 0) {
                fout.write(buffer, 0, count);
              }
              zis.closeEntry();
            } finally {
              fout.close();
            }
          }
          // Example: an archive with one entry writes cap.db, and this yields true. An exception
          // during the loop skips this line, and the catch sets false instead.
          result = new File(filename).exists();
        } catch(Exception e) {
          Utils.logException(e);
          result = false;
        } finally {
          // A failure while closing also forces false, even after a successful unpack.
          try {
            is.close();
            zis.close();
          } catch (Exception fe){
            Utils.logException(fe);
            result = false;
          }
        }
      }

    } catch (Exception e){
      Utils.logException(e);
    }

    return result;
  }

  /**
   * Copies externalFile into the app files directory under the same name, replacing any file
   * already there. Returns the new absolute path, or null when the source cannot be opened or an
   * I/O error occurs.
   */
  public static String copyToFilesDir(Context context, File externalFile) {

    try {

      String newFileName = externalFile.getName();
      File internalFile = new File(context.getFilesDir(), newFileName);

      String path = externalFile.getAbsolutePath();
      int nRead;
      byte[] data = new byte[512];

      FileInputStream in = new FileInputStream(path);
      FileOutputStream out = new FileOutputStream(internalFile, false);

      // Copies 512 bytes at a time until read returns -1 at end of file.
      while ((nRead = in.read(data, 0, data.length)) > 0) {
        out.write(data, 0, nRead);
      }
      in.close();
      out.close();

      return internalFile.getAbsolutePath();

    } catch (FileNotFoundException e) {
      Utils.logException(e);
      return null;
    } catch (IOException e) {
      Utils.logException(e);
      return null;
    }
  }

  /**
   * Removes cap.db only when databaseExists finds it. Any exception is logged and swallowed, so
   * callers cannot tell whether deletion happened.
   */
  public static void deleteOldDatabase(Context context){

    try {

      String dataDir = context.getApplicationInfo().dataDir;
      String filename = dataDir + "/databases/cap.db";

      if (databaseExists(context)) {
        context.deleteDatabase(filename);
      }

    } catch (Exception ex){
      Utils.logException(ex);
    }

  }

  /**
   * Reports whether cap.db is in the app databases folder; any exception counts as absent.
   */
  public static boolean databaseExists(Context context){

    boolean exists = false;

    try {

      String dataDir = context.getApplicationInfo().dataDir;
      String filename = dataDir + "/databases/cap.db";

      File dbFile = new File(filename);
      exists = dbFile.exists();

    } catch (Exception ex){
      exists = false;
      Utils.logException(ex);
    }

    return exists;
  }

  /**
   * Chooses a gradient when animate is true and an asset image otherwise. Returns the index
   * actually used so callers can reuse it; a null view or an exception returns 1.
   */
  public static int setRandomBackground(Context context, View view, int backgroundResIndex, boolean animate) {
    if (view != null) {
      try {
        return (animate) ? setGradientBackground(context, view, backgroundResIndex) : setImageBackground(context, view, backgroundResIndex);
      } catch (Exception ex) {
        Utils.logException(ex);
      }
    }
    return 1;
  }

  /**
   * Valid gradient indices run from 1 to 16. Example: 20 is out of range, so it becomes
   * rand.nextInt(16) + 1, a value from 1 to 16, and that value is also stored in
   * lastBackgroundIndex. An in-range 5 loads background_gradient5 and leaves lastBackgroundIndex
   * unchanged.
   */
  public static int setGradientBackground(Context context, View view, int backgroundResIndex){
    try {
      Random rand = new Random();
      int maxGradient = 16;
      if (backgroundResIndex == -1 || backgroundResIndex == 0 ||
          backgroundResIndex > maxGradient) {
        backgroundResIndex = rand.nextInt(maxGradient) + 1;
        lastBackgroundIndex = backgroundResIndex;
      }

      // getIdentifier looks the drawable up by its built name at run time, so gradient drawables
      // must follow this naming.
      int resId = context.getResources().getIdentifier("background_gradient"+ backgroundResIndex,
          "drawable", context.getPackageName());

      // The cast requires view to be an AppCompatImageView. Any other view throws
      // ClassCastException, which is logged, and the index is still returned.
      Glide.with(context)
          .load(resId)
          .error(R.drawable.bg)
          .into((AppCompatImageView) view);
    } catch (Exception ex) {
      Utils.logException(ex);
    }
    return backgroundResIndex;
  }

  /**
   * Valid image indices run from 2 to 33. Example: 1 or 34 becomes rand.nextInt(32) + 2, a value
   * from 2 to 33, while an in-range 10 loads the asset named bg10.
   */
  public static int setImageBackground(Context context, View view, int backgroundResIndex){
    try {
      Random rand = new Random();
      int maxBackground = 32;
      if (backgroundResIndex == -1 || backgroundResIndex == 0 || backgroundResIndex == 1 ||
          backgroundResIndex > maxBackground+1) { // max backgrounds +1
        backgroundResIndex = rand.nextInt(maxBackground) + 2;
      }

      lastBackgroundIndex = backgroundResIndex;

      Glide.with(context)
              .load(Utils.assetBackgroundUri("bg" + backgroundResIndex))
              .error(R.drawable.bg)
              .into((AppCompatImageView) view);

    } catch (Exception ex) {
      // Falls back to the bundled bg drawable as a plain view background when the load cannot even
      // be started.
      view.setBackgroundResource(R.drawable.bg);
      Utils.logException(ex);
    }
    return backgroundResIndex;
  }

  /**
   * Renders view as currently drawn into a JPEG in a folder under the external storage root, then
   * opens the share chooser. Call it only after layout, since createBitmap rejects a zero width or
   * height.
   */
  public static void shareView(final Context context, View view) {
    try {

      Utils.showToast(context, context.getString(R.string.share_waiting_msg), Toast.LENGTH_SHORT);

      // Store image to default external storage directory
      String folder_main = context.getResources().getString(R.string.folder_name);
      File dir = new File(Environment.getExternalStorageDirectory(), folder_main);
      if (!dir.exists()) {
        dir.mkdirs();
      }

      // JPEG has no alpha channel, so transparent pixels lose their transparency once compressed.
      Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
          Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bitmap);
      view.draw(canvas);

      // Same file name as in shareImage but under a different root, so each share replaces the
      // last one in its own folder.
      File file = new File (dir, "shared_image.jpg");
      OutputStream fout = new FileOutputStream(file);
      bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
      fout.flush();
      fout.close();

      String applicationId = context.getApplicationContext().getPackageName();
      Uri uri = FileProvider.getUriForFile(context, applicationId + ".fileprovider", file);

      Intent i = new Intent();
      i.setAction(Intent.ACTION_SEND);
      i.setType("image/*");
      i.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(R.string.folder_name));
      i.putExtra(Intent.EXTRA_TEXT, "");
      i.putExtra(Intent.EXTRA_STREAM, uri);
      context.startActivity(Intent.createChooser(i, context.getResources().getString(R.string.share_image)));

    } catch (IOException e) {

      Utils.logException(e);
      Utils.showToast(context, context.getString(R.string.error_msg), Toast.LENGTH_SHORT);
    }
  }

}
