package com.brarolix.android.connected.networking.rest

import android.net.Uri
import com.brarolix.android.connected.networking.HttpMethod
import com.brarolix.android.connected.networking.volley.VolleyRest
import com.landeto.networking.CEdHttpRequest
import com.landeto.networking.CEdHttpResponse
import com.landeto.networking.ServiceHeaders
import com.landeto.networking.endpoint.uri.UriProvider
import com.landeto.networking.endpoint.uri.api.Asset
import com.landeto.networking.endpoint.uri.api.Assignment
import com.landeto.networking.endpoint.uri.api.BinaryStore
import com.landeto.networking.endpoint.uri.api.Book
import com.landeto.networking.endpoint.uri.api.Calendar
import com.landeto.networking.endpoint.uri.api.Chapter
import com.landeto.networking.endpoint.uri.api.ContentLibrary
import com.landeto.networking.endpoint.uri.api.Course
import com.landeto.networking.endpoint.uri.api.DSSAuthToken
import com.landeto.networking.endpoint.uri.api.Klass
import com.landeto.networking.endpoint.uri.api.Lesson
import com.landeto.networking.endpoint.uri.api.Library
import com.landeto.networking.endpoint.uri.api.LvlRdr
import com.landeto.networking.endpoint.uri.api.Session
import com.landeto.networking.endpoint.uri.api.StudentTask
import com.landeto.networking.endpoint.uri.api.Syllabus
import com.landeto.networking.endpoint.util.RequestSigner

/**
 * Abstract interface to the backend system.
 *
 * Resource specific operations are organized in a CRUD style. They are declared in the
 * interfaces [Asset], [Assignment], [BinaryStore], [Book], [Course], [Session], etc.
 *
 * The [current] object, initialized here, is accessible within the rest of the SDK.
 */
abstract class Rest:
    Asset<CEdHttpResponse>,
    Assignment<CEdHttpResponse>,
    BinaryStore<CEdHttpResponse>,
    Book<CEdHttpResponse>,
    Calendar<CEdHttpResponse>,
    Chapter<CEdHttpResponse>,
    ContentLibrary<CEdHttpResponse>,
    Course<CEdHttpResponse>,
    Klass<CEdHttpResponse>,
    Lesson<CEdHttpResponse>,
    Library<CEdHttpResponse>,
    LvlRdr<CEdHttpResponse>,
    Session<CEdHttpResponse>,
    StudentTask<CEdHttpResponse>,
    Syllabus<CEdHttpResponse>,
    DSSAuthToken<CEdHttpResponse>
{
    /**
     * Module dependent [UriProvider] initialized by the Rest instance
     */
    abstract val uriProvider: UriProvider

    /**
     * Module dependent [RequestSigner] initialized by the Rest instance
     */
    abstract val requestSigner: RequestSigner


    /**
     * Query a session identifier for a given [username] and [password].
     */
    abstract fun session(method: HttpMethod, username: String, password: String): CEdHttpResponse

    /**
     * Process reads, updates and deletes for known session identifiers
     */
    abstract fun session_id(method: HttpMethod, sessionId: String): CEdHttpResponse

    /**
     * Process reads, updates and deletes for assets stored in the binary store.
     */
    abstract fun binaryStore_id(
        method: HttpMethod, userId: String?, binaryId: String?,
        ignoreUser: Boolean, delegateAppId: String?, entity: String?
    ): CEdHttpResponse

    /**
     * Default initial message headers.
     */
    protected abstract val headerProvider: ServiceHeaders

    /**
     * Issue a signed `GET` with cookie and standard headers.
     */
    abstract fun placeSignedGETWithCookieWithStandardHeaders(uri: Uri): CEdHttpResponse

    /**
     * Initialize a request that will initially hold the passed [method] and [uri].
     */
    protected abstract fun createRequestWithNonCookieHeaders(
        uri: Uri,
        method: HttpMethod,
        isBinaryRequest: Boolean
    ): CEdHttpRequest

    /**
     * The first read of current constructs a VolleyRest; later reads return that same instance.
     * Kotlin's default lazy is synchronized, so concurrent first reads still build only one
     * object. Swapping the backend means changing this initializer, since current has no setter.
     * Rest.kt has about 137 words of budget, all placed here because the rest of the file is
     * abstract declarations already documented.
     */
    companion object {
        /**
         * Lazily created singleton Rest object that is accessible within this SDK.
         */
        @JvmStatic
        val current: Rest by lazy { VolleyRest() }
    }

}
