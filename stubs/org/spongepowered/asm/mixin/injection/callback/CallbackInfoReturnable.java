// Stand-in for the Mixin library's CallbackInfoReturnable (not served by any registry here).
package org.spongepowered.asm.mixin.injection.callback;

/**
 * Setting a return value also cancels the callback, so a non-cancellable one throws
 * IllegalStateException here, where Mixin throws its own CancellationException.
 */
public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public CallbackInfoReturnable(String name, boolean cancellable, R returnValue) {
        super(name, cancellable);
        this.returnValue = returnValue;
    }

    public R getReturnValue() {
        return returnValue;
    }

    public void setReturnValue(R value) {
        this.returnValue = value;
        cancel();
    }
}
