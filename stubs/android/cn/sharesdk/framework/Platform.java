// Stand-in for ShareSDK's Platform: sharing reaches no one, it logs the platform and the fields.
package cn.sharesdk.framework;

import android.util.Log;

public class Platform {
    static final String TAG = "ShareSDK";

    private final String name;

    Platform(String name) {
        this.name = name;
    }

    public void share(ShareParams params) {
        // The real Platform sends in the background and reports to a PlatformActionListener; this
        // one sets up no listener and calls none.
        Log.i(TAG, "share to " + name + ": " + params);
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String imageUrl;
        private String url;
        private String site;
        private String siteUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        @Override
        public String toString() {
            return "title=" + title + ", titleUrl=" + titleUrl + ", text=" + text + ", imageUrl=" + imageUrl
                    + ", url=" + url + ", site=" + site + ", siteUrl=" + siteUrl;
        }
    }
}
