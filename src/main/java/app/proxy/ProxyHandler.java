/*
 * Invocation handler for a java.lang.reflect.Proxy. It captures a type, a map, request and
 * response codecs and an interceptor list, and sends every call on the proxy to
 * ProxyFactory.handleInvocation together with that configuration.
 */
package app.proxy;

import app.codec.Codec;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

class ProxyHandler implements InvocationHandler {
    private final Class type;
    private final Map map;
    private final Codec requestCodec;
    private final Codec responseCodec;
    private final List interceptors;

    public ProxyHandler(Class type, Map map, Codec requestCodec, Codec responseCodec, List interceptors) {
        this.type = type;
        this.map = map;
        this.requestCodec = requestCodec;
        this.responseCodec = responseCodec;
        this.interceptors = interceptors;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        return ProxyFactory.handleInvocation(this.type, this.map, this.requestCodec, this.responseCodec, this.interceptors, proxy, method, args);
    }
}
