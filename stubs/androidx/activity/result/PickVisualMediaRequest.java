// Stands in for androidx.activity.result.PickVisualMediaRequest (androidx.activity, served only as
// AAR): the media type a photo-picker launch asks for.
package androidx.activity.result;

import androidx.activity.result.contract.ActivityResultContracts;

public final class PickVisualMediaRequest {
    private ActivityResultContracts.PickVisualMedia.VisualMediaType mMediaType;

    public ActivityResultContracts.PickVisualMedia.VisualMediaType getMediaType() {
        return mMediaType;
    }

    public static final class Builder {
        /**
         * Left unset, the type stays null in this stub; the library's builder defaults to images
         * and videos.
         */
        private ActivityResultContracts.PickVisualMedia.VisualMediaType mMediaType;

        public Builder setMediaType(ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public PickVisualMediaRequest build() {
            PickVisualMediaRequest request = new PickVisualMediaRequest();
            request.mMediaType = mMediaType;
            return request;
        }
    }
}
