/*
 * Supplies the ad manager with three ad network configurations, each built from four string
 * resource IDs: an app ID and banner, interstitial and rewarded unit IDs. The list it returns is
 * ordered Yandex, AdMob, Vungle.
 */
package ads;

import ads2.AdManager;
import ads2.AdMobProvider;
import ads2.VungleAdConfig;
import ads2.YandexAdapter;
import java.util.List;

import kotlin.collections.CollectionsKt;

import net.garnovan.android.photoexifeditor.R;

public final class AdConfigProvider extends AdManager {

    /**
     * Builds new adapter objects on every call, and passes resource IDs rather than the resolved
     * strings.
     */
    @Override
    public List getAdapterList() {

        YandexAdapter yandexAdConfig = new YandexAdapter(
                R.string.ad_yandex_app_id,
                R.string.ad_yandex_banner_id,
                R.string.ad_yandex_interstitial_id,
                R.string.ad_yandex_rewarded_id
        );

        AdMobProvider admobAdConfig = new AdMobProvider(
                R.string.admob_app_id,
                R.string.admob_banner_ad_id,
                R.string.admob_interstitial_ad_id,
                R.string.admob_rewarded_ad_id
        );

        VungleAdConfig vungleAdConfig = new VungleAdConfig(
                R.string.ad_vungle_app_id,
                R.string.ad_vungle_banner_id,
                R.string.ad_vungle_interstitial_id,
                R.string.ad_vungle_rewarded_id
        );

        // Kotlin's listOf keeps the argument order, so Yandex is first and Vungle last, and the
        // list cannot be resized.
        return CollectionsKt.listOf(yandexAdConfig, admobAdConfig, vungleAdConfig);
    }
}
