/*
 * Shows the current book's downloaded assets in a slide-up panel placed into a container that the
 * activity supplies, and acts as one of the bookbag drawers. The constructor loads the slide
 * animations, inflates the panel and hooks up the close button. open then queries the asset store
 * for the cached user and book, groups and orders the results with header markers, binds them
 * through a list adapter and slides the panel in. The animation listeners own the container's
 * visibility and the in-progress flag that close consults, and close hands control back to the
 * activity through drawerDismissed.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.library;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdAsset;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.dao.AssetDAO;
import com.brarolix.android.connected.util.AssetUtil;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides the ability to control the library view. Inflates the view, animates the view, adds the view to the parent 
 */
public class LibraryDrawer extends FrameLayout implements View.OnClickListener, DrawerController {
  
  private View mLibraryParentView;
  private FrameLayout mLibraryFrameContainer;
  private RelativeLayout mLibraryListContainer;
  /**
   * Book passed to the latest open; its id scopes both the asset query and the asset opened on
   * click.
   */
  private CEdBook mBook;
  private RelativeLayout mLibraryHeader;
  private ListView mLibraryResultList;
  
  private Animation mSlideUpAnimation;
  private Animation mSlideDownAnimation;
  private BookbagActivity mContext;
  
  private ImageButton mLibraryHandleIB;      
  private TextView mLibraryNoBooksMsg;
  
  /**
   * True between the start and end of either slide animation; close skips starting a new
   * slide-down while it is set.
   */
  private boolean mAnimationInProgress = false;
 
  public LibraryDrawer(BookbagActivity context, FrameLayout container) {
    super(context);
    
    mContext = context;
    mLibraryFrameContainer = container; 
    
    // Runs after the container is assigned, because both animation listeners change its
    // visibility.
    setUpAnimations();
    inflateReaderAndCaptureViews();
    // Must follow inflation, since the handle button is looked up there.
    setClickListeners();
    
  }

  /**
   * Setting click listeners for the buttons
   */
  private void setClickListeners() {    
    mLibraryHandleIB.setOnClickListener(this);
  }
  
  /**
   * inflates the library view and captures the views in it
   */
  private void inflateReaderAndCaptureViews() {
    // Inflated with no parent; open attaches it to the container each time the drawer opens.
    mLibraryParentView = ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.library, null);
    
    mLibraryHeader = (RelativeLayout) mLibraryParentView.findViewById(R.id.library_top_bar);
    mLibraryHandleIB = (ImageButton) mLibraryParentView.findViewById(R.id.library_close_imagebutton);
    mLibraryListContainer = (RelativeLayout) mLibraryParentView.findViewById(R.id.library_list_container);
    // Looked up inside the list container rather than the parent view, so both ids must sit under
    // that container in the layout.
    mLibraryResultList = (ListView) mLibraryListContainer.findViewById(R.id.library_items_listview);
    mLibraryNoBooksMsg = (TextView) mLibraryListContainer.findViewById(R.id.library_no_books_msg);
    
