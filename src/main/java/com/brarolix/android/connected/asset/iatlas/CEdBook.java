/*
 * Models one book: its identifiers, URLs, edition type, courses and assets. It also fills the
 * ICrossBookAppDAO contract for product ID, destination root path, last page and user role. Asset
 * handling goes through setBookAssets, which counts assets that match the edition type and have a
 * supported group code. getPrimaryEbook then picks the first matching MOB_BOOK asset. Both read
 * the edition type at call time, so it has to be set before either runs on a real asset list.
 */
package com.brarolix.android.connected.asset.iatlas;

import com.rentalio.kitaboo.bookplayer.bookshelf.interfaces.ICrossBookAppDAO;
import com.brarolix.android.connected.asset.AssetGroupConstants;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.io.Serializable;
import java.util.List;

public class CEdBook implements ICrossBookAppDAO, Serializable
{
  private String bookContentArea;
  
  private String bookEditionType;
  
  private String bookId;
  
  private String bookLibraryId;
  
  private String bookLibraryUrl;
  
  private int bookSequence;
  
  private String bookThumbnailUrl;
  
  private String bookTitle;
  
  private String bookUrl;
  
  private int bookLastAccessedPage;
  
  private List<CEdCourse> bookCourses;
  
  private List<CEdAsset> bookAssets;
  
  /**
   * Only ever set to true, by setBookAssets or the copy constructor; nothing in this class resets
   * it to false.
   */
  private boolean hasMultipleAssets = false;
  
  /**
   * Book root directory.
   */
  private String mDestinationRootPath;
  
  public CEdBook(CEdBook book)
  {
    // A null source leaves every field at its default. Lists are shared with the source, not
    // copied. The thumbnail URL is read through getBookThumbnailUrl, so the copy stores the
    // already converted large URL.
    if (book != null)
    {
      this.bookContentArea = book.getBookContentArea();
      this.bookEditionType = book.getBookEditionType();
      this.bookId = book.getBookId();
      this.bookLibraryId = book.getBookLibraryId();
      this.bookLibraryUrl = book.getBookLibraryUrl();
      this.bookSequence = book.getBookSequence();
      this.bookThumbnailUrl = book.getBookThumbnailUrl();
      this.bookTitle = book.getBookTitle();
      this.bookUrl = book.getBookUrl();
      bookCourses = book.getBookCourses();
      this.bookAssets = book.getBookAssets();
      this.mDestinationRootPath = book.getDestinationRootPath();
      this.bookLastAccessedPage = book.getLastPageVisitied();
      this.hasMultipleAssets = book.bookHasMultipleAssets();
    }
  }
  
  public CEdBook()
  {
    super();
  }
  
  public List<CEdAsset> getBookAssets()
  {
    return bookAssets;
  }
  
  /**
   * Setter for bookAssets. If there is more than 1 supported ebook asset
   * hasMultipleAssets is set to true
   * 
   * @param bookAssets
   */
  public void setBookAssets(List<CEdAsset> bookAssets)
  {
    this.bookAssets = bookAssets;
    // With zero or one asset the loop is skipped and hasMultipleAssets keeps its previous value; a
    // null list throws here because size() is called on it. Inside the loop, the edition type and
    // each asset's target audience must be non-null. Example: edition ABC with audiences ABC1, ABC
    // and XYZ, all with supported group codes, counts 2 and sets the flag. A later call with fewer
    // matches does not clear it.
    if (bookAssets.size() > 1)
    {
      int count = 0;
      for (CEdAsset asset : bookAssets)
      {
        if (asset.getAssetTargetAudience().startsWith(getBookEditionType()) && AssetGroupConstants.isSupported(asset.getAssetGroupCode()))
        {
          count++;
        }
      }
      if (count > 1)
      {
        hasMultipleAssets = true;
      }
      
    }
  }
  
  public boolean bookHasMultipleAssets()
  {
    return hasMultipleAssets;
  }
  
  public CEdAsset getPrimaryEbook()
  {
    // Returns the first asset in list order whose type is MOB_BOOK, whose target audience starts
    // with the edition type and whose group code is supported. Returns null if there is no list or
    // no match. An asset with a null type throws, since equals is called on the type.
    if (getBookAssets() != null)
    {
      for (CEdAsset assets : getBookAssets())
      {
        if (assets.getAssetType().equals("MOB_BOOK") && assets.getAssetTargetAudience().startsWith(getBookEditionType()) &&
            AssetGroupConstants.isSupported(assets.getAssetGroupCode()))
        {
          return assets;
        }
      }
    }
    
    return null;
  }
  
