/*
 * Answers the CanShowAdsCheck callback by returning AdsSupport.canShowAds() as an Object.
 */
package app.supplier;

import callback.CanShowAdsCheck;

class SharedSupplier implements CanShowAdsCheck {

    public static final SharedSupplier INSTANCE = new SharedSupplier();

    public SharedSupplier() {}

    @Override
    public Object invoke() {
        return AdsSupport.canShowAds();
    }
}
