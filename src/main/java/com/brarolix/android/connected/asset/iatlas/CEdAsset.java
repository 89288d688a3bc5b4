/*
 * Holds the metadata of one downloadable asset as plain fields with getters and setters, and adds
 * a few derived reads on top. The last-accessed date for the current user is looked up through
 * AssetUserDAO on first read and then cached in the instance. The latest access by any user is
 * queried fresh on every call. The thumbnail getter returns a URL converted by MediaUtil rather
 * than the stored one. Equality and hashing use the asset ID, media hash, published date and type,
 * whereas natural ordering uses only assetSequence.
 */
package com.brarolix.android.connected.asset.iatlas;

import com.brarolix.android.connected.App;
import com.brarolix.android.connected.asset.Asset;
import com.brarolix.android.connected.dao.AssetUserDAO;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.MediaUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.List;

public class CEdAsset implements Asset, Comparable<Object>
{
  public static final String ASSET_CATEGORY_LVLRDR = "Leveled Reader";
  
  private static final long serialVersionUID = 1L;
  private String assetType;
  
  private String assetCategory;
  
  private String assetName;
  
  private String assetFileExt;
  
  private long assetFileSize;
  
  private String assetGroupCode;
  
  private String assetPublishedDate;
  
  /**
   * Cache for getAssetLastAccessedDateForCurrentUser. Null means either not yet looked up or the
   * lookup found nothing, and in both cases the next read queries the DAO again.
   */
  private String assetCurrentUserLastAccessedDate;
  
  private String assetID;
  
  private String assetMediaURL;
  
  private String assetTargetAudience;
  
  private ArrayList<String> assetTargetOS;
  
  private ArrayList<String> assetMobileApps;
  
  private ArrayList<String> assetMobileLaunchParams;
  
  /**
   * May stay null until getAssetTags or addAssetTag creates an empty list.
   */
  private List<String> assetTag;
  
  /**
   * The only field compareTo looks at; it defaults to 0 when never set.
   */
  private int assetSequence;
  
  /**
   * Holds the URL as set; only the getter runs it through MediaUtil.
   */
  private String assetThumbnailURL;
  
  private String assetTeachingLevel;
  
  private String assetDownloadType;
  
  private String assetMediaHash;
  
  private String assetLastAccessedPage;
  
  private String mBookID;
  
  private List<String> assetGradeLevels;
  
  private String assetTeachingPurpose;
  
  /**
   * Copies the fields of another asset. The lists are shared with the source rather than copied.
   */
  public CEdAsset(CEdAsset asset)
  {
    // Values are read through the getters, so copying has side effects. getAssetTags gives the
    // source an empty tag list if it had none, getAssetLastAccessedDateForCurrentUser may query
    // the DAO, and getAssetThumbnailURL hands over the converted URL, which this copy then
    // converts again on each read.
    this.assetType = asset.getAssetType();
    this.assetCategory = asset.getAssetCategory();
    this.assetName = asset.getAssetName();
    this.assetFileExt = asset.getAssetFileExt();
    this.assetFileSize = asset.getAssetFileSize();
    this.assetGroupCode = asset.getAssetGroupCode();
    this.assetPublishedDate = asset.getAssetPublishedDate();
    this.assetCurrentUserLastAccessedDate = asset.getAssetLastAccessedDateForCurrentUser();
    this.assetID = asset.getAssetID();
    this.assetMediaURL = asset.getAssetMediaURL();
    this.assetTargetAudience = asset.getAssetTargetAudience();
    this.assetTargetOS = asset.getAssetTargetOS();
    this.assetMobileApps = asset.getAssetMobileApps();
    this.assetMobileLaunchParams = asset.getAssetMobileLaunchParams();
    this.assetTag = asset.getAssetTags();
    this.assetSequence = asset.getAssetSequence();
    this.assetThumbnailURL = asset.getAssetThumbnailURL();
    this.assetTeachingLevel = asset.getAssetTeachingLevel();
    this.assetDownloadType = asset.getAssetDownloadType();
    this.assetMediaHash = asset.getAssetMediaHash();
    this.assetLastAccessedPage = asset.getAssetLastAccessedPage();
    this.mBookID = asset.getBookID();
    this.assetTeachingPurpose = asset.getAssetTeachingPurpose();
    this.assetGradeLevels = asset.getAssetGradeLevels();
  }
  
