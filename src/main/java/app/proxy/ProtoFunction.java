/*
 * Callback that casts its input to ReflectedType and maps it through ProtoMapper.map.
 */
package app.proxy;

import app.reflection.ReflectedType;

class ProtoFunction implements app.functions.Callback {
    public static final ProtoFunction INSTANCE = new ProtoFunction();

    public ProtoFunction() {
    }

    @Override
    public Object invoke(Object input) {
        return ProtoMapper.map((ReflectedType) input);
    }
}
