/*
 * Collects command-line style tokens in the order they are added, then returns them as a string
 * array or as one space-joined string. The name/value overloads add two tokens, and the
 * String-valued ones skip both when the value is empty.
 */
package com.alderia.multimedia.util;

import java.util.ArrayList;
import java.util.List;

public class ProcessParameter
{
  List listParameter = new ArrayList();

  public void add(String path)
  {
    this.listParameter.add(path);
  }

  public void add(int i)
  {
    this.listParameter.add(Integer.toString(i));
  }

  public void add(String name, String value)
  {
    // An empty value drops the name too, so no option is left without its value.
    if (value.length() == 0) return;

    this.listParameter.add(name);
    this.listParameter.add(value);
  }

  public void add(String name, int value)
  {
    this.listParameter.add(name);
    this.listParameter.add(Integer.toString(value));
  }

  public void add(String name, long value)
  {
    this.listParameter.add(name);
    this.listParameter.add(Long.toString(value));
  }

  public void addQuote(String name, String value)
  {
    if (value.length() == 0) return;

    this.listParameter.add(name);
    // addQuote("-t", "My Song") adds -t and then "My Song", with the quote marks as part of the
    // token.
    this.listParameter.add("\"" + value + "\"");
  }

  public void addQuote(String name, int value)
  {
    this.listParameter.add(name);
    this.listParameter.add("\"" + value + "\"");
  }

  public String[] get()
  {
    String[] param = new String[this.listParameter.size()];
    for (int i = 0; i < this.listParameter.size(); i++) {
      // Builds a new array on each call from the current tokens.
      param[i] = ((String)this.listParameter.get(i));
    }
    return param;
  }

  public String toString()
  {
    StringBuffer tmp = new StringBuffer();
    for (int i = 0; i < this.listParameter.size(); i++) {
      String param = (String)this.listParameter.get(i);
      tmp.append(' ').append(param);
    }
    // Drops the leading space: tokens -ss and 10 give "-ss 10", and no tokens give "".
    return tmp.length() == 0 ? "" : tmp.substring(1);
  }
}
