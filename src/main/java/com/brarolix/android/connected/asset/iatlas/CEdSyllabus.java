/*
 * Holds one syllabus entry as a Serializable mutable bean with an id, name, sequence number, URL
 * and a user-defined flag, each set and read directly.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.io.Serializable;

public class CEdSyllabus implements Serializable {
	private String syllabusId;
	private String syllabusName;
	private int syllabusSequence;
	private String syllabusUrl;
	/**
	 * A boxed Boolean, so it has a third state, null, when never set; code that unboxes
	 * getSyllabusUserDef() in a condition throws NullPointerException on null.
	 */
	private Boolean syllabusUserDef;

	public String getSyllabusId() {
		return syllabusId;
	}

	public String getSyllabusName() {
		return syllabusName;
	}

	public int getSyllabusSequence() {
		return syllabusSequence;
	}

	public String getSyllabusUrl() {
		return syllabusUrl;
	}

	public Boolean getSyllabusUserDef() {
		return syllabusUserDef;
	}

	public void setSyllabusId(String syllabusId) {
		this.syllabusId = syllabusId;
	}

	public void setSyllabusName(String syllabusName) {
		this.syllabusName = syllabusName;
	}

	public void setSyllabusSequence(int syllabusSequence) {
		this.syllabusSequence = syllabusSequence;
	}

	public void setSyllabusUrl(String syllabusUrl) {
		this.syllabusUrl = syllabusUrl;
	}

	public void setSyllabusUserDef(Boolean syllabusUserDef) {
		this.syllabusUserDef = syllabusUserDef;
	}

}
