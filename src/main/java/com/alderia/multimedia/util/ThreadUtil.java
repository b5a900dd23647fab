/*
 * Helpers to shut down a process and to wait for a thread to end.
 */
package com.alderia.multimedia.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadUtil
{
  public static final void destory(Process process)
  {
    if (process == null) return;

    InputStream in = process.getInputStream();
    InputStream err = process.getErrorStream();
    OutputStream out = process.getOutputStream();
    // All three closes share one try, so an IOException on one skips the rest. The error is logged
    // and the process is still destroyed.
    try {
      if (in != null) in.close();

      if (err != null) err.close();

      if (out != null) out.close();

    }
    catch (IOException ex)
    {
      Logger.getLogger(ThreadUtil.class .getName()).log(Level.SEVERE, null, ex);
    }

    process.destroy();
  }

  /**
   * Polls every 200 ms. On interrupt it sets the flag again and returns, even if the thread is
   * still alive.
   */
  public static final void waitFor(Thread thread) {
    while (thread.isAlive()) {
      try {
        Thread.sleep(200L);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
        return;
      }
    }
  }
}
