/*
 * Builds every REST call of the service layer on one path. An endpoint method asks the lazily
 * created uriProvider for a URI and turns it into a CEdHttpRequest with headers from
 * headerProvider and, usually, a cookie header. placeSignedRequest then signs the request and
 * sends it through RequestHelper. Most read endpoints hand their URI to the inherited
 * placeSignedGETWithCookieWithStandardHeaders. The student-task updates, session calls and binary
 * store build their own requests, and several overloads only throw UnsupportedOperationException.
 */
package com.brarolix.android.connected.networking.rest

import android.net.Uri

import com.brarolix.android.connected.App
import com.brarolix.android.connected.networking.HttpMethod
import com.brarolix.android.connected.networking.RequestHelper
import com.brarolix.android.connected.util.CEdCookieManager
import com.brarolix.android.connected.util.DevUtil
import com.brarolix.android.connected.util.SharedPrefs
import com.landeto.networking.CEdHeader
import com.landeto.networking.CEdHttpRequest
import com.landeto.networking.CEdHttpResponse
import com.landeto.networking.ServiceConstants.ContentArea
import com.landeto.networking.ServiceConstants.CourseIncludes
import com.landeto.networking.ServiceConstants.Encoding
import com.landeto.networking.ServiceConstants.LibraryIncludes
import com.landeto.networking.ServiceConstants.LvlRdrFilters
import com.landeto.networking.ServiceConstants.Platform
import com.landeto.networking.ServiceConstants.StudentTaskFilter
import com.landeto.networking.ServiceConstants.SyllabusIncludes
import com.landeto.networking.ServiceConstants.TargetDevice
import com.landeto.networking.ServiceConstants.ThisWeeksReads
import com.landeto.networking.ServiceConstants.ThumbnailSize
import com.landeto.networking.ServiceHeaders
import com.landeto.networking.endpoint.uri.LeveledReaderRequest
import com.landeto.networking.endpoint.uri.UriProvider

import java.text.SimpleDateFormat

import org.json.JSONObject

/**
 * Subclasses get every endpoint below ready-made. Signing goes through requestSigner, which comes
 * from Rest, so its token state is shared by all calls made on the same instance.
 */
abstract class BaseRest : Rest() {
    /**
     * lazy defers DevUtil.getEnvironment() until the first header is needed. After that the
     * environment is fixed for this instance, so a later environment change is not seen here.
     */
    override val headerProvider : ServiceHeaders by lazy{ ServiceHeaders( DevUtil.getEnvironment() )}
    /**
     * Also lazy and keyed on the same environment read. Headers and URIs can still disagree if the
     * environment changes between the first use of each provider.
     */
    override val uriProvider : UriProvider by lazy { UriProvider.getInstance(DevUtil.getEnvironment()) }

    /**
     * This no-argument overload always throws. Callers must use syllabus_id instead.
     */
    @Throws(UnsupportedOperationException::class)
    override fun syllabus(): CEdHttpResponse {
        throw UnsupportedOperationException("Not implemented")
    }
    
    /**
     * Each endpoint casts the provider's result to android.net.Uri. If a provider returns anything
     * else, the call fails with ClassCastException before any request is built.
     */
    override fun syllabus_id(id: String?, includes: Array<SyllabusIncludes>?): CEdHttpResponse {
        val uri: Uri = uriProvider.syllabusUriProvider.syllabus_id(id, includes) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }

