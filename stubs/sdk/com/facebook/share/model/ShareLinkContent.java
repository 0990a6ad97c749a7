// Stand-in for the Facebook SDK's link share content: a link and a caption.
package com.facebook.share.model;

import android.net.Uri;
import android.os.Bundle;

public final class ShareLinkContent extends ShareContent {
    private final Uri contentUrl;
    private final String caption;

    private ShareLinkContent(Uri contentUrl, String caption) {
        this.contentUrl = contentUrl;
        this.caption = caption;
    }

    @Override
    public Bundle getParameters() {
        Bundle parameters = new Bundle();
        if (contentUrl != null) {
            parameters.putString("link", contentUrl.toString());
        }
        parameters.putString("caption", caption);
        return parameters;
    }

    public static final class Builder {
        private Uri contentUrl;
        private String caption;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder c(String caption) {
            this.caption = caption;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, caption);
        }
    }
}