    UXUtil.tileBackground(mContext, mLibraryHeader, R.drawable.list_item_md);
    UXUtil.tileBackground(mContext, mLibraryListContainer, R.drawable.list_item_lg_divider);
  }

  private void setUpAnimations() {
    mSlideUpAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_up);    
    mSlideDownAnimation = AnimationUtils.loadAnimation(mContext, R.anim.layout_slide_down);
    
    mSlideUpAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation arg0) {
        // Making the container visible at animation start is what lets isShown, and so isOpen,
        // report the drawer as open.
        mLibraryFrameContainer.setVisibility(VISIBLE);
        mAnimationInProgress = true;
      }
      @Override
      public void onAnimationRepeat(Animation arg0) {
      }
      @Override
      public void onAnimationEnd(Animation arg0) {
        mAnimationInProgress = false;
      }
    });
    
    mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation arg0) {
        mAnimationInProgress = true;
      } 
      @Override
      public void onAnimationRepeat(Animation arg0) {
      }
      @Override
      public void onAnimationEnd(Animation arg0) {
        mAnimationInProgress = false;
        // The container is hidden only after the slide finishes, so it stays drawn during the
        // animation; from here on isOpen returns false.
        mLibraryFrameContainer.setVisibility(INVISIBLE);
      }
    });
  }
  
  /**
   * Called to open the drawer  
   */
  @Override
  public void open(CEdBook book, String currentlyTrackViewName) {
    // The book is replaced even when the drawer is already shown, although the list is not
    // reloaded in that case.
    mBook = book;
    // isShown is false whenever the container or any ancestor is not visible, so a second open
    // while the drawer is visible does nothing more.
    if(!mLibraryFrameContainer.isShown()) {
      
        Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LIBRARY, UserPreferences.getUserLoginType().getValue());
        // Called for its side effect of loading and binding the list; the null it returns is
        // discarded.
        getView();
        // Clearing first detaches the parent view left from an earlier open, because addView
        // rejects a child that already has a parent.
        mLibraryFrameContainer.removeAllViewsInLayout();
        mLibraryFrameContainer.addView(mLibraryParentView);
        mLibraryFrameContainer.startAnimation(mSlideUpAnimation);
    }
  }
  
  /**
   * Loads the library for the current user
   * @return always null
   */
  private View getView() {
    getLibraryForCurrentUser();
    return null;

  }
  
  
  /**
   * Get the library for the current user
   */
  private void getLibraryForCurrentUser() {
    
    String userName = UserPreferences.getCachedUsername();
    AssetDAO assetDAO = new AssetDAO(mContext);
    
    // Assets come back filtered to the cached username and this book's id; the sort below then
    // reorders this same list in place.
    List<CEdAsset> libraryAssets = assetDAO.getDownloadedAssetsAccessibleByUsernameForBookId(userName, mBook.getBookId());
    Log.i(getClass(), "Fetched these assets for this program: " + libraryAssets.toString());
    
    // An empty result only shows the no-books message and binds no new adapter.
    if(libraryAssets.size() > 0) {
      mLibraryNoBooksMsg.setVisibility(View.GONE);
      sortAssetsByTypeAndUserAccess(libraryAssets);
      
      final LibraryViewAdapter lva = new LibraryViewAdapter(mContext, libraryAssets);
      mLibraryResultList.setAdapter(lva);
      mLibraryResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
          Log.i(getClass(), "Result at position: " + position + " clicked");  
          
          
          CEdAsset assetSelected = lva.getItemAtPosition(position);
          // Header marker rows inserted by the sort carry the marker type, so clicks on them are
          // ignored.
          if(assetSelected.getAssetType().equals(LibraryViewAdapter.VIEW_ADAPTER_MARKER))
          {
              return;
          }
          Log.i("Asset clicked: "+assetSelected.getAssetName());
          
          if(mContext!=null)
          {
              // The asset is opened only when the activity's permission check for the clicked view
              // returns true.
              if(mContext.checkForPermissions(view))
              {
                  AssetUtil.resolveAndOpenAsset(assetSelected, mBook.getBookId());
              }
          }
          
        }
      });
      
      lva.notifyDataSetChanged();
      
    } else {
      mLibraryNoBooksMsg.setVisibility(View.VISIBLE);
    }
    
  }
  
  /**
   * Splits the assets in place into two groups by category and orders each group by last access,
   * newest first. A header marker goes at the top of each non-empty group, with eBooks before
   * leveled readers. Example: eBook A accessed at 5, leveled reader B at 10 and eBook C at 7 end
   * as [eBooks marker, C, A, Leveled Readers marker, B]. The caller's list is changed, and the
   * adapter shows it in this order.
   */
  private void sortAssetsByTypeAndUserAccess(List<CEdAsset> assets) {
    List<CEdAsset> leveledReaderAssets = new ArrayList<CEdAsset>(); 
    //Make groups
    for(Iterator<CEdAsset> itr = assets.iterator(); itr.hasNext();) {
      CEdAsset asset = itr.next();
      if(asset.getAssetCategory().equals("Leveled Reader")) {
        leveledReaderAssets.add(asset);
        // Removing through the iterator avoids a ConcurrentModificationException while the loop
        // walks the same list.
        itr.remove();
      }
    }
    
    //Sort individually
    Collections.sort(assets, new LastAccessedDateComparator()); 
    // Sorting ascending and then reversing puts the largest last-accessed value first; tied items
    // end up in reverse of their sorted order.
    Collections.reverse(assets); //Latest activity first
    
    Collections.sort(leveledReaderAssets, new LastAccessedDateComparator());
    Collections.reverse(leveledReaderAssets); //Latest activity first
    
    //Stitch back with markers
    if(!assets.isEmpty()) {
      CEdAsset marker = new CEdAsset();
      marker.setAssetName("Your downloaded eBooks");
      marker.setAssetType(LibraryViewAdapter.VIEW_ADAPTER_MARKER);
      // Markers are inserted after sorting so that each stays at index 0 of its group.
      assets.add(0, marker);
    }
    if(!leveledReaderAssets.isEmpty()) {
      CEdAsset marker = new CEdAsset();
      marker.setAssetName("Your downloaded Leveled Readers");
      marker.setAssetType(LibraryViewAdapter.VIEW_ADAPTER_MARKER);
      leveledReaderAssets.add(0, marker);
    }
    assets.addAll(leveledReaderAssets);
  }
  
  /**
   * Class to compare assets based on their last access date 
   */
  private final class LastAccessedDateComparator implements Comparator<CEdAsset> {
    @Override
    public int compare(CEdAsset first, CEdAsset second) {
      
      // Comparing through Long.compareTo means large timestamps cannot overflow the way a
      // subtraction could.
      return Long.valueOf(first.getAssetLastAccessedDateForCurrentUser()).compareTo(
          Long.valueOf(second.getAssetLastAccessedDateForCurrentUser()));
    }
    
  }

  @Override
  public void onClick(View v) {
    if(v.getId() == R.id.library_close_imagebutton) {
      close();
    }
  }

  @Override
  public void close() {
    
    // Nothing happens when the drawer is already hidden.
    if(mLibraryFrameContainer.isShown()) {
      // While either slide is running, the slide-down and adapter removal are skipped. The
      // keyboard is still hidden and the activity is still told the drawer was dismissed.
      if(!mAnimationInProgress) {
        mLibraryFrameContainer.startAnimation(mSlideDownAnimation);
        // Clears the rows as the panel slides away; open binds a new adapter when assets are
        // found.
        mLibraryResultList.setAdapter(null);
      }
      DeviceUtil.hideSoftKeyboard(mContext, mLibraryFrameContainer.getWindowToken(), 0);
      mContext.drawerDismissed();
    }
    
  }

  @Override
  public boolean isOpen() {
    // Reflects the container visibility that the animation listeners set.
    return mLibraryFrameContainer.isShown();
  }

  @Override
  public void dismissSpinners() {
  }

  @Override
  public void back() {
  }
}
