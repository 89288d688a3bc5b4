/*
 * Shows the resources of the current book, taken from the BookModel singleton, as a list that can
 * be filtered by type. Five ImageView tabs each clear the selection flags, set their own flag,
 * repaint the tab backgrounds and rebuild the list. showAllList picks a filter from the flags,
 * fills _displayList and attaches a new adapter and row-click listener. The adapter and the click
 * handler both read _displayList, so it must be replaced before the adapter is set. Tapping a row
 * hands the resource to MyNewResourcesManager according to its type.
 */
package com.rentalio.kitaboo.bookplayer.resources;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentalio.kitaboo.bookparser.vo.ResourceVo;
import com.rentalio.kitaboo.bookplayer.model.BookModel;
import com.rentalio.kitaboo.player.R;

import java.util.ArrayList;

/**
 * Android calls onCreateView for each new view, and each call builds a fresh resources view from
 * the container's context.
 */
public class MyNewResourcesTab extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		MyNewResourcesView view = new MyNewResourcesView(container.getContext());
		return view;
	}

	private class MyNewResourcesView extends RelativeLayout {

		private View linksView;
		private BaseAdapter imagesAdapter;
		private Context linksContext;
		private MyNewResourcesManager _resourceManager;
		/**
		 * The list that the adapter and the row-click handler both read; each filter change either
		 * refills it or replaces it.
		 */
		private ArrayList<ResourceVo> _displayList = new ArrayList<ResourceVo>();
		/**
		 * -1 means no row has been tapped; a row tap sets it and setAllFalse resets it.
		 */
		private int selectedPosition = -1;

		private ImageView images, all, _audios, videos, activities;
		/**
		 * Each tab handler calls setAllFalse before setting its own flag, so at most one of these
		 * flags is true at a time.
		 */
		private boolean imagesSelected, allSelected, audiosSelected,
		videosSelected, activitiesSelected;
		private ListView imageslist;
		private BookModel _model = BookModel.getInstance();

		public MyNewResourcesView(Context context) {

			super(context);
			this.linksContext = context;
			this._resourceManager = new MyNewResourcesManager(linksContext);
			buildView(R.layout.resourcestabview);
		}

		/**
		 * Because the layout is inflated with this view as root, inflate returns this view itself,
		 * so linksView and getView both refer to it.
		 */
		public void buildView(int resId) {

			LayoutInflater linflater = (LayoutInflater) linksContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			linksView = linflater.inflate(resId,
					this);
			imageslist = (ListView) linksView.findViewById(R.id.list);
			images = (ImageView) linksView.findViewById(R.id.images);
			all = (ImageView) linksView.findViewById(R.id.all);
			_audios = (ImageView) linksView.findViewById(R.id.audios);
			videos = (ImageView) linksView.findViewById(R.id.videos);
			activities = (ImageView) linksView.findViewById(R.id.activities);
			// The flag is set before setDrawables and populateItems so that the first screen
			// highlights the all tab and lists every resource.
			allSelected = true;
			setDrawables();
			populateItems();
		}

		public void populateItems() {

			// Listeners are attached before the list is first filled; each tab click then rebuilds
			// the list on its own.
			getWeblinks();
			setOnClickListeners();
			showAllList();
		}

		public View getView() {

			return linksView;
		}

		/**
		 * Every tab is first reset to its normal image, then the first true flag in the order all,
		 * images, videos, activities, audios is highlighted; if no flag is true, no tab is
		 * highlighted.
		 */
		private void setDrawables() {

			all.setBackgroundResource(R.drawable.all_normal);
			images.setBackgroundResource(R.drawable.images_normal);
			videos.setBackgroundResource(R.drawable.video_normal);
			_audios.setBackgroundResource(R.drawable.audio_normal);
			activities.setBackgroundResource(R.drawable.activity_normal);

			if (allSelected) {
				all.setBackgroundResource(R.drawable.all_active);

			} else if (imagesSelected) {
				images.setBackgroundResource(R.drawable.images_active);

			} else if (videosSelected) {
				videos.setBackgroundResource(R.drawable.video_active);

			} else if (activitiesSelected) {
				activities.setBackgroundResource(R.drawable.activity_active);

			} else if (audiosSelected) {
				_audios.setBackgroundResource(R.drawable.audio_active);

			}

		}

		/**
		 * Each handler repeats the same order: clear the flags, set its own flag, repaint the
		 * tabs, then reload the list.
		 */
		private void setOnClickListeners() {

			images.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					setAllFalse();
					imagesSelected = true;
					setDrawables();
					showAllList();

				}
			});

			_audios.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setAllFalse();
					audiosSelected = true;
					setDrawables();
					showAllList();

				}
			});

			videos.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setAllFalse();
					videosSelected = true;
					setDrawables();
					showAllList();
				}
			});

			all.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					setAllFalse();
					allSelected = true;
					setDrawables();
					showAllList();

				}
			});

			activities.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					setAllFalse();
					activitiesSelected = true;
					setDrawables();
					showAllList();

				}
			});

		}

		/**
		 * Refills the shared display list with the resources of the given type.
		 */
		private ArrayList<ResourceVo> getResourceByType(String type) {
			
			// A null collection is skipped, which leaves the display list empty.
			ArrayList<ResourceVo> mastervector = _model.get_bookVo().get_resourceVoColl();
			_displayList.clear();
			
			if(mastervector!=null){
				for(int i=0;i<mastervector.size();i++){
					// The comparison ignores case, so for the type "image" a resource typed
					// "Image" matches and one typed "video" does not.
					if(mastervector.get(i).get_type().equalsIgnoreCase(type)){
						_displayList.add(mastervector.get(i));
					}
				}
				
			}
			return _displayList;
		}
		
		/**
		 * Collects audio, video and image resources into a new list.
		 */
		private ArrayList<ResourceVo> getAllResources(){
			
			ArrayList<ResourceVo> mastervector = _model.get_bookVo().get_resourceVoColl();
			// Unlike getResourceByType, this method builds a new list and leaves the old display
			// list untouched.
			ArrayList<ResourceVo> tempResourceColl = new ArrayList<ResourceVo>();
			if(mastervector!=null){
				for(int i=0;i<mastervector.size();i++){
					// The checks are case-sensitive substring matches, so a type such as
					// "audiobook" is included while "Audio" is not.
					if(mastervector.get(i).get_type().contains("audio")||
							mastervector.get(i).get_type().contains("video")||
							mastervector.get(i).get_type().contains("image")){
						tempResourceColl.add(mastervector.get(i));
					}
				}
				
			}
			return tempResourceColl;
		}
		
		private void showAllList(){
			
			if (allSelected) {
				_displayList = getAllResources(); 	
			}
			
			else if (imagesSelected) {
				_displayList = getResourceByType("image");
			}

			else if (videosSelected) {
				_displayList = getResourceByType("video");
			}

			else if (audiosSelected) {
				_displayList = getResourceByType("audio");
			}
			else if(activitiesSelected){
				// The activities tab always shows an empty list.
				_displayList = new ArrayList<ResourceVo>();
			}
			if (imagesAdapter != null) {
				imagesAdapter = null;
			}
			// A new adapter is created on every rebuild; it reads _displayList directly rather
			// than keeping a copy.
			imagesAdapter = new ImagesAdapter(linksContext);
			imageslist.setAdapter(imagesAdapter);
			imageslist
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> parent,

								View view, int position, long id) {
							// The position indexes whatever _displayList holds at tap time; rows
							// of any other type only record the selection.
							if (_displayList.get(position).get_type()
									.equalsIgnoreCase("image")) {
								_resourceManager.showImage(_displayList
										.get(position));
							} else if (_displayList.get(position).get_type()
									.equalsIgnoreCase("video")) {
								_resourceManager.playVideo(_displayList
										.get(position));
							} else if (_displayList.get(position).get_type()
									.equalsIgnoreCase("audio")) {
								_resourceManager.playAudio(_displayList
										.get(position));
							}

							selectedPosition = position;

							// Redraws the rows after the selection changes.
							imagesAdapter.notifyDataSetChanged();

						}
					});
		
		}
		

		private class ImagesAdapter extends BaseAdapter {
			private LayoutInflater mInflater;

			public ImagesAdapter(Context context) {
				mInflater = LayoutInflater.from(context);

			}

			public int getCount() {
				return _displayList.size();
			}

			/**
			 * Returns the row index, not the ResourceVo; callers look the item up in _displayList.
			 */
			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder holder;

				// Recycled rows reuse the TextView stored in their tag, so findViewById runs only
				// when a row is first inflated.
				if (convertView == null) {
					convertView = mInflater.inflate(
							R.layout.tocpage, null);
					holder = new ViewHolder();
					holder.text1 = (TextView) convertView
							.findViewById(R.id.TextView01);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				// Guards against an empty list, although getCount returns 0 in that case and no
				// rows are requested.
				if (_displayList.size()>0) {

					String imagefilename = _displayList.get(position).get_resourceTitle();
					holder.text1.setText(imagefilename);

				}
				return convertView;
			}

			class ViewHolder {
				TextView text1;
			}
		}
		
		private void setAllFalse() {
			// Changing tabs also clears the tapped row.
			selectedPosition = -1;
			imagesSelected = false;
			activitiesSelected = false;

			allSelected = false;

			audiosSelected = false;
			videosSelected = false;
		}

		public Dialog getDialog() {

			// Delegates to the manager; the dialog it returns is whichever one the manager holds.
			return this._resourceManager.getDialog();
		}

		private void getWeblinks() {
		}

	}
}
