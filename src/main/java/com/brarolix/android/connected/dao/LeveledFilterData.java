/*
 * Holds the leveled reader filter categories. The string constants serve both as the keys read
 * from the filter JSON response and as the category values stored in the LeveledReaderFilterData
 * table by LeveledReaderDAO; the lists, one per category, are only read through their getters
 * here.
 */
package com.brarolix.android.connected.dao;

import java.util.List;

public class LeveledFilterData {

    /**
     * Each value must match the JSON key sent by the server and the category text already stored
     * in the table; changing one breaks lookups of rows saved under the old text.
     */
    static final String GUIDE = "guide";
    static final String GENRE = "genre";
    static final String SKILL = "skill";
    static final String THEME = "theme";
    static final String RR = "rr";
    static final String DRA = "dra";
    static final String GRADE = "grade";
    static final String FEATURE = "feature";
    public static final String LEXILE = "lexile";

    private List<String> mGuides;
    private List<String> mGenres;
    private List<String> mSkills;
    private List<String> mThemes;
    private List<String> mRRs;
    private List<String> mDRAs;
    private List<String> mGrades;
    private List<String> mFeatures;
    private List<String> mLexiles;

    public List<String> getGuides() {
        return mGuides;
    }

    public List<String> getGenres() {
        return mGenres;
    }

    public List<String> getSkills() {
        return mSkills;
    }

    public List<String> getThemes() {
        return mThemes;
    }

    public List<String> getRRs() {
        return mRRs;
    }

    public List<String> getDRAs() {
        return mDRAs;
    }

    public List<String> getGrades() {
        return mGrades;
    }

    public List<String> getFeatures() {
        return mFeatures;
    }

    public List<String> getLexiles() {
        return mLexiles;
    }
}
