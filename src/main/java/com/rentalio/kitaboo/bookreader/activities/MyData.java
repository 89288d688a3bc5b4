/*
 * Shows a full-screen activity whose tab host switches among bookmark, note, resource and glossary
 * panels, each backed by a fragment. The bookmark and notes tabs are always added, while the
 * resources and glossary tabs appear only when the current book model has entries for them. The
 * inner TabManager maps each tab tag to its fragment class. On each tab change it swaps the
 * fragment in the container and recolours the tab indicators, using drawable lists built in the
 * same order as the tabs. The selected tab is kept across recreation through the saved-state
 * bundle, and closing returns a result and asks the front controller to refresh page assets.
 */
package com.rentalio.kitaboo.bookreader.activities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.rentalio.kitaboo.bookplayer.controller.FrontController;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.bookplayer.resources.BookMarksTab;
import com.rentalio.kitaboo.bookplayer.resources.GlossaryTableTab;
import com.rentalio.kitaboo.bookplayer.resources.MyNewResourcesTab;
import com.rentalio.kitaboo.bookplayer.resources.StickyNoteTab;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyData extends FragmentActivity implements View.OnClickListener {
	private TabHost mTabHost;
	private TabManager mTabManager;
	private TabManager.TabInfo newTab1;
	private FragmentTransaction ft1;
	/**
	 * Position of the previously selected tab. It starts at 0, is updated at the end of each real
	 * tab switch, and is reused by onResume and by the indicator reset in onTabChanged.
	 */
	private int mLastTabid;
	private FragmentActivity mActivity1;
	private int mContainerId1;

	@Override
	protected void onResume() {
		super.onResume();
		// Reselects the tab index recorded by the last tab switch.
		if (mTabHost != null) {
			mTabHost.setCurrentTab(mLastTabid);
		}

	}

	/**
	 * These lists run parallel to the tab widget's children: position i holds the icon for the
	 * i-th added tab. They must be filled under the same conditions and in the same order as the
	 * tabs are added in onCreate.
	 */
	private ArrayList<Integer> _normalTabDrawables = new ArrayList<Integer>();
	private ArrayList<Integer> _selectedTabDrawables = new ArrayList<Integer>();

	private BookModel _model = BookModel.getInstance();
	/**
	 * Labels are read once from the book model's translations when the activity is constructed.
	 * Their indices match _normal and _selected.
	 */
	private String lables[] = { _model.getTranslation("BOOKMARKS"),
			_model.getTranslation("NOTES"),
			_model.getTranslation("RESOURCES"),
			_model.getTranslation("GLOSSARY") };
	private int _normal[] = { R.drawable.top_bookmark_normal,
			R.drawable.top_notes_normal, R.drawable.top_resources_normal,
			R.drawable.top_glossary_normal };
	private int _selected[] = { R.drawable.top_bookmark_active,
			R.drawable.top_notes_active, R.drawable.top_resources_active,
			R.drawable.top_glossary_active, };
	
	private Button _return;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView installs the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
		BookModel.getInstance().getCurrBookType();

		setContentView(R.layout.mydata);

		mTabHost = (TabHost) findViewById(R.id.mytabhost);
		mTabHost.setup();

		// The manager registers itself as the tab-change listener here, so it must exist before
		// any tab is added.
		mTabManager = new TabManager(this, mTabHost, R.id.realtabcontent);

		_normalTabDrawables.add(_normal[0]);
		_selectedTabDrawables.add(_selected[0]);

		_normalTabDrawables.add(_normal[1]);
		_selectedTabDrawables.add(_selected[1]);

		// For example, with resources absent but a glossary present, the lists become bookmark,
		// notes, glossary, so the glossary icon sits at position 2.
		if (checkResourcesiFExists()) {
			_normalTabDrawables.add(_normal[2]);
			_selectedTabDrawables.add(_selected[2]);
		}

		if (checkGloassryiFExists()) {
			_normalTabDrawables.add(_normal[3]);
			_selectedTabDrawables.add(_selected[3]);
		}

		mTabManager.addTab(mTabHost.newTabSpec("bookmark").setIndicator(
				makeTabIndicator(_normalTabDrawables.get(0), lables[0])),
				BookMarksTab.class, null);

		mTabManager.addTab(mTabHost.newTabSpec("stickynotes").setIndicator(
				makeTabIndicator(_normalTabDrawables.get(1), lables[1])),
				StickyNoteTab.class, null);

		// Position of the next drawable; shifts when the resources tab is present
		int index = 2;
		if (checkResourcesiFExists()) {
			mTabManager.addTab(mTabHost.newTabSpec("resources").setIndicator(
					makeTabIndicator(_normalTabDrawables.get(index),
							lables[index])), MyNewResourcesTab.class, null);
			index++;
		}

		// The glossary label always comes from the fourth label, while its icon comes from index,
		// which is 2 or 3 depending on whether the resources tab was added.
		if (checkGloassryiFExists()) {
			mTabManager.addTab(mTabHost.newTabSpec("glossary").setIndicator(
					makeTabIndicator(_normalTabDrawables.get(index),
							lables[3])), GlossaryTableTab.class,	null);
		}

		// The saved tag is restored only after all tabs exist, because it must match a tab that
		// has already been added.
		if (savedInstanceState != null) {
			mTabHost.setCurrentTabByTag(savedInstanceState.getString("tab")); 
		}
		
		
		_return = (Button)findViewById(R.id.return_button);
		_return.setOnClickListener(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tab is saved by tag rather than position, because the set of tabs depends on the
		// book's content.
		outState.putString("tab", mTabHost.getCurrentTabTag());
	}
	/**
	 * This is a helper class that implements a generic mechanism for
	 * associating fragments with the tabs in a tab host.
	 */
	public class TabManager implements TabHost.OnTabChangeListener {
		private final FragmentActivity mActivity;
		private final TabHost mTabHost;
		private final int mContainerId;
		/**
		 * Keyed by tab tag, so a duplicate tag would replace the earlier entry.
		 */
		private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
		/**
		 * The tab whose fragment is currently attached; it is null until the first switch.
		 */
		TabInfo mLastTab;

		/**
		 * The fragment starts null and is created on first selection. After that it is kept and
		 * re-attached on later selections.
		 */
		final class TabInfo {
			private final String tag;
			private final Class<?> clss;
			private final Bundle args;
			private Fragment fragment;

			TabInfo(String _tag, Class<?> _class, Bundle _args) {
				tag = _tag;
				clss = _class;
				args = _args;
			}
		}

		/**
		 * TabHost needs content for each tab, so this supplies an empty zero-size view. The
		 * visible content is the fragment placed in the container instead.
		 */
		class DummyTabFactory implements TabHost.TabContentFactory {
			private final Context mContext;

			public DummyTabFactory(Context context) {
				mContext = context;
			}

			@Override
			public View createTabContent(String tag) {
				View v = new View(mContext);
				v.setMinimumWidth(0);
				v.setMinimumHeight(0);
				return v;
			}
		}

		public TabManager(FragmentActivity activity, TabHost tabHost,
				int containerId) {
			mActivity = activity;
			mTabHost = tabHost;
			mContainerId = containerId;
			mTabHost.setOnTabChangedListener(this);
		}

		public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
			tabSpec.setContent(new DummyTabFactory(mActivity));
			String tag = tabSpec.getTag();

			TabInfo info = new TabInfo(tag, clss, args);

			// Check to see if we already have a fragment for this tab, probably
			// from a previously saved state. If so, deactivate it, because our
			// initial state is that a tab isn't shown.
			info.fragment = mActivity.getSupportFragmentManager()
					.findFragmentByTag(tag);
			if (info.fragment != null && !info.fragment.isDetached()) {
				FragmentTransaction ft = mActivity
						.getSupportFragmentManager().beginTransaction();
				ft.detach(info.fragment);
				ft.commit();
			}

			// The entry is registered before the host sees the tab, so any tab-change callback the
			// host fires while adding can already look it up.
			mTabs.put(tag, info);
			mTabHost.addTab(tabSpec);
		}

		@Override
		public void onTabChanged(String tabId) {
			// Indicators are updated before the same-tab check, so reselecting a tab still
			// refreshes them. For example, moving from tab 0 to tab 2 gives child 0 its normal
			// icon and gray text, and child 2 its active icon and white text.
			TabInfo newTab = mTabs.get(tabId);
			int cureentId = mTabHost.getCurrentTab();

			((ImageView) mTabHost.getTabWidget().getChildAt(mLastTabid)
					.findViewById(R.id.tabIV))
					.setImageResource(_normalTabDrawables.get(mLastTabid));
			((TextView) mTabHost.getTabWidget().getChildAt(mLastTabid)
					.findViewById(R.id.tabTV)).setTextColor(Color.GRAY);

			((ImageView) mTabHost.getTabWidget().getChildAt(cureentId)
					.findViewById(R.id.tabIV))
					.setImageResource(_selectedTabDrawables.get(cureentId));
			((TextView) mTabHost.getTabWidget().getChildAt(cureentId)
					.findViewById(R.id.tabTV)).setTextColor(Color.WHITE);

			if (mLastTab == newTab)
				return;

			// Hides any open soft keyboard before the content changes.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mTabHost.getApplicationWindowToken(), 0);
			FragmentTransaction ft = mActivity.getSupportFragmentManager()
					.beginTransaction();
			// Detaching keeps the old fragment instance, so it can be re-attached later instead of
			// rebuilt.
			if (mLastTab != null) {
				if (mLastTab.fragment != null) {
					ft.detach(mLastTab.fragment);
				}
			}
			if (newTab != null) {
				// On the first visit the fragment is instantiated by class name with the stored
				// args and added under the tab tag. That tag is what addTab's findFragmentByTag
				// finds after recreation.
				if (newTab.fragment == null) {
					newTab.fragment = Fragment.instantiate(mActivity,
							newTab.clss.getName(), newTab.args);
					ft.add(mContainerId, newTab.fragment, newTab.tag);
					
					newTab1 = newTab;
					mActivity1 = mActivity;
					mContainerId1 = mContainerId;
					ft1 = ft;
					
				} else {
					ft.attach(newTab.fragment);
				}
			}

			mLastTab = newTab;
			mLastTabid = cureentId;
			ft.commit();
			// Runs the commit immediately, so the new fragment is in place when this callback
			// returns.
			mActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_button) {
			finish();
		}

	}

	/**
	 * The return button and the back key both end here. It sets RESULT_FIRST_USER with an empty
	 * intent, finishes, then fires REFRESH_PAGE_ASSETS to the front controller.
	 */
	@Override
	public void finish() {
		Intent intent = new Intent();
		setResult(RESULT_FIRST_USER, intent);
		super.finish();
		FrontController.getInstance().fireEventInfo(
				FrontController.EventType.REFRESH_PAGE_ASSETS, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	/**
	 * Inflates the indicator layout into a new RelativeLayout and returns that wrapper.
	 * onTabChanged later finds the tabIV and tabTV views inside it to swap the icon and text
	 * colour.
	 */
	private View makeTabIndicator(int icon, String label) {
		LayoutInflater layoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		View viewToLoad = layoutInflater.inflate(
				R.layout.mydata_tab_indicator, relativeLayout);

		ImageView _iconIV = (ImageView) viewToLoad.findViewById(R.id.tabIV);
		TextView labelTV = (TextView) viewToLoad.findViewById(R.id.tabTV);
		_iconIV.setImageResource(icon);
		labelTV.setText(label);

		return relativeLayout;
	}

	/**
	 * Any exception while reaching the glossary, such as a missing book or glossary object, is
	 * printed and treated as no glossary.
	 */
	private boolean checkGloassryiFExists() {
		boolean flag = false;
		try {
			if (BookModel.getInstance() != null
					&& BookModel.getInstance().get_bookVo().get_glossaryVo()
							.get_mAlphabetArray().size() > 0) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return flag;
	}

	/**
	 * A null book object or null collection yields false. Only NullPointerException is caught
	 * here, unlike the glossary check, which catches any exception.
	 */
	private boolean checkResourcesiFExists() {
		try {
			if (BookModel.getInstance().get_bookVo().get_resourceVoColl() != null
					&& BookModel.getInstance().get_bookVo()
							.get_resourceVoColl().size() > 0)
				return true;
		} catch (NullPointerException e) {
			return false;
		}
		return false;
	}

}