  public CEdAsset()
  {
    super();
  }
  
  public String getAssetTeachingPurpose()
  {
    return this.assetTeachingPurpose;
  }
  
  public void setAssetTeachingPurpose(String purpose)
  {
    this.assetTeachingPurpose = purpose;
  }
  
  public List<String> getAssetGradeLevels()
  {
    return this.assetGradeLevels;
  }
  
  public void setAssetGradeLevels(List<String> levels)
  {
    this.assetGradeLevels = levels;
  }
  
  /**
   * @param assetMediaHash
   *          the assetMediaHash to set
   */
  public void setAssetMediaHash(String assetMediaHash)
  {
    this.assetMediaHash = assetMediaHash;
  }
  
  public String getAssetMediaHash()
  {
    return this.assetMediaHash;
  }
  
  /**
   * Stores the list as given, without copying. Passing null makes the next getAssetTags or
   * addAssetTag create a fresh empty list.
   */
  public void setAssetTag(List<String> assetTag)
  {
    this.assetTag = assetTag;
  }
  
  public List<String> getAssetTags()
  {
    // Creates and stores the list on first read, so callers always get a non-null list they can
    // add to, and their changes show up in this asset.
    if (this.assetTag == null)
    {
      assetTag = new ArrayList<String>();
    }
    return assetTag;
  }
  
  public void addAssetTag(String tag)
  {
    // Same lazy creation as getAssetTags, so tags can be added before any list was set.
    if (this.assetTag == null)
    {
      this.assetTag = new ArrayList<String>();
    }
    
    assetTag.add(tag);
  }
  
  /**
   * @return the assetDownloadType
   */
  public String getAssetDownloadType()
  {
    return assetDownloadType;
  }
  
  /**
   * @param assetDownloadType
   *          the assetDownloadType to set
   */
  public void setAssetDownloadType(String assetDownloadType)
  {
    this.assetDownloadType = assetDownloadType;
  }
  
  /**
   * @return the assetTeachingLevel
   */
  public String getAssetTeachingLevel()
  {
    return assetTeachingLevel;
  }
  
  /**
   * @param assetTeachingLevel
   *          the assetTeachingLevel to set
   */
  public void setAssetTeachingLevel(String assetTeachingLevel)
  {
    this.assetTeachingLevel = assetTeachingLevel;
  }
  
  public String getAssetType()
  {
    return assetType;
  }
  
  public String getAssetCategory()
  {
    return assetCategory;
  }
  
  public String getAssetName()
  {
    return assetName;
  }
  
  public String getAssetFileExt()
  {
    return assetFileExt;
  }
  
  public long getAssetFileSize()
  {
    return assetFileSize;
  }
  
  public String getAssetPublishedDate()
  {
    return assetPublishedDate;
  }
  
  public String getAssetLatestAccessDateForAnyUser()
  {
    // Not cached: a new DAO is built and queried on every call and the result is logged at debug
    // level, so each call costs a fresh lookup.
    AssetUserDAO assetUserDAO = new AssetUserDAO(App.getContext());
    String lastAccessDate = assetUserDAO.getLastAccessedDateForAssetId(assetID);
    Log.d(getClass(), "Latest access: " + lastAccessDate);
    return lastAccessDate;
  }
  
  public String getAssetLastAccessedDateForCurrentUser()
  {
    // Looks up by assetID and the cached username only while the cached value is null. Once found,
    // the value is kept for the life of the object even if the cached username later changes.
    // Copies made with the copy constructor carry the cached value over.
    if (assetCurrentUserLastAccessedDate == null)
    {
      AssetUserDAO assetUserDAO = new AssetUserDAO(App.getContext());
      assetCurrentUserLastAccessedDate = assetUserDAO.getLastAccessedDateByUserAndAssetId(assetID,
          UserPreferences.getCachedUsername());
    }
    
    return assetCurrentUserLastAccessedDate;
  }
  
