/*
 * Models one student task as a Serializable mutable bean. It holds text fields for the id, name,
 * instructions, URLs, dates and comments, plus a sequence number, a status, a CEdAsset list, an
 * optional CEdBook and two feature sets. The static getToDoAssignments turns a RestResponse body
 * holding a JSON array into a list of these objects through AssetTransformUtil. The feature checks
 * and status helpers read the sets and status that the setters or the transformer fill in, so the
 * feature sets must be set before hasFeatureAvailable or supportsFeature is called.
 */
package com.brarolix.android.connected.asset.iatlas;

import com.brarolix.android.connected.asset.iatlas.json.AssetTransformUtil;
import com.brarolix.android.connected.exceptions.AssetTransformException;
import com.brarolix.android.connected.networking.RestResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;

public class CEdToDo implements Serializable {

    // May be null; see hasAssociatedBook().
    private CEdBook mBook;
    private String studentTaskId;
    private String studentTaskName;
    private String studentTaskInstructions;
    private String studentTaskURL;
    private String studentTaskLaunchURL;
    private String studentTaskText;
    /**
     * Due and expiration dates are kept as the raw strings given; nothing here parses or compares
     * them.
     */
    private String studentTaskDueDate;
    private String studentTaskExpirationDate;
    private String studentTaskTeacherComments;
    private String studentTaskSubmissionComment;
    private int studentTaskSequence;
    private StudentTaskStatus studentTaskStatus;
    private List<CEdAsset> studentTaskAssets;

    /**
     * Values fill two sets: studentTaskAllFeatures, which supportsFeature reads, and
     * studentTaskAvailableFeatures, which hasFeatureAvailable reads.
     */
    public enum StudentTaskFeatureType {
        SUBMISSION,
        SUBMISSION_COMMENT,
        TEXT,
        LAUNCH
    }

    /**
     * The status field can also be null, since it has no default.
     */
    public enum StudentTaskStatus {
        UNSUBMITTED,
        SUBMITTED,
        COMPLETED,
        IN_PROGRESS
    }

	private Set<StudentTaskFeatureType> studentTaskAvailableFeatures;
	private Set<StudentTaskFeatureType> studentTaskAllFeatures;

	public void setBook(CEdBook myBook) {
	    mBook = myBook;
    }

    public CEdBook getBook() {
        return mBook;
    }

    public Set<StudentTaskFeatureType> getStudentTaskAvailable() {
        return studentTaskAvailableFeatures;
    }

    public void setStudentTaskAvailableFeatures(Set<StudentTaskFeatureType> taskFeatures) { studentTaskAvailableFeatures = taskFeatures; }

	public String getStudentTaskId() {
		return studentTaskId;
	}

	public void setStudentTaskId(String studentTaskId) {
		this.studentTaskId = studentTaskId;
	}

	public String getStudentTaskName() {
		return studentTaskName;
	}

	public void setStudentTaskName(String studentTaskName) {
		this.studentTaskName = studentTaskName;
	}

	public String getStudentTaskInstructions() {
		return studentTaskInstructions;
	}

	public void setStudentTaskInstructions(String studentTaskInstructions) {
		this.studentTaskInstructions = studentTaskInstructions;
	}

	public String getStudentTaskSubmissionComment() { return studentTaskSubmissionComment; }

	public void setStudentTaskSubmissionComment(String submissionComment)
	{ this.studentTaskSubmissionComment = submissionComment; }

	public String getStudentTaskURL() {
		return studentTaskURL;
	}

	public void setStudentTaskURL(String studentTaskURL) {
		this.studentTaskURL = studentTaskURL;
	}

	public StudentTaskStatus getStudentTaskStatus() {
		return studentTaskStatus;
	}

	public void setStudentTaskStatus(StudentTaskStatus studentTaskStatus) {
		this.studentTaskStatus = studentTaskStatus;
	}

