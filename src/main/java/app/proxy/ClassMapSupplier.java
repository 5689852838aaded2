/*
 * Deferred call that builds a value from the stored class and map through
 * ProxyFactory.fromTypeAndValues when invoked.
 */
package app.proxy;

import app.functions.CanShowAdsCheck;

import java.util.Map;

class ClassMapSupplier implements CanShowAdsCheck {
    private final Class type;
    private final Map map;

    public ClassMapSupplier(Class type, Map map) {
        this.type = type;
        this.map = map;
    }

    @Override
    public Object invoke() {
        return ProxyFactory.fromTypeAndValues(this.type, this.map);
    }
}