  public String getAssetID()
  {
    return assetID;
  }
  
  public String getAssetMediaURL()
  {
    return assetMediaURL;
  }
  
  public String getAssetTargetAudience()
  {
    return assetTargetAudience;
  }
  
  public int getAssetSequence()
  {
    return assetSequence;
  }
  
  public ArrayList<String> getAssetTargetOS()
  {
    return assetTargetOS;
  }
  
  public ArrayList<String> getAssetMobileApps()
  {
    return assetMobileApps;
  }
  
  public ArrayList<String> getAssetMobileLaunchParams()
  {
    return assetMobileLaunchParams;
  }
  
  public String getBookID()
  {
    return mBookID;
  }
  
  public String getAssetThumbnailURL()
  {
    // Returns MediaUtil's large thumbnail form of the stored URL, not the stored value itself;
    // toString shows the stored value.
    final String hiResUrl = MediaUtil.getLargeThumbnailUrl(assetThumbnailURL);
    
    return hiResUrl;
  }
  
  public void setAssetTargetOS(ArrayList<String> assetTargetOS)
  {
    this.assetTargetOS = assetTargetOS;
  }
  
  public void setAssetMobileApps(ArrayList<String> assetMobileApps)
  {
    this.assetMobileApps = assetMobileApps;
  }
  
  public void setAssetMobileLaunchParams(ArrayList<String> assetMobileLaunchParams)
  {
    this.assetMobileLaunchParams = assetMobileLaunchParams;
  }
  
  public void setAssetType(String assetType)
  {
    this.assetType = assetType;
  }
  
  public void setAssetCategory(String assetCategory)
  {
    this.assetCategory = assetCategory;
  }
  
  public void setAssetName(String assetName)
  {
    this.assetName = assetName;
  }
  
  public void setAssetFileExt(String assetFileExt)
  {
    this.assetFileExt = assetFileExt;
  }
  
  public void setAssetFileSize(long assetFileSize)
  {
    this.assetFileSize = assetFileSize;
  }
  
  public void setAssetPublishedDate(String assetPublishedDate)
  {
    this.assetPublishedDate = assetPublishedDate;
  }
  
  public void setAssetID(String assetID)
  {
    this.assetID = assetID;
  }
  
  public void setAssetMediaURL(String assetMediaURL)
  {
    this.assetMediaURL = assetMediaURL;
  }
  
  public void setAssetTargetAudience(String assetTargetAudience)
  {
    this.assetTargetAudience = assetTargetAudience;
  }
  
  public void setAssetSequence(int assetSequence)
  {
    this.assetSequence = assetSequence;
  }
  
  public void setBookID(String id)
  {
    this.mBookID = id;
  }
  
  public void setAssetThumbnailURL(String assetThumbnailURL)
  {
    this.assetThumbnailURL = assetThumbnailURL;
  }
  
  /**
   * @return the assetGroupCode
   */
  public String getAssetGroupCode()
  {
    return assetGroupCode;
  }
  
  /**
   * @param assetGroupCode
   *          the assetGroupCode to set
   */
  public void setAssetGroupCode(String assetGroupCode)
  {
    this.assetGroupCode = assetGroupCode;
  }
  
  public String getAssetLastAccessedPage()
  {
    return assetLastAccessedPage;
  }
  
  public void setAssetLastAccessedPage(String pageNo)
  {
    this.assetLastAccessedPage = pageNo;
  }
  
  /**
   * Utility method to return true/false based on whether or not this asset has a media hash.
   * 
   * @return true if the asset has a hash value, false otherwise
   */
  public boolean hasMediaHash()
  {
    // A blank hash such as a single space still counts, since only null and the empty string are
    // ruled out. The result is logged at info level on each call.
    boolean result = (null != getAssetMediaHash()) && (!"".equals(getAssetMediaHash()));
    Log.i("assetHasMediaHash()", Boolean.valueOf(result).toString());
    return result;
  }
  
