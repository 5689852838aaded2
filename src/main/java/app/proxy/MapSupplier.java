/*
 * Deferred call that passes the stored map to ProxyFactory.fromValues when invoked.
 */
package app.proxy;

import app.functions.CanShowAdsCheck;

import java.util.Map;

class MapSupplier implements CanShowAdsCheck {
    private final Map map;

    public MapSupplier(Map map) {
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxyFactory.fromValues(this.map);
    }
}
