/*
 * Holds one library node as a mutable bean. It carries identity fields, the search parameters and
 * hit count that go with it, a list of child libraries of the same type and a list of CEdAsset
 * resources, so a tree of libraries is built by setting child lists. Every field starts null and
 * is filled through its setter. toString prints only the fields that are set, and hasLibraries and
 * hasResources test the two lists without a separate null check.
 */
package com.brarolix.android.connected.asset.iatlas;

import java.util.List;

public class CEdLib2 {
	private String libraryId;
	private String libraryUrl;
	private String libraryName;
	private String librarySearchContentArea;
	private String librarySearchKeywords;
	/**
	 * The Integer fields are boxed so null can mean not set; toString skips them while null, and
	 * callers that unbox them must check for null first.
	 */
	private Integer librarySearchPageNum;
	private Integer librarySearchPageSize;
	private Integer librarySequence;
	private Integer librarySearchCount;
	/**
	 * Children are the same type, so each entry may carry its own libraries and resources to any
	 * depth.
	 */
	private List<CEdLib2> libraryLibraries;
	private List<CEdAsset> libraryResources;

	public String getLibraryId() {
		return libraryId;
	}
	public void setLibraryId(String libraryId) {
		this.libraryId = libraryId;
	}

	public String getLibraryUrl() {
		return libraryUrl;
	}
	public void setLibraryUrl(String libraryUrl) {
		this.libraryUrl = libraryUrl;
	}

	public String getLibraryName() {
		return libraryName;
	}
	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

	public String getLibrarySearchContentArea() {
		return librarySearchContentArea;
	}
	public void setLibrarySearchContentArea(String librarySearchContentArea) {
		this.librarySearchContentArea = librarySearchContentArea;
	}

	public String getLibrarySearchKeywords() {
		return librarySearchKeywords;
	}
	public void setLibrarySearchKeywords(String librarySearchKeywords) {
		this.librarySearchKeywords = librarySearchKeywords;
	}

	public Integer getLibrarySearchPageNum() {
		return librarySearchPageNum;
	}
	public void setLibrarySearchPageNum(Integer librarySearchPageNum) {
		this.librarySearchPageNum = librarySearchPageNum;
	}

	public Integer getLibrarySearchPageSize() {
		return librarySearchPageSize;
	}
	public void setLibrarySearchPageSize(Integer librarySearchPageSize) {
		this.librarySearchPageSize = librarySearchPageSize;
	}

	public Integer getLibrarySequence() {
		return librarySequence;
	}
	public void setLibrarySequence(Integer librarySequence) {
		this.librarySequence = librarySequence;
	}

	public Integer getLibrarySearchCount() {
		return librarySearchCount;
	}
	public void setLibrarySearchCount(Integer librarySearchCount) {
		this.librarySearchCount = librarySearchCount;
	}

	/**
	 * Returns the stored list itself, so changes made through it show up in this object.
	 */
	public List<CEdLib2> getLibraryLibraries() {
		return libraryLibraries;
	}
	public void setLibraryLibraries(List<CEdLib2> libraryLibraries) {
		this.libraryLibraries = libraryLibraries;
	}

	public List<CEdAsset> getLibraryResources() {
		return libraryResources;
	}
	public void setLibraryResources(List<CEdAsset> libraryResources) {
		this.libraryResources = libraryResources;
	}

	@Override
	public String toString() {
		// Each non-null field adds "name=value, " and null fields add nothing; child libraries
		// print through their own toString, so nested libraries print recursively. With only
		// libraryId set to 7 the result is "CEdLib2 [libraryId=7, ]", since only libraryResources
		// is written without a trailing separator.
		return "CEdLib2 ["
				+ (libraryId != null ? "libraryId=" + libraryId + ", " : "")
				+ (libraryUrl != null ? "libraryUrl=" + libraryUrl + ", " : "")
				+ (libraryName != null ? "libraryName=" + libraryName + ", " : "")
				+ (librarySearchContentArea != null ? "librarySearchContentArea=" + librarySearchContentArea + ", " : "")
				+ (librarySearchKeywords != null ? "librarySearchKeywords="	+ librarySearchKeywords + ", " : "")
				+ (librarySearchPageNum != null ? "librarySearchPageNum=" + librarySearchPageNum + ", " : "")
				+ (librarySearchPageSize != null ? "librarySearchPageSize=" + librarySearchPageSize + ", " : "")
				+ (librarySequence != null ? "librarySequence=" + librarySequence + ", " : "")
				+ (librarySearchCount != null ? "librarySearchCount=" + librarySearchCount + ", " : "")
				+ (libraryLibraries != null ? "libraryLibraries=" + libraryLibraries + ", " : "")
				+ (libraryResources != null ? "libraryResources=" + libraryResources : "")
				+ "]";
	}

	/**
	 * True only when the child list is non-null and holds at least one entry; null and empty both
	 * give false, and hasResources applies the same rule to the resource list.
	 */
	public boolean hasLibraries() {
		return getLibraryLibraries() != null && getLibraryLibraries().size() > 0;
	}
	public boolean hasResources() {
		return getLibraryResources() != null && getLibraryResources().size() > 0;
	}
}
