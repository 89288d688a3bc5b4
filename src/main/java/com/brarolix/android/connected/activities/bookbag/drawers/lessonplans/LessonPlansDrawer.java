/*
 * Runs a slide-up drawer where the user picks a chapter of a book and then opens one of its lesson
 * plans. Loading is a chain of asynchronous requests that share one parser built around this
 * object. open asks for the book's syllabi, onSyllabusDidLoad asks for that syllabus's chapters,
 * and chapterListHandler fills the chapter spinner. Choosing a chapter asks for its lessons, and
 * lessonListHandler fills the list whose rows launch the details screen. The chosen chapter's name
 * is kept in the activity's drawer bundle so the next chapter load reselects it, and each load
 * failure is shown as text in the empty-list message view.
 */
package com.brarolix.android.connected.activities.bookbag.drawers.lessonplans;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brarolix.android.connected.R;
import com.brarolix.android.connected.activities.LessonPlanDetailsActivity;
import com.brarolix.android.connected.activities.bookbag.BookbagActivity;
import com.brarolix.android.connected.activities.bookbag.drawers.controller.DrawerController;
import com.brarolix.android.connected.analytics.Analytics;
import com.brarolix.android.connected.analytics.AnalyticsEnums;
import com.brarolix.android.connected.asset.iatlas.CEdBook;
import com.brarolix.android.connected.asset.iatlas.CEdChapter;
import com.brarolix.android.connected.asset.iatlas.CEdLesson;
import com.brarolix.android.connected.asset.iatlas.CEdSyllabus;
import com.brarolix.android.connected.async.lessonplans.ChaptersRequest;
import com.brarolix.android.connected.async.lessonplans.SyllabiRequest;
import com.brarolix.android.connected.async.lessons.LessonsRequest;
import com.brarolix.android.connected.exceptions.lessonplan.LessonPlanException;
import com.brarolix.android.connected.exceptions.lessonplan.NoPrimarySyllabusException;
import com.brarolix.android.connected.util.DeviceUtil;
import com.brarolix.android.connected.util.Log;
import com.brarolix.android.connected.util.SharedPrefs;
import com.brarolix.android.connected.util.UXUtil;
import com.brarolix.android.connected.util.UserPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class LessonPlansDrawer implements View.OnClickListener, LessonPlanLoadingObserver,
        DrawerController {
  /**
   * Cast from the constructor's Context, so the drawer can only be built from a BookbagActivity;
   * it supplies the shared drawer bundle and the drawerDismissed callback.
   */
  private BookbagActivity mContext;

  private FrameLayout mLessonPlansFrameContainer;
  private View mLessonPlansParentView;

  private RelativeLayout mLessonPlansHeader;
  private RelativeLayout mLessonPlansListContainer;

  private ImageButton mLessonPlansHandleIB;

  private ListView mLessonPlansResultList;
  private TextView mLessonPlansNoneMsg;

  /**
   * Lessons from the last lesson load, kept so lessonListHandler can check for an empty result.
   */
  private ArrayList<CEdLesson> mLessons;
  /**
   * Chapters from the last chapter load, reused by dismissSpinners and updateConfigFromBundle to
   * rebuild the spinner without a new request.
   */
  private ArrayList<CEdChapter> mChapters;

  private TextView mChapterName;
  private Spinner mChaptersSpinner;
  private ChaptersAdapter chaptersAdapter;
  private Button mChaptersButton;

  /**
   * Chapter whose lessons are shown; it is set by a spinner selection or restored from the drawer
   * bundle, and lessonListHandler reads it for the header text.
   */
  private CEdChapter mSelectedChapter;

  private Animation mSlideUpAnimation;
  private Animation mSlideDownAnimation;

  /**
   * Only the slide-down animation sets this flag, so close ignores a second request while the
   * drawer is already sliding away.
   */
  private boolean mAnimationInProgress = false;

  private CEdBook mBook;

  /**
   * Handed to every request; it reports results back through this object's
   * LessonPlanLoadingObserver methods.
   */
  private LessonPlanParser lessonParser;

  public LessonPlansDrawer(Context context, FrameLayout frame) {
    mContext = (BookbagActivity) context;
    // The parser gets this instance as its observer, so it exists before any request can be
    // placed.
    lessonParser = new LessonPlanParserImpl(this);

    mLessonPlansFrameContainer = frame;

    setUpAnimations();

    inflateLessonPlansAndCaptureViews();
    setClickListeners();
  }

  private void setClickListeners() {
    mLessonPlansHandleIB.setOnClickListener(this);
  }

  private void inflateLessonPlansAndCaptureViews() {

    LayoutInflater inflater = (LayoutInflater) mContext
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // Inflated once with no parent and attached to the frame again on every open.
    mLessonPlansParentView = inflater.inflate(R.layout.lesson_plans, null);

    mLessonPlansHandleIB = (ImageButton) mLessonPlansParentView.findViewById(R.id.lesson_plans_close_imagebutton);

    mLessonPlansListContainer = (RelativeLayout) mLessonPlansParentView.findViewById(R.id.lesson_plan_list_container);
    mLessonPlansResultList = (ListView) mLessonPlansListContainer.findViewById(R.id.lesson_plans_item_listview);
    mLessonPlansNoneMsg = (TextView) mLessonPlansParentView.findViewById(R.id.lesson_plans_none_msg);

    mLessonPlansHeader = (RelativeLayout) mLessonPlansParentView.findViewById(R.id.lesson_plans_top_bar);

    mChapterName = (TextView) mLessonPlansHeader.findViewById(R.id.syllabus_name);
    mChaptersSpinner = (Spinner) mLessonPlansHeader.findViewById(R.id.chapters_spinner);
    mChaptersButton = (Button) mLessonPlansHeader.findViewById(R.id.chapters_button);

    // Directly from Drawable Folder
    UXUtil.tileBackground(mContext, mLessonPlansHeader, R.drawable.list_item_md);
    UXUtil.tileBackground(mContext, mLessonPlansListContainer,
      R.drawable.list_item_md_divider);

    // Moves the handle to the top of its parent's child order so it draws over the other views and
    // gets touches before them.
    mLessonPlansHandleIB.bringToFront();
  }

  private void setUpAnimations() {
    mSlideUpAnimation = AnimationUtils.loadAnimation(mContext,
      R.anim.layout_slide_up);
    mSlideDownAnimation = AnimationUtils.loadAnimation(mContext,
      R.anim.layout_slide_down);

    // The container is hidden only when the slide-down ends, so the drawer stays visible while it
    // animates out.
    mSlideDownAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationEnd(Animation animation) {
        mAnimationInProgress = false;
        mLessonPlansFrameContainer.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }

      @Override
      public void onAnimationStart(Animation animation) {
        mAnimationInProgress = true;
      }
    });
  }

  @Override
  public void back() {
    close();
  }

  @Override
  public void close() {
    // Closing a drawer that is not on screen does nothing, so back() and the handle have no effect
    // when the drawer is already closed.
    if (mLessonPlansFrameContainer.isShown()) {

      // While a slide-down is running, the animation and view reset are skipped, but the keyboard
      // is still hidden and the activity is still told the drawer is gone.
      if (mAnimationInProgress == false) {

        mLessonPlansFrameContainer.startAnimation(mSlideDownAnimation);

        // Clears the lesson list, chapter choices and header now, so a later open starts empty
        // while its new requests run.
        mLessonPlansResultList.setAdapter(null);
        if (chaptersAdapter != null)
          chaptersAdapter.clear();
        mChapterName.setText("");
        mLessonPlansNoneMsg.setVisibility(View.GONE);

      }
      DeviceUtil.hideSoftKeyboard(mContext,
        mLessonPlansFrameContainer.getWindowToken(), 0);
      mContext.drawerDismissed();
    }
  }

  @Override
  public void open(CEdBook book, String text) {
    mBook = book;
    // Only a hidden drawer starts loading; calling open while the drawer is shown just replaces
    // mBook without placing a request.
    if (!mLessonPlansFrameContainer.isShown()) {

      Analytics.trackScreenView(AnalyticsEnums.AnalyticsView.LESSON_PLANS, UserPreferences.getUserLoginType().getValue());

      getSyllabus();

      mLessonPlansFrameContainer.setVisibility(View.VISIBLE);

      // Removing everything first keeps the inflated view from being added to the frame twice.
      mLessonPlansFrameContainer.removeAllViewsInLayout();
      mLessonPlansFrameContainer.addView(mLessonPlansParentView);
      mLessonPlansFrameContainer.startAnimation(mSlideUpAnimation);
    }
  }

  private void getSyllabus() {
    SyllabiRequest syllabiRequest = new SyllabiRequest(mContext, lessonParser, mBook.getBookId());
    syllabiRequest.placeRequest();
  }

  private void getLessonPlansForSelectedChapter(String chapterId) {
    // An empty chapter id places no request, which leaves the list that onItemSelected cleared
    // empty.
    if (chapterId.length() != 0) {
      LessonsRequest request = new LessonsRequest(mContext, lessonParser, chapterId);
      request.placeRequest();
    }
  }

  /**
   * Picks the first syllabus in list order whose user-defined flag is false; for example, among
   * [user-defined, standard, standard] it returns the second. An empty list, or one holding only
   * user-defined syllabi, throws NoPrimarySyllabusException.
   */
  public static CEdSyllabus getPrimarySyllabus(List<CEdSyllabus> cedSyllabi)
          throws NoPrimarySyllabusException {
    CEdSyllabus primarySyllabus = null;
    for (CEdSyllabus eachSyllabus : cedSyllabi) {
      if (eachSyllabus.getSyllabusUserDef() == false) {
        primarySyllabus = eachSyllabus;
        break;
      }
    }

    if (primarySyllabus == null) {
      throw new NoPrimarySyllabusException();
    }

    return primarySyllabus;
  }

  public synchronized void chapterListHandler(
          final ArrayList<CEdChapter> chapters) {

    // Restores mSelectedChapter from the name saved in the drawer bundle before any position is
    // worked out.
    updateConfigFromBundle();

    int position = 0;

    chaptersAdapter = new ChaptersAdapter(mContext,
      android.R.layout.simple_spinner_dropdown_item,
      CEdChapter.getChapterNames(chapters));

    // Chapter sequences are treated as 1-based spinner positions: a saved chapter with sequence 3
    // selects position 2. With no saved chapter, or a sequence of 0 or less, the first chapter is
    // used.
    if (mSelectedChapter != null
      && mSelectedChapter.getChapterSequence() > 0) {
      position = mSelectedChapter.getChapterSequence() - 1;
      mChapterName.setText(chapters.get(position).getChapterName());
    } else {
      mChapterName.setText(chapters.get(0).getChapterName());
      position = 0;
    }

    mChaptersSpinner.setAdapter(chaptersAdapter);
    mChaptersSpinner
      .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent,
                                   View view, int position, long id) {
          mLessonPlansResultList.setAdapter(null);
          // Chapters are matched by their displayed name, and that same name saved in the bundle
          // is what ties a later reload to this choice.
          mSelectedChapter = CEdChapter.getChapterWithName(
            chapters,
            chaptersAdapter.getItem(position));

          // Same key as SELECTED_CHAPTER_NAME, which updateConfigFromBundle reads on the next
          // chapter load.
          mContext.getDrawerBundle().putString("selectedChapterName", chaptersAdapter.getItem(position));

          mChapterName.setText(mSelectedChapter.getChapterName());
          getLessonPlansForSelectedChapter(mSelectedChapter
            .getChapterId());

          Analytics.trackEvent(AnalyticsEnums.AnalyticsEvent.LESSON_PLANS, null, mSelectedChapter.getChapterName(), null);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
      });

    mChaptersButton.setOnClickListener(this);

    // Falls back to the first entry when the computed position is past the end of the spinner's
    // items.
    if (position > mChaptersSpinner.getCount() - 1) {
      position = 0;
    }
    // The selection reaches onItemSelected above, which is what places the lessons request for
    // that chapter.
    if (mSelectedChapter != null) {
      mChaptersSpinner.setSelection(mSelectedChapter.getChapterSequence() - 1);
    } else {
      mChaptersSpinner.setSelection(position);
    }
  }

  public synchronized void lessonListHandler(ArrayList<CEdLesson> lessons) {
    String chapterName = mSelectedChapter.getChapterName();
    mChapterName.setText(chapterName);

    mLessonPlansResultList.setAdapter(null);

    // The empty message is shown when the chapter has no name or no lessons came back; mLessons is
    // the same list that onLessonsDidLoad passes in.
    if (chapterName.length() == 0 || mLessons.size() == 0) {
      mLessonPlansNoneMsg.setVisibility(View.VISIBLE);
    } else {
      mLessonPlansNoneMsg.setVisibility(View.GONE);

      Log.i("lessons size? " + lessons.size());

      final LessonPlansAdapter mLessonPlansAdapter = new LessonPlansAdapter(
              lessons, mContext);
      mLessonPlansResultList.setAdapter(mLessonPlansAdapter);

      // A click opens the details screen with the lesson id in EXTRA_TEXT and the book id in
      // EXTRA_UID; REORDER_TO_FRONT brings a details activity that is already running forward
      // instead of stacking a new one.
      mLessonPlansResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view,
                                int position, long id) {

          Log.i(getClass(), "Result at position: " + position + " clicked");
          SharedPrefs.shouldReloadBookbag(false);

          CEdLesson mLesson = (CEdLesson) mLessonPlansAdapter.getItem(position);

          Log.i("lesson clicked: " + mLesson.getLessonName());

          Intent intent = new Intent(mContext,
                  LessonPlanDetailsActivity.class);
          intent.putExtra(Intent.EXTRA_TEXT, mLesson.getLessonId());
          intent.putExtra(Intent.EXTRA_UID, mBook.getBookId());
          intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
          mContext.startActivity(intent);

        }
      });
      mLessonPlansAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.chapters_button:
        // The visible button only forwards to the spinner, opening its dropdown.
        mChaptersSpinner.performClick();
        break;

      case R.id.lesson_plans_close_imagebutton:
        close();
        break;
    }

  }

  @Override
  public void dismissSpinners() {

    // Rebuilds the spinner from the cached chapters; this is skipped until a first chapter load
    // has created the adapter.
    if (chaptersAdapter != null) {
      chaptersAdapter.clear();
      chapterListHandler(mChapters);
    }
  }

  @Override
  public void onSyllabusDidLoad(CEdSyllabus syllabus) {
    // Second step of the chain: the syllabus id selects which chapters to fetch.
    new ChaptersRequest(mContext, lessonParser, syllabus.getSyllabusId()).placeRequest();
  }

  @Override
  public void onSyllabusCouldNotLoad(LessonPlanException exception) {
    showMsg(exception.getMessage());
  }

  /**
   * Reuses the empty-list view for errors and raises it above the list so the text is not hidden.
   */
  private void showMsg(String msg) {
    Log.d(getClass(), "Displaying msg: " + msg);
    mLessonPlansNoneMsg.setText(msg);
    mLessonPlansNoneMsg.bringToFront();
    mLessonPlansNoneMsg.setVisibility(View.VISIBLE);
  }

  @Override
  public void onChaptersDidLoad(List<CEdChapter> chapters) {
    // Expects the parser to hand over an ArrayList, since the list is cast and kept. An empty
    // result leaves the spinner and header as they were and shows no message.
    mChapters = (ArrayList<CEdChapter>) chapters;
    if (mChapters.size() > 0) {
      chapterListHandler(mChapters);
    }
  }

  @Override
  public void onChaptersCouldNotLoad(LessonPlanException exception) {
    showMsg(exception.getMessage());
  }

  @Override
  public void onLessonsDidLoad(List<CEdLesson> lessons) {
    // Stored before lessonListHandler runs, because that method reads mLessons for its empty
    // check.
    mLessons = (ArrayList<CEdLesson>) lessons;
    lessonListHandler(mLessons);
    if (mChaptersSpinner == null) {
      chapterListHandler(mChapters);
    }
  }

  @Override
  public void onLessonsCouldNotLoad(Exception error) {
    showMsg(error.getMessage());
  }

  @Override
  public boolean isOpen() {
    return mLessonPlansFrameContainer.isShown();
  }

  /**
   * Runs only when the bundle holds something; the saved chapter name is looked up in the cached
   * chapters and replaces mSelectedChapter.
   */
  private void updateConfigFromBundle() {
    if (!mContext.getDrawerBundle().isEmpty()) {
      String chapterName = mContext.getDrawerBundle().getString(SELECTED_CHAPTER_NAME);
      mSelectedChapter = CEdChapter.getChapterWithName(mChapters, chapterName);
    }
  }

  /**
   * Bundle key for the chosen chapter's name.
   */
  private static final String SELECTED_CHAPTER_NAME = "selectedChapterName";
}