  public void setBookCourses(List<CEdCourse> bookCourses)
  {
    this.bookCourses = bookCourses;
  }
  
  public List<CEdCourse> getBookCourses()
  {
    return bookCourses;
  }
  
  public String getBookTitle()
  {
    return bookTitle;
  }
  
  public void setBookTitle(String bookTitle)
  {
    this.bookTitle = bookTitle;
  }
  
  public String getBookContentArea()
  {
    return bookContentArea;
  }
  
  public void setBookContentArea(String bookContentArea)
  {
    this.bookContentArea = bookContentArea;
  }
  
  public String getBookEditionType()
  {
    return bookEditionType;
  }
  
  public void setBookEditionType(String bookEditionType)
  {
    this.bookEditionType = bookEditionType;
  }
  
  public String getBookLibraryId()
  {
    return bookLibraryId;
  }
  
  public void setBookLibraryId(String bookLibraryId)
  {
    this.bookLibraryId = bookLibraryId;
  }
  
  public String getBookLibraryUrl()
  {
    return bookLibraryUrl;
  }
  
  public void setBookLibraryUrl(String bookLibraryUrl)
  {
    this.bookLibraryUrl = bookLibraryUrl;
  }
  
  public int getBookSequence()
  {
    return bookSequence;
  }
  
  public void setBookSequence(int bookSequence)
  {
    this.bookSequence = bookSequence;
  }
  
  /*
   * Return the high res image url
   */
  public String getBookThumbnailUrl()
  {
    // Converts the stored URL on every read; toString prints the stored form.
    final String hiResUrl = MediaUtil.getLargeThumbnailUrl(bookThumbnailUrl);
    
    return hiResUrl;
  }
  
  public void setBookThumbnailUrl(String bookThumbnailUrl)
  {
    this.bookThumbnailUrl = bookThumbnailUrl;
  }
  
  public String getBookUrl()
  {
    return bookUrl;
  }
  
  public void setBookUrl(String bookUrl)
  {
    this.bookUrl = bookUrl;
  }
  
  /**
   * Returns true if the ebook is associated with the Connected Suite. Returns false if it isn't.
   * 
   * @return true if the ebook is associated with the Connected Suite; false otherwise
   */
  public boolean bookIsLegacyContentArea()
  {
    // Case-insensitive match, so CONNECTED also counts. bookContentArea must be set, because
    // equalsIgnoreCase is called on it.
    return bookContentArea.equalsIgnoreCase("connected");
  }
  
  @Override
  public String getDestinationRootPath()
  {
    return mDestinationRootPath;
  }
  
  @Deprecated
  @Override
  public String getProductID()
  {
    // Alias of bookId for the interface; getBookId and setBookId read and write the same field.
    return bookId;
  }
  
  @Deprecated
  @Override
  public void setProductID(String productId)
  {
    this.bookId = productId;
  }
  
  public String getBookId()
  {
    return bookId;
  }
  
  public void setBookId(String bookId)
  {
    this.bookId = bookId;
  }
  
  @Override
  public void setDestinationRootPath(String mDestinationRootPath)
  {
    this.mDestinationRootPath = mDestinationRootPath;
  }
  
  @Override
  public int getLastPageVisitied()
  {
    return bookLastAccessedPage;
  }
  
  @Override
  public void setLastPageVisited(int mLastAccessedPage)
  {
    this.bookLastAccessedPage = mLastAccessedPage;
  }
  
  @Override
  public String toString()
  {
    return "CEdBook [bookContentArea=" + bookContentArea + ", bookEditionType=" + bookEditionType + ", bookId=" + bookId +
           ", bookLibraryId=" + bookLibraryId + ", bookLibraryUrl=" + bookLibraryUrl + ", bookSequence=" + bookSequence +
           ", bookThumbnailUrl=" + bookThumbnailUrl + ", bookTitle=" + bookTitle + ", bookUrl=" + bookUrl +
           ", bookLastAccessedPage=" + bookLastAccessedPage + ", bookCourses=" + bookCourses + ", bookAssets=" +
           bookAssets + ", mDestinationRootPath=" + mDestinationRootPath + "]";
  }
  
  @Override
  public USER_ROLE getUserRole()
  {
    // Decided from UserPreferences on each call, not stored with the book.
    return UserPreferences.isTeacher() ? USER_ROLE.TEACHER : USER_ROLE.STUDENT;
  }
  
}
