/*
 * Callback that casts its input to Map.Entry, so any other input throws ClassCastException, and
 * converts it via ProxyFactory.fromEntry.
 */
package app.proxy;

import app.functions.Callback;

import java.util.Map;

class EntryValueFunction implements Callback {
    public static final EntryValueFunction INSTANCE = new EntryValueFunction();

    public EntryValueFunction() {
    }

    @Override
    public Object invoke(Object input) {
        return ProxyFactory.fromEntry((Map.Entry) input);
    }
}
