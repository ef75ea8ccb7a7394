/*
 * Fetches a "more games" resource on its own thread. A flag chosen at construction selects either
 * an image, decoded to a bitmap, or a text file, read into one string. The result is written to a
 * static field of MainActivity. The server base comes from a system property with a fixed default.
 * Failures are logged or dropped, and the static field then keeps its earlier value.
 */
package com.selmerex.connetpokimonat;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class DownloadThread implements Runnable {
  private Thread mThread = null;
  private Boolean isDownloadTxt = false;
  private String threadName;
  /** The setting that names the "more games" server; the files.example address is its default. */
  static final String SERVER_SETTING = "moregames.server";

  DownloadThread(String name, Boolean _isDownloadTxt) {
    threadName = name;
    isDownloadTxt = _isDownloadTxt;
  }

  public void run() {
    // Any exception that escapes either download ends the thread silently.
    try {
      if (isDownloadTxt)
        downloadFileTxt();
      else
        downloadImage();
    } catch (Exception e) {

    }
  }

  public void start() {
    System.out.println("Starting " + threadName);
    // Only the first call creates and starts a thread; later calls only print the message.
    if (mThread == null) {
      mThread = new Thread(this, threadName);
      mThread.start();
    }
  }


  public void downloadImage() {
    InputStream is = null;
    try {
      URL url = new URL(System.getProperty(SERVER_SETTING, "https://files.example") + "/s/image/Image_Game.jpg?dl=1");
      URLConnection connection = url.openConnection();
      connection.connect();

      int lengthOfFile = connection.getContentLength();

      // download the file
      is = connection.getInputStream();

      // If the server reports no length (-1) or zero, decoding is skipped and the bitmap is left
      // unset.
      if (lengthOfFile > 0) {
        Bitmap myBitmap = BitmapFactory.decodeStream(is);
        // decodeStream returns null for data it cannot decode, and the previous bitmap is then
        // kept.
        if (myBitmap != null) {
          MainActivity.mBitmapMoreGame = myBitmap;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // closing streams
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }
    }
  }

  public void downloadFileTxt() {
    InputStream is = null;
    URLConnection connection = null;
    try {
      URL url = new URL(System.getProperty(SERVER_SETTING, "https://files.example") + "/s/link/LinkGame.txt?dl=1");
      connection = url.openConnection();
      connection.connect();

      int lengthOfFile = connection.getContentLength();

      // download the file
      is = connection.getInputStream();

      if (lengthOfFile > 0) {
        String str = getStringFromInputStream(is);
        // Assigned from the download thread, not from the UI thread.
        MainActivity.linkMoreGame = str;
      }

    } catch (Exception e) {
      Log.e("ERROR DOWNLOADING", "Unable to download" + e.getMessage());
    } finally {
      // closing streams
      if (is != null) {
        try {
          is.close();
        } catch (Exception e) {
        }
      }
    }
  }

  private String getStringFromInputStream(InputStream is) {

    BufferedReader br = null;
    StringBuilder sb = new StringBuilder();

    String line;
    try {

      br = new BufferedReader(new InputStreamReader(is));
      while ((line = br.readLine()) != null) {
        // readLine drops line endings and nothing adds them back, so "a" and "b" on two lines
        // become "ab".
        sb.append(line);
      }

    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (br != null) {
        try {
          br.close();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }

    return sb.toString();

  }
}
