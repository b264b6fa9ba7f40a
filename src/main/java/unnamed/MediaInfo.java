/*
 * Mutable holder for one URL, set and read through its accessors.
 */
package unnamed;

/** One downloadable file of a video. */
public class MediaInfo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