	public String getStudentTaskDueDate() {
		return studentTaskDueDate;
	}

	public void setStudentTaskDueDate(String studentTaskDueDate) {
		this.studentTaskDueDate = studentTaskDueDate;
	}

	public String getStudentTaskTeacherComment() {
		return studentTaskTeacherComments;
	}

	public void setStudentTaskTeacherComments(String studentTaskTeacherComments) {
		this.studentTaskTeacherComments = studentTaskTeacherComments;
	}

	public Set<StudentTaskFeatureType> getStudentTaskAllFeatures() {
		return studentTaskAllFeatures;
	}

	public void setStudentTaskAllFeatures(Set<StudentTaskFeatureType> taskFeatures) {
		studentTaskAllFeatures = taskFeatures;
	}

    public static ArrayList<CEdToDo> getToDoAssignments(RestResponse response) throws AssetTransformException {
        // Replaced by the transformer's result on success; on any failure the method throws, so
        // this empty list is never returned.
        ArrayList<CEdToDo> myToDoList = new ArrayList<>();
        try {
            // The org.json constructor throws JSONException if the body is not a JSON array, and
            // the catch below turns that into an AssetTransformException.
            JSONArray jsonArray = new JSONArray(response.getStringReturnData());
            // The raw cast needs the transformer to return an ArrayList; any other List type
            // throws ClassCastException, which is also caught below.
            myToDoList = (ArrayList) AssetTransformUtil.JsonMultipleCEdToDoTransformer().transform(jsonArray);
        } catch (Exception e) {
            // Every exception ends here, not only parse errors: the stack trace goes to standard
            // error, and callers get only the fixed message.
            e.printStackTrace();
            throw new AssetTransformException("Error loading assignments");
        }
        return myToDoList;
    }

	public void setStudentTaskText(String itemDescription) {
		this.studentTaskText = itemDescription;
	}

    public String getStudentTaskText() {
        return this.studentTaskText;
    }

    public String getStudentTaskExpirationDate() { return this.studentTaskExpirationDate; }
    public void setStudentTaskExpirationDate(String expirationDate) { this.studentTaskExpirationDate = expirationDate ; };

    public List<CEdAsset> getStudentTaskAssets() { return studentTaskAssets; }

    public void setStudentTaskAssets(List<CEdAsset> assignmentAssets) {
        this.studentTaskAssets = assignmentAssets;
    }

    /**
     * Checks if the provided feature is currently available for this task.
     */
	public boolean hasFeatureAvailable(StudentTaskFeatureType featureType) {
		// Calls contains on the set directly, so it throws NullPointerException if
		// setStudentTaskAvailableFeatures was never called or was given null.
		return studentTaskAvailableFeatures.contains(featureType);
	}

    /**
     * Checks if this task supports the given feature type.
     * @return true if supported, false if not
     */
	public boolean supportsFeature(StudentTaskFeatureType featureType) {
		// The same rule holds for the full feature set: setStudentTaskAllFeatures must run first
		// with a non-null set.
		return studentTaskAllFeatures.contains(featureType);
	}

    // Status helpers
    public boolean isSubmitted() {
        // Enum constants are compared by identity with ==; a null or IN_PROGRESS status makes
        // isSubmitted, isUnsubmitted and isCompleted all return false.
        return getStudentTaskStatus() == StudentTaskStatus.SUBMITTED;
    }
    public boolean isUnsubmitted() {
        return getStudentTaskStatus() == StudentTaskStatus.UNSUBMITTED;
    }
	public boolean isCompleted() { return getStudentTaskStatus() == StudentTaskStatus.COMPLETED; }

	public void setStudentTaskLaunchURL(String launchURL) { studentTaskLaunchURL = launchURL; }
	public String getStudentTaskLaunchURL() { return studentTaskLaunchURL; }

	public boolean hasAssociatedBook() {
		// False whenever setBook was never called or was given null.
		return mBook != null;
	}
}
