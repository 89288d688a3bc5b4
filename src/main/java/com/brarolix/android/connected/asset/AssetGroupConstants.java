/*
 * Holds group code letters and decides whether a group is supported, treating only the EPUB
 * chapter and metadata codes as unsupported.
 */
package com.brarolix.android.connected.asset;

import java.util.Arrays;
import java.util.List;

public final class AssetGroupConstants {
    
    private AssetGroupConstants() {
        throw new UnsupportedOperationException("Instantiating utility class");
    }
    
    /**
     * OCR and SPIRE groups reuse the letters "A" to "C", so a code only has meaning alongside its
     * product, and isSupported cannot tell the two apart.
     */
    public static final String GROUP_OCR_DECODABLE = "A";
    public static final String GROUP_OCR_BIG_BOOK = "B";
    public static final String GROUP_OCR_ANTHOLOGY = "C";

    public static final String GROUP_SPIRE_SONG_ANTHOLOGY = "A";
    public static final String GROUP_SPIRE_RESOURCE_MASTER = "B";
    public static final String GROUP_SPIRE_PIANO_ACCOMPANIMENT = "C";
    
    public static final String GROUP_EPUB_CHAPTER = "E";
    public static final String GROUP_EPUB_METADATA = "F";
    
    private static final String[] GROUPS = {
        GROUP_EPUB_CHAPTER, GROUP_EPUB_METADATA
    };

    
    public static final List<String> NOT_SUPPORTED_GROUPS = Arrays.asList(GROUPS);
    
    /**
     * Any group not in the list counts as supported, including unknown codes and null; for example
     * "A" returns true and "E" returns false.
     */
    public static boolean isSupported(final String group) {
        return !NOT_SUPPORTED_GROUPS.contains(group);
    }
}