  @Override
  public String toString()
  {
    // Reads fields directly, so it shows the raw thumbnail URL and only an already cached
    // last-accessed date, and never triggers a DAO lookup. Grade levels and teaching purpose are
    // not included.
    return "CEdAsset [assetType=" + assetType + ", assetCategory=" + assetCategory + ", assetName=" + assetName +
           ", assetFileExt=" + assetFileExt + ", assetFileSize=" + assetFileSize + ", assetGroupCode=" + assetGroupCode +
           ", assetPublishedDate=" + assetPublishedDate + ", assetLastAccessedDate=" + assetCurrentUserLastAccessedDate +
           ", assetID=" + assetID + ", assetMediaURL=" + assetMediaURL + ", assetTargetAudience=" + assetTargetAudience +
           ", assetTargetOS=" + assetTargetOS + ", assetMobileApps=" + assetMobileApps + ", assetMobileLaunchParams=" +
           assetMobileLaunchParams + ", assetTag=" + assetTag + ", assetSequence=" + assetSequence + ", assetThumbnailURL=" +
           assetThumbnailURL + ", assetTeachingLevel=" + assetTeachingLevel + ", assetDownloadType=" + assetDownloadType +
           ", assetMediaHash=" + assetMediaHash + ", assetLastAccessedPage=" + assetLastAccessedPage + ", mBookID=" +
           mBookID + "]";
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#hashCode()
   */
  @Override
  public int hashCode()
  {
    // Built from the same four fields that equals compares, so equal assets get equal hashes. For
    // example, with all four fields null the result goes 1, 31, 961, 29791, 923521.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((assetID == null) ? 0 : assetID.hashCode());
    result = prime * result + ((assetMediaHash == null) ? 0 : assetMediaHash.hashCode());
    result = prime * result + ((assetPublishedDate == null) ? 0 : assetPublishedDate.hashCode());
    result = prime * result + ((assetType == null) ? 0 : assetType.hashCode());
    return result;
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Object#equals(java.lang.Object)
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
    {
      return true;
    }
    if (obj == null)
    {
      return false;
    }
    // Requires an exact class match, so an instance of a subclass is never equal to a plain
    // CEdAsset even with identical fields.
    if (getClass() != obj.getClass())
    {
      return false;
    }
    CEdAsset other = (CEdAsset) obj;
    // Each of the four fields is compared null-safely: two nulls match, and a null and a non-null
    // do not. Name, category, URLs, tags and sequence play no part.
    if (assetID == null)
    {
      if (other.assetID != null)
      {
        return false;
      }
    }
    else if (!assetID.equals(other.assetID))
    {
      return false;
    }
    if (assetMediaHash == null)
    {
      if (other.assetMediaHash != null)
      {
        return false;
      }
    }
    else if (!assetMediaHash.equals(other.assetMediaHash))
    {
      return false;
    }
    if (assetPublishedDate == null)
    {
      if (other.assetPublishedDate != null)
      {
        return false;
      }
    }
    else if (!assetPublishedDate.equals(other.assetPublishedDate))
    {
      return false;
    }
    if (assetType == null)
    {
      if (other.assetType != null)
      {
        return false;
      }
    }
    else if (!assetType.equals(other.assetType))
    {
      return false;
    }
    return true;
  }
  
  /*
   * (non-Javadoc)
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  @Override
  public int compareTo(Object another)
  {
    // Orders by assetSequence alone and casts the argument, so a non-CEdAsset argument throws
    // ClassCastException. For sequences 2 and 5 the result is -1. Two assets with equal sequence
    // give 0 even when equals says they differ.
    if (assetSequence == ((CEdAsset) another).assetSequence)
    {
      return 0;
    }
    else if (assetSequence > ((CEdAsset) another).assetSequence)
    {
      return 1;
    }
    else
    {
      return -1;
    }
  }
}