    override fun studentTask(format: SimpleDateFormat?, startOffset: Int, endOffset: Int,
                            size: ThumbnailSize?, filter: StudentTaskFilter?, areas: Array<ContentArea>?): CEdHttpResponse {
        val uri: Uri = uriProvider.studentTaskUriProvider.studentTask(format, startOffset, endOffset,
                size, filter, areas) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * Unlike the neighbouring GETs, this builds the request itself through
     * createRequestWithCookieHeaders with isBinaryRequest false, then signs and sends it directly.
     */
    override fun studentTask_id(id: String?, format: SimpleDateFormat?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.studentTaskUriProvider.studentTask_id(id, format, size) as Uri
        val request : CEdHttpRequest = createRequestWithCookieHeaders(uri, HttpMethod.GET, false)
        return placeSignedRequest(request)
    }
    
    /**
     * Shared by both student-task PUTs. The JSON is serialised into the body, every standard
     * header is added, then the cookie header. Signing comes last, so the signer sees the request
     * in its final form.
     */
    private fun updateStudentTask(jsonBody: JSONObject, request: CEdHttpRequest ): CEdHttpResponse {
        request.body = jsonBody.toString()
        for( header : CEdHeader in headerProvider.httpRequestHeaders()) {
            request.addHeader( header )
        }
        setCookieHeader(request)
        return placeSignedRequest(request)
    }

    /**
     * requestBody is used twice: the URI provider receives it, and updateStudentTask writes it as
     * the PUT body.
     */
    override fun studentTask_id_submission(id: String?, requestBody: JSONObject): CEdHttpResponse {
        val uri: Uri = uriProvider.studentTaskUriProvider.studentTask_id_submission(id, requestBody) as Uri
        val request: CEdHttpRequest = HttpMethod.PUT.createRequest(uri.toString())
        return updateStudentTask(requestBody, request)
    }

    /**
     * Same flow as studentTask_id_submission, but with the text URI. Only the path differs between
     * the two.
     */
    override fun studentTask_id_text(id: String?, requestBody: JSONObject): CEdHttpResponse {
        val uri: Uri = uriProvider.studentTaskUriProvider.studentTask_id_text(id, requestBody) as Uri
        val request: CEdHttpRequest = HttpMethod.PUT.createRequest(uri.toString())
        return updateStudentTask(requestBody, request)
    }

    /**
     * Login-style call with credential headers from authHeaders and no cookie header. The `!!`
     * throws NullPointerException if the provider yields a null header.
     */
    override fun session(method: HttpMethod, username: String, password: String): CEdHttpResponse {
        val request = method.createRequest((uriProvider.sessionUriProvider.session() as Uri).toString())
        for (header in headerProvider.authHeaders(username, password)) {
            request.addHeader(header!!)
        }
        return placeSignedRequest(request)
    }
    
    /**
     * Adds no cookie header and no body. The caller's method, such as GET or DELETE, is used
     * unchanged on the session URI.
     */
    override fun session_id(method: HttpMethod, sessionId: String): CEdHttpResponse {
        val uri: Uri = uriProvider.sessionUriProvider.session_id(sessionId) as Uri
        return placeSignedRequest(createRequestWithNonCookieHeaders(uri, method, false))
    }
    
    /**
     * Always throws. The two-argument session(method, username, password) overload is the working
     * one.
     */
    @Throws(UnsupportedOperationException::class)
    override fun session(): CEdHttpResponse {
        throw UnsupportedOperationException("Not implemented.")
    }
    
    /**
     * Unlike session(method, …), this session lookup goes through the standard cookie-carrying GET
     * helper.
     */
    override fun session_0(): CEdHttpResponse {
        val uri: Uri = uriProvider.sessionUriProvider.session_0() as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * Always throws. Use session_id(method, sessionId), which takes an explicit HTTP method.
     */
    @Throws(UnsupportedOperationException::class)
    override fun session_id(sessionId: String?): CEdHttpResponse {
        throw UnsupportedOperationException("Not implemented.")
    }
    
    /**
     * The whole LeveledReaderRequest, including null, goes to the URI provider, which decides the
     * query. This method adds nothing of its own.
     */
    override fun lvlrdr(requestDefinition: LeveledReaderRequest?): CEdHttpResponse {
        val uri: Uri = uriProvider.lvlrdrUriProvider.lvlrdr(requestDefinition) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun lvlrdr_filterData(filters: Array<LvlRdrFilters>?): CEdHttpResponse {
        val uri: Uri = uriProvider.lvlrdrUriProvider.lvlrdr_filterData(filters) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun library(size: ThumbnailSize?, includes: Array<LibraryIncludes>?, ids: Array<String>?): CEdHttpResponse {
        val uri = uriProvider.libraryUriProvider.library(size, includes, ids) as Uri
        return placeSignedGETWithCookieWithStandardHeaders( uri )
    }
    
    override fun library_id(id: String?, size: ThumbnailSize?, includes: Array<LibraryIncludes>?): CEdHttpResponse {
        val uri: Uri = uriProvider.libraryUriProvider.library_id(id, size, includes) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * Paging values pass through untouched. Here pageNum and pageSize are Ints, while
     * contentlib_area_search takes them as Strings.
     */
    override fun library_id_search(id: String?, area: ContentArea?, keyword: String?, pageNum: Int, pageSize: Int, size: ThumbnailSize?): CEdHttpResponse {
        val uri = uriProvider.libraryUriProvider.library_id_search( id, area, keyword, pageNum, pageSize, size
        ) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun lesson(ids: Array<String>?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.lessonUriProvider.lesson(ids, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun lesson_id(id: String?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.lessonUriProvider.lesson_id(id, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * The include values are plain strings rather than an enum like CourseIncludes. Any value
     * reaches the URI provider unchecked.
     */
    override fun klass(ids: Array<String>?, include: Array<String>?): CEdHttpResponse {
        val uri: Uri = uriProvider.klassUriProvider.klass(ids, include) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun klass_id(id: String?, include: Array<String>?): CEdHttpResponse {
        val uri: Uri = uriProvider.klassUriProvider.klass_id(id, include) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun klass_id_thisWeek(id: String?, types: Array<ThisWeeksReads>?): CEdHttpResponse {
        val uri: Uri = uriProvider.klassUriProvider.klass_id_thisWeek(id, types) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    override fun course(): CEdHttpResponse {
        val uri: Uri = uriProvider.courseUriProvider.course() as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun course_id(id: String?, courseIncludes: Array<CourseIncludes>?): CEdHttpResponse {
        val uri: Uri = uriProvider.courseUriProvider.course_id(id, courseIncludes) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun contentlib_area_search(area: ContentArea?, pageNum: String?, pageSize: String?, keyword: String?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.contentLibUriProvider.contentlib_area_search(area, pageNum, pageSize, keyword, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun chapter(): CEdHttpResponse {
        val uri: Uri = uriProvider.chapterUriProvider.chapter() as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun chapter_id(chapterId: String?, include: Array<String>?): CEdHttpResponse {
        val uri: Uri = uriProvider.chapterUriProvider.chapter_id(chapterId, include) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * The start and end strings and their SimpleDateFormat go to the calendar URI provider as
     * given. No parsing or range check happens here.
     */
    override fun calendar(
            classId: String?, courseId: String?,
            format: SimpleDateFormat?, start: String?,
            end: String?, soughtTypes: Array<String>?,
            areas: Array<ContentArea>?
    ): CEdHttpResponse {
        val uri: Uri = uriProvider.calendarUriProvider.calendar(classId, courseId, format,
                start, end, soughtTypes, areas
        ) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * The date arrives as three separate strings (yyyy, mm, dd) and is forwarded as is.
     */
    override fun calendar_date(
            classId: String?, courseId: String?,
            format: SimpleDateFormat?, yyyy: String?,
            mm: String?, dd: String?, soughtTypes: Array<String>?,
            areas: Array<ContentArea>?
    ): CEdHttpResponse {
        val uri: Uri = uriProvider.calendarUriProvider.calendar_date(classId, courseId, format, yyyy, mm, dd, soughtTypes, areas) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    override fun book(areas: Array<ContentArea>?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.bookUriProvider.book(areas, size) as Uri

        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    override fun book_id(id: String?, areas: Array<ContentArea>?, size: ThumbnailSize?, useAbsoluteUrl: Boolean): CEdHttpResponse {
        val uri: Uri = uriProvider.bookUriProvider.book_id(id, areas, size, useAbsoluteUrl) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    /**
     * Always throws. The binary store is reached only through the six-argument binaryStore_id.
     */
    @Throws(UnsupportedOperationException::class)
    override fun binaryStore(): CEdHttpResponse {
        throw UnsupportedOperationException("Not implemented")
    }
    
    /**
     * The only endpoint whose body depends on the HTTP method. For example, GET with entity "abc"
     * sends no body, while PUT with the same entity sends "abc" as the body with the binary flag
     * set.
     */
    override fun binaryStore_id(method: HttpMethod, userId: String?, binaryId: String?, ignoreUser: Boolean, delegateAppId: String?, entity: String?): CEdHttpResponse {
        val uri: Uri = uriProvider.binaryStoreUriProvider.binaryStore_id(userId, binaryId, ignoreUser, delegateAppId) as Uri
        var request: CEdHttpRequest
        // Only POST and PUT carry the binary payload as the request body
        if (method != HttpMethod.POST && method != HttpMethod.PUT) {
            request = createRequestWithNonCookieHeaders(uri, method, false)
        } else {
            request = createRequestWithNonCookieHeaders(uri, method, true)
            request.body = entity
        }
        // The cookie header is added in both branches, after the non-cookie headers, so every
        // binary-store request carries cookies.
        setCookieHeader(request)
        return placeSignedRequest(request)
    }
    
    /**
     * Always throws and points callers to the overload that takes an HttpMethod and entity.
     */
    @Throws(UnsupportedOperationException::class)
    override fun binaryStore_id(userId: String?, binaryId: String?, ignoreUser: Boolean): CEdHttpResponse {
        throw UnsupportedOperationException("This is not the method you're looking for.")
    }
    
    /**
     * Always throws. Only the version with method and entity builds a request.
     */
    @Throws(UnsupportedOperationException::class)
    override fun binaryStore_id(userId: String?, binaryId: String?, ignoreUser: Boolean, delegateAppId: String?): CEdHttpResponse {
        throw UnsupportedOperationException("This is not the method you're looking for,see: " +
                "binaryStore_id(HttpMethod, String, String, boolean, String, HttpEntity)")
    }
    
    /**
     * Date bounds are strings interpreted with dateformat by the URI provider. Null values are
     * forwarded unchanged.
     */
    override fun assignment(ids: Array<String>?, dateformat: SimpleDateFormat?, startDate: String?, endDate: String?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.assignmentUriProvider.assignment(ids, dateformat, startDate, endDate, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun assignment_id(id: String?, format: SimpleDateFormat?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.assignmentUriProvider.assignment_id(id, format, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    /**
     * Always throws. Assets are fetched through the asset_id variants below.
     */
    @Throws(UnsupportedOperationException::class)
    override fun asset(): CEdHttpResponse {
        throw UnsupportedOperationException("Not implemented")
    }
    
    /**
     * useAbsoluteUrl only influences the URI the provider builds. Headers and signing are the same
     * as for every other GET.
     */
    override fun asset_id(id: String?, encoding: Encoding?, size: ThumbnailSize?, useAbsoluteUrl: Boolean): CEdHttpResponse {
        val uri: Uri = uriProvider.assetUriProvider.asset_id(id, encoding, size, useAbsoluteUrl) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun asset_id_mobile(id: String?, device: TargetDevice?, size: ThumbnailSize?, useAbsoluteUrl: Boolean): CEdHttpResponse {
        val uri: Uri = uriProvider.assetUriProvider.asset_id_mobile(id, device, size, useAbsoluteUrl) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun asset_id_resolved(id: String?, device: TargetDevice?, size: ThumbnailSize?, useAbsoluteUrl: Boolean): CEdHttpResponse {
        val uri: Uri = uriProvider.assetUriProvider.asset_id_resolved(id, device, size, useAbsoluteUrl) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun asset_id_showAll(id: String?, platform: Platform?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.assetUriProvider.asset_id_showAll(id, platform, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    override fun asset_id_showAll_mid(id: String?, mediaAssetId: String?, platform: Platform?, size: ThumbnailSize?): CEdHttpResponse {
        val uri: Uri = uriProvider.assetUriProvider.asset_id_showAll_mid(id, mediaAssetId, platform, size) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }
    
    /**
     * The auth token is fetched as an ordinary signed GET with cookies. No special headers are
     * added for it.
     */
    override fun dssAuthToken(assetId: String?, courseId: String?): CEdHttpResponse {
        val uri: Uri = uriProvider.dssAuthTokenUriProvider.dssAuthToken(assetId, courseId) as Uri
        return placeSignedGETWithCookieWithStandardHeaders(uri)
    }

    /**
     * Non-cookie headers are added first and the cookie header after them. This is the same order
     * binaryStore_id uses by hand.
     */
    protected fun createRequestWithCookieHeaders(uri: Uri, method: HttpMethod, isBinaryRequest: Boolean): CEdHttpRequest {
        val request = createRequestWithNonCookieHeaders(uri, method, isBinaryRequest)
        setCookieHeader(request)
        return request
    }

    /**
     * Cookies are read from CEdCookieManager on every call, so each request carries the cookie
     * store's contents at the moment it is built, not at construction.
     */
    private fun setCookieHeader(request: CEdHttpRequest) {
        val cookieHeader : CEdHeader = headerProvider.cookieHeader(CEdCookieManager.getCookies(App.getContext()))
        request.addHeader( cookieHeader )
    }

    // Signs with the stored OAuth token when one is available, then sends the request
    protected fun placeSignedRequest( request: CEdHttpRequest ): CEdHttpResponse {
        // The token is set only when both the token and the secret are non-null. If either is
        // missing, signRequest runs with whatever state requestSigner already holds.
        if(SharedPrefs.getOAuthToken() != null && SharedPrefs.getOAuthTokenSecret() != null){
            requestSigner.setTokenWithSecret(SharedPrefs.getOAuthToken(), SharedPrefs.getOAuthTokenSecret())
        }
        requestSigner.signRequest( request )
        // The request is sent only after signing, and the response is returned to the caller
        // unchanged.
        return RequestHelper.place( request )
    }
}
