/*
 * Fixed values the request builders take; constant names are spelled exactly as sent, case
 * included, so ThumbnailSize.small goes out as small and Platform.iOS as iOS.
 */
package com.landeto.networking

/**
 * Values the service understands; each enum is sent by its name().
 */
object ServiceConstants {
    /** Asks the service for absolute media URLs (the useCdn option). */
    const val ABSOLUTE_MEDIA_URL = true

    /**
     * ContentLibraryUri puts a ContentArea's name into the path, so NON_OSE appears there as
     * NON_OSE.
     */
    enum class ContentArea { CONNECTED, SSH, NON_OSE, MATH, RD14, OCR, SPIRE }

    enum class ThumbnailSize { small, large }

    enum class Encoding { secure }

    enum class TargetDevice { Android }

    enum class Platform { Android, iOS, OSX, Windows }

    enum class CourseIncludes { classes, syllabi }

    enum class SyllabusIncludes { chapters }

    enum class LibraryIncludes { libraries, resources }

    enum class ThisWeeksReads { read, word, game }

    enum class StudentTaskFilter { current, past }

    enum class LvlRdrFilters { guide, genre, skill, theme, rr, dra, grade, feature, lexile }

    /** Leveled-reader teaching levels; description is the label the filter check boxes show. */
    enum class TeachingLevel(@JvmField val description: String) {
        A("English Language Learner"),
        B("Approaching Grade Level"),
        C("On Grade Level"),
        D("Beyond Grade Level"),
        E("Intervention")
    }
}
