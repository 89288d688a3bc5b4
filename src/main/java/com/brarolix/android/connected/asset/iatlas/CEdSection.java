/*
 * Holds one section as a mutable bean: its id, name, full text, a sequence number and a list of
 * CEdAsset resources, each read and written through plain getters and setters.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.util.List;

public class CEdSection {

	private String sectionFullText;
	/**
	 * A primitive int, so a sequence that was never set reads as 0 rather than null.
	 */
	private int sectionSequence;
	private String sectionId;
	private String sectionName;
	private List<CEdAsset> sectionResources;

	public String getSectionFullText() {
		return sectionFullText;
	}

	public String getSectionId() {
		return sectionId;
	}

	public String getSectionName() {
		return sectionName;
	}

	public int getSectionSequence() {
		return sectionSequence;
	}

	public List<CEdAsset> getSectionResources() {
		return sectionResources;
	}

	public void setSectionFullText(String sectionFullText) {
		this.sectionFullText = sectionFullText;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public void setSectionName(String name) {
		this.sectionName = name;
	}

	public void setSectionSequence(int sectionSequence) {
		this.sectionSequence = sectionSequence;
	}

	public void setSectionResources(List<CEdAsset> sectionResources) {
		this.sectionResources = sectionResources;
	}
}
