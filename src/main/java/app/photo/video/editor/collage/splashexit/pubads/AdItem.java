/*
 * Holds one house ad read by AdLoader.parseAds: the app's name, link, icon link, description and
 * three image URLs. The banner, interstitial and native URLs are stored already prefixed with
 * AppConfig.imageUrl. Only the link and the interstitial URL have getters, and
 * PublisherInterstitial uses them to show and open the ad.
 */
package app.photo.video.editor.collage.splashexit.pubads;

public class AdItem {

    private String name;
    private String link;
    private String iconLink;
    private String bannerUrl;
    private String desc;
    private String interstitialUrl;
    private String nativeUrl;

    public String getLink() {
        return link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInterstitialUrl() {
        return interstitialUrl;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setInterstitialUrl(String interstitialUrl) {
        this.interstitialUrl = interstitialUrl;
    }

    public void setNativeUrl(String nativeUrl) {
        this.nativeUrl = nativeUrl;
    }
}
