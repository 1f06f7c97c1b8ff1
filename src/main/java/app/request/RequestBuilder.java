/*
 * Declares an empty final subclass of Glide's BaseRequestOptions, parameterized by transcode type.
 */
package app.request;

public final class RequestBuilder<TranscodeType> extends com.bumptech.glide.request.BaseRequestOptions<RequestBuilder<TranscodeType>> {
}
