/*
 * A Consumer that holds a Kotlin function and, for each value it accepts, passes both to the
 * static PicasaActivity.invokeCallback. It never inspects the value itself.
 */
package app.ui.callbacks;

import kotlin.jvm.functions.Function1;

import net.garnovan.android.photoexifeditor.PicasaActivity;

import reactive.Consumer;

public final class PicasaConsumer implements Consumer {
    public final Function1 mapper;

    public PicasaConsumer(Function1 callback) {
        this.mapper = callback;
    }

    @Override
    public final void accept(Object value) {
        PicasaActivity.invokeCallback(this.mapper, value);
    }
}
