/*
 * Merges the text lines of two input streams into one queue and hands them out one at a time. The
 * constructor starts two reader threads, one for each stream. Each thread pushes every line it
 * reads onto the front of a shared concurrent deque. readLine takes lines from the back, so they
 * come out in arrival order, with the two streams interleaved.
 */
package com.alderia.multimedia.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.logging.Level;
import java.util.logging.Logger;

public class LineBuffer
{
  private Thread inThread;
  private Thread errThread;
  /**
   * Shared by both reader threads and readLine. addFirst on one end and removeLast on the other
   * make it first in, first out.
   */
  private ConcurrentLinkedDeque buffer = new ConcurrentLinkedDeque();

  public LineBuffer(final InputStream in, final InputStream err)
  {
    inThread = new Thread() {
      public void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        do
          try {
            String tmp = reader.readLine();
            // A null line means end of stream and ends this reader. The other reader keeps going
            // until its own stream ends.
            if (tmp == null) break;
            LineBuffer.this.buffer.addFirst(tmp);
          }
          catch (IOException ex) {
            // The first IOException also ends this reader, and lines already queued stay available
            // to readLine.
            Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("************************" + LineBuffer.this.buffer.size());
            break;
          }
        while (true);
      }
    };
    errThread = new Thread() {
      public void run() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(err));
        do
          try {
            String tmp = reader.readLine();
            if (tmp == null) break;
            LineBuffer.this.buffer.addFirst(tmp);
          }
          catch (IOException ex) {
            Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
            System.out.println("************************" + LineBuffer.this.buffer.size());
            break;
          }
        while (true);
      }
    };
    this.inThread.start();
    this.errThread.start();
  }

  /**
   * Blocks, polling every 100 ms, until a line is available. It returns null once both readers
   * have ended and the deque is empty. It also returns null if the caller is interrupted, after
   * setting the interrupt flag again.
   */
  public synchronized String readLine() {
    String tmp = null;
    int i = 1;
    do
      try {
        // removeLast throws when the deque is empty, which sends control to the wait logic below.
        tmp = (String)this.buffer.removeLast();
        break;
      } catch (Exception e) {
        // keep waiting while either reader thread is still running or a line is left
        if ((!this.inThread.isAlive()) && (!this.errThread.isAlive()) && (this.buffer.isEmpty()))
          break;
        System.out.println(this.buffer.size() + "**************************************" + i++);
        try {
          Thread.sleep(100L);
        } catch (InterruptedException ex) {
          Logger.getLogger(LineBuffer.class.getName()).log(Level.SEVERE, null, ex);
          Thread.currentThread().interrupt();
          break;
        }
      }
    while (true);

    return tmp;
  }
}
