/*
 * Defines the fixed screen labels and event category/action pairs that Analytics.trackScreenView
 * and Analytics.trackEvent send to Google Analytics. AnalyticsView supplies only a path-like label
 * used as the screen name. AnalyticsEvent supplies a category and an action, and trackEvent
 * appends any caller detail to that action.
 */
package com.brarolix.android.connected.analytics;

public class AnalyticsEnums {
	
	// Screen view enumerations
	public enum AnalyticsView {

		/**
		 * Each label is passed by Analytics.trackScreenView to setScreenName, so changing a string
		 * here renames that screen in the reported data.
		 */
		LOGIN("/login"),
		ABOUT("/about"), 
		BOOK("/book"), 
		BOOKBAG("/bookbag"),
		COURSE_BOOKS("/courseBooks"),
		RESOURCE_LIBRARY("/resourceLibrary"), 
		RESOURCE_VIEWED("/resourceViewed"),
		LEVELED_READERS("/leveledReaders"), 
		LEVEL_READERS_SEARCH("/leveledReaders/search"), 
		LESSON_PLANS("/lessonPlans"), 
		LESSON_DETAILS("/lessonPlans/lessonDetails"), 
		LIBRARY("/library"), 
		MAINTENANCE("/maintenance"),
		THIS_WEEKS_READS("/thisWeeksReads"),
		THIS_WEEKS_READS_SEARCH("/thisWeeksReads/search"),
		TODO_LIST("/todo"),
		TODO_DETAILS("/todo/todoDetails");

		/**
		 * Set once by the constructor; trackScreenView sends nothing when the label is null, but
		 * every constant here gives a non-null path.
		 */
		private final String viewLabel;

		// Constructor.
		private AnalyticsView(final String viewLabel) {
			this.viewLabel = viewLabel;
		}

		public String getViewLabel() {
			return viewLabel;
		}
	}
	
	// Event enumerations
	public enum AnalyticsEvent {
		
		/**
		 * The third argument is stored as eventLabel, but Analytics.trackEvent does not read it
		 * and takes its label from the caller instead.
		 */
		APPLICATION_EMAIL_SUPPORT("Application", "Email Support", ""),
		
		USER_SESSION_LOGIN("User Session", "Login", ""), 
		USER_SESSION_AUTO_LOGIN("User Session", "Auto-login", ""), 
		USER_SESSION_LOGOUT("User Session", "Logout", ""),
		
		RESOURCES_OPEN_INTERNAL("Resources", "Open Internal", ""),
		RESOURCES_OPEN_EXTERNAL("Resources", "Open External", ""),
		RESOURCES_OPEN_UNSUPPORTED("Resources", "Open Unsupported", ""),
		RESOURCES_OPEN_MIXED("Resources", "Open Mixed", ""),
		RESOURCES_SAVE_DATA("Resources", "Save Resource Data", ""),

		MOBILE_BOOKS_OPEN("Mobile Books", "Open Mobile Book", ""),
		MOBILE_BOOKS_DELETE("Mobile Books", "Delete Mobile Book", ""),
		MOBILE_BOOKS_DOWNLOAD("Mobile Books", "Download Mobile Book", ""),
		MOBILE_BOOKS_DOWNLOAD_CANCEL("Mobile Books", "Cancel Mobile Book Download", ""),
		MOBILE_BOOKS_DOWNLOAD_PAUSE("Mobile Books", "Pause Mobile Book Download", ""),
		MOBILE_BOOKS_SAVE_DATA("Mobile Books", "Save Mobile Book Data", ""),
		
		RESOURCE_LIBRARY_NODE("Resource Library", "Navigate to Resource Library Node", ""),
		RESOURCE_LIBRARY_SEARCH("Resource Library", "Search Resource Library", ""),
		LEVELED_READERS_SEARCH("Leveled Readers", "Search Leveled Readers", ""),
		LESSON_PLANS("Lesson Plans", "Navigate to Lesson Plan Node", ""),
		
		VENDOR_CRASH_RENTALIO("Vendor Library", "Rentalio closed with Exception", ""),
		VENDOR_CRASH_VITAL_SOURCE("Vendor Library", "VS closed with Exception", ""),
		
		TODO_EXTERNAL_ASSIGNMENT("Todo", "Launch External Assignment", "");
		
		/**
		 * Category and action become the hit's category and action; for example
		 * trackEvent(RESOURCES_OPEN_INTERNAL, "IMG", name, null) sends category "Resources" and
		 * action "Open Internal IMG", while a null detail leaves the action as "Open Internal".
		 */
		private final String eventCategory;
		private final String eventAction;
		private final String eventLabel;

		// Constructor.
		private AnalyticsEvent(final String eventCategory, final String eventAction,
				final String eventLabel) {

			this.eventCategory = eventCategory;
			this.eventAction = eventAction;
			this.eventLabel = eventLabel;
		}

		public String getEventCategory() {
			return eventCategory;
		}

		public String getEventAction() {
			return eventAction;
		}

		public String getEventLabel() {
			return eventLabel;
		}
	}
}
