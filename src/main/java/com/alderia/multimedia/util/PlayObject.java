/*
 * Holds a media file's name, title and artist, and derives a media type from the file extension
 * whenever the name is set. Equality and hashCode go by filename only, while compareTo orders by
 * title, so set membership and sorting use different keys.
 */
package com.alderia.multimedia.util;

/**
 * 此类为播放对象，储存档名、标题及演出者.
 * 
 *
 */
public class PlayObject
  implements Comparable
{
  public static final int TYPE_UNKNOW = 0;
  public static final int TYPE_MUSIC = 1;
  public static final int TYPE_VIDEO = 2;
  private String filename;
  private String title;
  private String artist;
  private int mediaType = TYPE_UNKNOW;

  /**
   * 回传此对象的档名.
   * 
   * @return 此对象的档名.
   */
  public final String getFilename()
  {
    return this.filename;
  }

  /**
   * 设定此对象的档名.
   */
  public final void setFilename(String filename)
  {
    this.filename = filename;

    // Keeps the type in step with the name; clear() leaves it as it was.
    this.mediaType = getMediaType(filename);
  }

  public final int getMediaType()
  {
    return this.mediaType;
  }

  /**
   * 回传此对象的标题(title).
   * 
   * @return 此对象的标题(title).
   */
  public final String getTitle()
  {
    return this.title;
  }

  /**
   * 设定此对象的标题(title).
   */
  public final void setTitle(String title)
  {
    this.title = title;
  }

  /**
   * 回传此对象的演出者(artist).
   * 
   * @return 此对象的演出者(artist).
   */
  public final String getArtist()
  {
    return this.artist;
  }

  /**
   * 设定此对象的演出者(artist).
   */
  public final void setArtist(String artist)
  {
    this.artist = artist;
  }

  public void clear()
  {
    this.filename = null;
    this.title = null;
    this.artist = null;
  }

  /**
   * 比较两个对象是否相同，只要档名相同就算相同.
   * 
   * @return true为相同对象，false为不同对象.
   */
  public boolean equals(PlayObject poPlayObject)
  {
    String sFileName = poPlayObject.getFilename();

    // The comparison is made on this object's name. An argument whose name is null gives false.
    return this.filename.equals(sFileName);
  }

  public boolean equals(Object obj)
  {
    // Any argument that is not a PlayObject, null included, gives false before the cast.
    return (obj instanceof PlayObject) && equals((PlayObject)obj);
  }

  public int hashCode()
  {
    // Matches equals by hashing the filename only; an unset name hashes to 0.
    return this.filename == null ? 0 : this.filename.hashCode();
  }

  /**
   * 比较两个物件所代表的标题(title)，使用<code>java.lang.String</code>的比较方法.
   * 
   * @return 0 此对象与给定的对象相等, < 0 此对象小于给定的对象, 和 > 0 此对象大于给定的对象.
   */
  public int compareTo(Object objPlayObject)
  {
    if (objPlayObject == null) {
      return 1;
    }
    String sTitle = ((PlayObject)objPlayObject).getTitle();
    if ((this.title == null) || (sTitle == null)) { // 没有标题的对象排在最后
      // For titles "B" and null, "B" sorts first; two missing titles compare as equal.
      return (this.title == null) ? ((sTitle == null) ? 0 : 1) : -1;
    }
    // Plain String order, which is case-sensitive, so "Zoo" sorts before "apple".
    int iResult = this.title.compareTo(sTitle);

    return iResult;
  }

  /**
   * 传回此档名的媒体型态.
   * 
   * @return 此档名的媒体型态
   */
  public static int getMediaType(String filename)
  {
    // Only the text after the last dot counts, compared ignoring case. "Song.MP3" is music,
    // "clip.rm" video and "clip.ram" music. "a.tar.gz" and a name with no dot are unknown.
    int dotIdx = filename.lastIndexOf('.');
    if (dotIdx < 0) return TYPE_UNKNOW;

    String fileExtension = filename.substring(dotIdx + 1);
    if ((fileExtension.equalsIgnoreCase("mp3")) || (fileExtension.equalsIgnoreCase("ac3")) || (fileExtension.equalsIgnoreCase("aac")) || (fileExtension.equalsIgnoreCase("wma")) || (fileExtension.equalsIgnoreCase("ra")) || (fileExtension.equalsIgnoreCase("ram")) || (fileExtension.equalsIgnoreCase("ogg")))
    {
      return TYPE_MUSIC;
    }if ((fileExtension.equalsIgnoreCase("avi")) || (fileExtension.equalsIgnoreCase("mp4")) || (fileExtension.equalsIgnoreCase("mov")) || (fileExtension.equalsIgnoreCase("wmv")) || (fileExtension.equalsIgnoreCase("rm")))
    {
      return TYPE_VIDEO;
    }
    return TYPE_UNKNOW;
  }
}
